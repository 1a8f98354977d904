/*
 * A Runnable that carries one target object and an integer selector and runs one of several
 * unrelated jobs on that target. Selector 7 builds and posts a notification from an expense draft
 * and then starts the pending-queue worker. Selector 8 completes an initializer and drains its
 * waiting callbacks. Selector 9 loads device messages into a date-sorted, paginated list for a
 * fragment. Selector 10 refreshes a toggle, and selector 11 passes control to a nested
 * dispatcher's own selector. Only case 9 routes its UI steps through a main-looper Handler; the
 * other cases act on their targets directly on the thread that calls run().
 */
package androidx.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.PickerResultDispatcher;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.data.DialogFactory;
import app.ui.AdsInitializer;
import app.ui.AutoCateKeywordFragment;
import app.ui.BackgroundTask3;
import app.ui.BeforeSmsFragment;
import app.ui.BudgetStore;
import app.ui.CalcKeypad;
import app.ui.ContentFragment;
import app.ui.CurrencyFormat;
import app.ui.CurrencySettingsFragment;
import app.ui.EventScheduler;
import app.ui.ExpenseRecorder;
import app.ui.MarkerInterface;
import app.ui.MessageRecord;
import app.ui.NumberItemData;
import app.ui.PendingQueue;
import app.ui.ProgressView;
import app.ui.StartupTask;
import app.ui.SwitchTask;

/**
 * kind selects the action and b holds its target, cast to the type that case expects. A mismatched
 * pair fails with ClassCastException. Kinds without a case do nothing.
 */
public final class TargetTaskDispatcher implements Runnable {
    /**
     * Only 7 through 11 reach a branch in run().
     */
    public final int kind;
    public final Object b;

    /**
     * Target comes first and selector second; neither is checked here, so a bad pairing shows up
     * only when run() reaches the cast.
     */
    public TargetTaskDispatcher(Object b, int kind) {
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // A null recorder or an inactive draft skips the whole notification block.
            case 7: {
                ExpenseRecorder expenseRecorder = (ExpenseRecorder) this.b;
                if (expenseRecorder != null) {
                    ArrayList pending = PendingQueue.pending;
                    SharedPreferences sharedPreferences = expenseRecorder.prefs;
                    if (expenseRecorder.draft.active) {
                        // The content fragment is found by tag through the activity's static
                        // FragmentManager; a missing manager or fragment only skips the page
                        // refresh below.
                        androidx.fragment.app.FragmentManager manager = ActivitySPBook.fragmentManager;
                        ContentFragment contentFragment = null;
                        if (manager != null) {
                            contentFragment = (ContentFragment) manager.findFragmentByTag("ContentFragment");
                        }
                        String symbol;
                        boolean useSpace;
                        boolean symbolFirst;
                        // Symbol, spacing and symbol position start from CurrencyFormat defaults
                        // and are overridden by saved preferences under PRTAG_CURCUS_SYM,
                        // PRTAG_CURCUS_SPA and PRTAG_CURCUS_POS; a failed preference read keeps
                        // the default.
                        try {
                            symbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                            if (sharedPreferences != null) {
                                try {
                                    String savedSymbol = sharedPreferences.getString("PRTAG_CURCUS_SYM", symbol);
                                    if (savedSymbol != null) {
                                        symbol = savedSymbol;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                            useSpace = CurrencyFormat.isOnlineRate(expenseRecorder.draft.currency);
                            if (sharedPreferences != null) {
                                try {
                                    useSpace = sharedPreferences.getBoolean("PRTAG_CURCUS_SPA", useSpace);
                                } catch (Exception unused) {
                                }
                            }
                            symbolFirst = true;
                            if (sharedPreferences != null) {
                                try {
                                    symbolFirst = sharedPreferences.getBoolean("PRTAG_CURCUS_POS", true);
                                } catch (Exception unused) {
                                    symbolFirst = true;
                                }
                            }
                            // Spending drafts mark every budget entry stale and reload the daily
                            // page if it is resumed; other drafts mark only the period stale and
                            // reload the monthly page.
                            if (contentFragment != null && expenseRecorder.draft.isSpending) {
                                BudgetStore.getInstance().markAllStale();
                                if (contentFragment.getDailyPage().isResumed()) {
                                    contentFragment.getDailyPage().reloadData();
                                }
                            } else if (contentFragment != null) {
                                BudgetStore.getInstance().markPeriodStale();
                                if (contentFragment.getMonthlyPage().isResumed()) {
                                    contentFragment.getMonthlyPage().reloadData();
                                }
                            }
                        } catch (Exception unused) {
                            // Any exception in the block above, including one from the page
                            // refresh, falls back to the currency's standard symbol, no space and
                            // symbol first.
                            symbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                            useSpace = false;
                            symbolFirst = true;
                        }
                        int messageId;
                        // Approved expenses whose card code contains "/C/" use lan_nma, other
                        // approved expenses use lan_nmc, and cancellations use lan_nmb.
                        // Non-expenses use lan_nmd.
                        if (expenseRecorder.draft.isSpending) {
                            if (expenseRecorder.draft.isApproved) {
                                if (expenseRecorder.draft.cardCode.contains("/C/")) {
                                    messageId = R.string.lan_nma;
                                } else {
                                    messageId = R.string.lan_nmc;
                                }
                            } else {
                                messageId = R.string.lan_nmb;
                            }
                        } else {
                            messageId = R.string.lan_nmd;
                        }
                        double amount = expenseRecorder.draft.price;
                        String currency = expenseRecorder.draft.currency;
                        String shownSymbol = symbol;
                        // The saved symbol is used only when defaultTitle equals the draft's
                        // currency; any other currency gets its standard symbol from
                        // CurrencyFormat.
                        if (!java.util.Objects.equals(expenseRecorder.defaultTitle, currency)) {
                            shownSymbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                        }
                        String price = CurrencyFormat.formatAmount(amount, currency, shownSymbol, useSpace, symbolFirst, true, false);
                        String title = expenseRecorder.draft.place;
                        Context context = expenseRecorder.context;
                        // "[card]" and "[price]" are the template markers, replaced by the payment
                        // name and the formatted price.
                        String message = context.getString(messageId).replace("[card]", expenseRecorder.lastPaymentName).replace("[price]", price);
                        String memo = expenseRecorder.draft.memo;
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        Intent intent = new Intent(context, ActivitySPBook.class);
                        intent.addFlags(872415232);
                        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 201326592);
                        String string = context.getString(R.string.app_name);
                        // Notification channels exist only from API 26; below that the builder
                        // gets no channel.
                        if (Build.VERSION.SDK_INT >= 26) {
                            notificationManager.createNotificationChannel(new NotificationChannel("notiAdd", string, NotificationManager.IMPORTANCE_DEFAULT));
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notiAdd");
                        builder.setContentTitle(title);
                        builder.setContentText(message);
                        builder.setTicker(context.getString(R.string.app_name));
                        builder.setSmallIcon(R.drawable.ic_notification);
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                        builder.setContentIntent(activity);
                        builder.setAutoCancel(true);
                        // memo must not be null; an empty memo leaves the sub text unset.
                        if (memo.length() > 0) {
                            builder.setSubText(memo);
                        }
                        // The fixed id 1 makes each new notification from this code replace the
                        // previous one instead of adding another.
                        notificationManager.notify(1, builder.build());
                    }
                }
                // Reached on every path through case 7 that throws no exception, whether or not a
                // notification was posted.
                PendingQueue.startWorkerIfNeeded();
                return;
            }
            // The initializing flag makes this work happen only once: the first run clears it,
            // sets initialized and drains the callbacks, and later runs return without calling
            // anything.
            case 8: {
                AdsInitializer adsInitializer = (AdsInitializer) this.b;
                if (adsInitializer.initializing) {
                    adsInitializer.initializing = false;
                    adsInitializer.initialized = true;
                    // isAdsReady() is called again for each callback, and the list is cleared
                    // afterwards so every queued callback fires once.
                    ArrayList callbacks = adsInitializer.callbacks;
                    Iterator it = callbacks.iterator();
                    while (it.hasNext()) {
                        ((Function1) it.next()).invoke(AdsInitializer.isAdsReady());
                    }
                    callbacks.clear();
                    return;
                }
                return;
            }
            case 9: {
                BeforeSmsFragment beforeSmsFragment = (BeforeSmsFragment) this.b;
                // UI steps are posted to the main looper as BackgroundTask3 instances, with the
                // last constructor argument choosing the step, so this body can run off the main
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                Context context = beforeSmsFragment.context;
                // Without a fragment context nothing is shown and the fragment's items, count and
                // page stay unchanged.
                if (context != null) {
                    ProgressView progressView = new ProgressView(context, 1);
                    Context waitContext = beforeSmsFragment.context;
                    String waitText;
                    if (waitContext != null) {
                        waitText = waitContext.getString(R.string.lan_wait);
                    } else {
                        waitText = null;
                    }
                    progressView.setMessage(waitText, false);
                    handler.post(new BackgroundTask3(progressView, beforeSmsFragment, 0));
                    ArrayList list = new ArrayList();
                    list.clear();
                    Context queryContext = beforeSmsFragment.context;
                    if (queryContext != null) {
                        String[] uris = EventScheduler.messageUris;
                        // readCounts must give at least four entries; sources 0 to 3 are scanned,
                        // and a source is queried only when its entry is positive. A null result
                        // leaves the list empty.
                        int[] sources = DialogFactory.readCounts(queryContext);
                        if (sources != null) {
                            beforeSmsFragment.scratchIndex = 0;
                            int source = 0;
                            while (source < 4) {
                                if (sources[source] > 0) {
                                    // The source index picks a URI from
                                    // EventScheduler.messageUris, and that URI is queried with no
                                    // projection, selection or sort order.
                                    Cursor query = queryContext.getContentResolver().query(Uri.parse(EventScheduler.messageUris[source]), null, null, null, null);
                                    if (query != null) {
                                        // The result of moveToFirst is not checked; the row loop
                                        // is bounded by getCount, so an empty cursor runs zero
                                        // iterations.
                                        query.moveToFirst();
                                        int count = query.getCount();
                                        int row = 0;
                                        while (row < count) {
                                            BackgroundTask3 after;
                                            try {
                                                MessageRecord messageRecord = new MessageRecord(source, queryContext, query, true);
                                                String body = messageRecord.body;
                                                // Records with a null or whitespace-only body are
                                                // not added, but a follow-up task is still posted
                                                // for that row.
                                                if (!(body == null || StringsKt.trim(body.toString()).toString().length() == 0)) {
                                                    // Keep the list ordered by date, newest first.
                                                    int insertAt = list.size();
                                                    int total = list.size();
                                                    int index = 0;
                                                    // A linear scan finds the first entry older than the
                                                    // new record, and equal dates are passed over, so a
                                                    // tie goes after the existing entries. Example:
                                                    // dates [30, 20, 10] and a new 20 give insertAt 2
                                                    // and the list [30, 20, 20, 10]. If nothing is
                                                    // older, the record is appended.
                                                    while (index < total) {
                                                        long date = ((NumberItemData) list.get(index)).date;
                                                        if (date >= messageRecord.timestamp) {
                                                            index++;
                                                        } else {
                                                            insertAt = index;
                                                            break;
                                                        }
                                                    }
                                                    long recordDate = messageRecord.timestamp;
                                                    String address = messageRecord.address;
                                                    // A null address or body is stored as an empty
                                                    // string in the new NumberItemData.
                                                    if (address == null) {
                                                        address = "";
                                                    }
                                                    String text = messageRecord.body;
                                                    if (text == null) {
                                                        text = "";
                                                    }
                                                    list.add(insertAt, new NumberItemData(recordDate, address, text, source));
                                                }
                                                // After each row one task is posted: one kind on
                                                // success and another when building the record threw
                                                // an Exception. Any other Throwable posts a third
                                                // kind and is rethrown, which stops the scan.
                                                after = new BackgroundTask3(beforeSmsFragment, progressView, 2);
                                            } catch (Exception e) {
                                                after = new BackgroundTask3(beforeSmsFragment, progressView, 3);
                                            } catch (Throwable t) {
                                                handler.post(new BackgroundTask3(beforeSmsFragment, progressView, 4));
                                                throw t;
                                            }
                                            handler.post(after);
                                            query.moveToNext();
                                            row++;
                                        }
                                        query.close();
                                    }
                                }
                                source++;
                            }
                        }
                    }
                    // The fragment gets the new list and count even when no source was read, so an
                    // empty scan replaces earlier results.
                    beforeSmsFragment.items = list;
                    int size = list.size();
                    beforeSmsFragment.itemCount = size;
                    int pages;
                    if (size == 0) {
                        pages = 1;
                    } else {
                        // Pages hold 50 items, rounded up, with at least one page. Example: 0
                        // items give 1 page, 50 give 1, and 51 give ((51-1)/50)+1 = 2.
                        pages = ((size - 1) / 50) + 1;
                    }
                    beforeSmsFragment.pageCount = pages;
                    int page = beforeSmsFragment.page;
                    // A page of 0 or one past the new last page resets to 1; a page still in range
                    // is kept.
                    if (page == 0 || page > pages) {
                        beforeSmsFragment.page = 1;
                    }
                    handler.post(new BackgroundTask3(progressView, beforeSmsFragment, 1));
                    return;
                }
                return;
            }
            case 10: {
                AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) this.b;
                autoCateKeywordFragment.refreshToggleState();
                return;
            }
            case 11: {
                // A null nested task does nothing.
                PickerResultDispatcher task = (PickerResultDispatcher) this.b;
                if (task != null) {
                    // b must be a PickerResultDispatcher; its own kind selects the nested action.
                    int kind = task.kind;
                    Object target = task.owner;
                    // Kind 0 expects a CalcKeypad owner and starts its rate update. Kind 1 unwraps
                    // a SwitchTask's payload as a StartupTask and refreshes currencies for its
                    // host. Any other kind resets all budget data, then reloads a
                    // CurrencySettingsFragment's currencies.
                    switch (kind) {
                        case 0:
                            ((CalcKeypad) target).startRateUpdate();
                            return;
                        case 1:
                            CalcKeypad.refreshCurrencies(((StartupTask) ((SwitchTask) target).payload).host, false);
                            return;
                        default: {
                            BudgetStore.getInstance().resetAll();
                            CurrencySettingsFragment currencySettingsFragment = (CurrencySettingsFragment) target;
                            currencySettingsFragment.reloadCurrencies(false);
                            return;
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
