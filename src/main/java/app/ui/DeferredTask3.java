/*
 * Case 0 stores the same changed flag under both noautoatm and noautocardpayment. Case 1 rebuilds
 * a currency screen's rate rows from the resource currency list and the database's saved rates,
 * then posts a DialogTask to the main thread. Case 2 opens the subscription screen or shows a
 * notice. In each case changed decides the outcome: the value stored, whether rows are added to
 * the screen, or which of the two screen actions runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.ActivitySubscription;
import com.braleria.spbook.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

import app.db.LedgerDatabase;
import kotlin.text.StringsKt;

/**
 * Runs one of several deferred actions chosen by index. The type target must have depends on index
 * (0 an ActivitySPBook, 1 a CurrencySettingsFragment, 2 a Context), and a mismatch throws
 * ClassCastException.
 */
public final class DeferredTask3 implements Runnable {
    public final Object target;
    public final int index;
    public final boolean changed;

    public DeferredTask3(int val, Object target, boolean changed) {
        index = val;this.target = target;
        this.changed = changed;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                ActivitySPBook book = ((ActivitySPBook) target);
                AppUtils.updatePreferences(book, new MapBuilder("noautoatm", changed),
                        new MapBuilder("noautocardpayment", changed));
                break;
            case 1: {
                CurrencySettingsFragment screen = (CurrencySettingsFragment) target;
                // Bound to the main looper, so the DialogTask posted at the end runs on the UI
                // thread whatever thread run() is called on.
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase database = new LedgerDatabase(screen.context);
                // The database is open only while the saved rates are read, and it is closed
                // before any list work.
                database.openDatabase(0);
                ArrayList savedRates = CurrencyFormat.buildRateList(screen.context, database);
                database.closeHelper();
                // The screen's own rateItems list is emptied and refilled in place, so the screen
                // keeps the same list object.
                ArrayList items = screen.rateItems;
                items.clear();
                Collator collator = Collator.getInstance(Locale.getDefault());
                ArrayList sorted = new ArrayList();
                Context context = screen.context;
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        String[] currencies = resources.getStringArray(R.array.spb_curlist);
                        if (currencies != null) {
                            // Insert each entry before the first one whose name sorts after it
                            for (String entry : currencies) {
                                String[] fields = AppUtils.splitToArray(entry, ':', 3, false);
                                int size = sorted.size();
                                int position = 0;
                                while (position < size) {
                                    String[] other = AppUtils.splitToArray((String) sorted.get(position), ':', 3, false);
                                    // Only a name that sorts strictly before stops the scan, so
                                    // entries with equal names keep their resource order. Names
                                    // are the second colon-separated field, compared with the
                                    // default locale's collator.
                                    if (collator.compare(fields[1], other[1]) < 0) {
                                        break;
                                    }
                                    position++;
                                }
                                sorted.add(position, entry);
                            }
                            // sorted holds every entry, so toArray fills the resource array itself
                            // in sorted order, e.g. names B, A, C become A, B, C.
                            sorted.toArray(currencies);
                            for (String entry : currencies) {
                                String[] fields = AppUtils.splitToArray(entry, ':', 3, false);
                                // The base currency gets no rate entry
                                if (!java.util.Objects.equals(StringsKt.trim(fields[0]).toString(), BudgetStore.getInstance().currency.getCurrencyCode())) {
                                    String name = StringsKt.trim(fields[1]).toString();
                                    String code = StringsKt.trim(fields[0]).toString();
                                    String lookupCode = StringsKt.trim(fields[0]).toString();
                                    int size = savedRates.size();
                                    // A currency with no saved rate gets 1.0, and the first
                                    // matching saved rate wins (1 code = rate base currency).
                                    double rate = 1.0;
                                    for (int i = 0; i < size; i++) {
                                        if (java.util.Objects.equals(((AmountEntry) savedRates.get(i)).name, lookupCode)) {
                                            rate = ((AmountEntry) savedRates.get(i)).amount;
                                            break;
                                        }
                                    }
                                    items.add(new CurrencyRateItem(name, code, rate));
                                }
                            }
                            // When changed is true, one row per rate item is added to the screen,
                            // keyed Rate_ plus the code (Rate_X for code X) and titled with the
                            // name.
                            if (changed) {
                                int size = items.size();
                                for (int i = 0; i < size; i++) {
                                    screen.addItem("Rate_" + ((CurrencyRateItem) items.get(i)).code, "", false, true,
                                            ((CurrencyRateItem) items.get(i)).name, "", false);
                                }
                            }
                            // Posted only when the context, its resources and the currency array
                            // are all non-null; otherwise run() ends with rateItems cleared and no
                            // dialog task.
                            handler.post(new DialogTask(screen, 0));
                        }
                    }
                }
                break;
            }
            case 2:
                Context context = (Context) target;
                if (changed) {
                    // changed selects the subscription screen, which needs the context to be an
                    // Activity; FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead
                    // of stacking another.
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(activity, ActivitySubscription.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
                else {
                    // Otherwise a themed notice with one OK button is shown in the given context.
                    AlertDialogFragment builder = AppUtils.buildThemedSettings(context);
                    builder.setTitleRes(R.string.ads_spt);
                    builder.setMessageRes(R.string.ads_rmn);
                    builder.setPositiveButtonRes(android.R.string.ok, null);
                    builder.showInContext(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shortcut for index 2, the case that takes a plain Context.
     */
    public DeferredTask3(Context context, boolean changed) {
        index = 2;
        this.changed = changed;
        this.target = context;
    }
}
