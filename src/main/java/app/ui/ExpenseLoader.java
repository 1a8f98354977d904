/*
 * Runnable with two loaders chosen by kind; each reads the ledger database and posts its result to
 * the main looper. Kind 0 loads, for a PatternFragment, either the date groups (id -1) or the
 * items of one group. It turns them into IdLabel rows and hands them, with a new ListRowAdapter2,
 * to DeferredAction3. Any other kind rebuilds the AutoCateKeywordFragment's altItems: an expense
 * header and its keyword entries, then an income header and its entries, each section kept in
 * collated order as rows arrive. It then writes back stored sort orders that no longer match
 * positions. Finally it posts MainThreadCallback to copy altItems into the fragment's items and
 * scroll to id.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.db.LedgerDatabase;

import com.braleria.spbook.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

public final class ExpenseLoader implements Runnable {
    /**
     * 0 handles a PatternFragment and any other value an AutoCateKeywordFragment, so the fragment
     * passed must be of the matching type or the cast in run() fails.
     */
    public final int kind;
    public final Fragment fragment;
    /**
     * For kind 0, -1 selects the group list and any other value a group id; for other kinds it is
     * the item id scrolled to after loading.
     */
    public final long id;

    public ExpenseLoader(Fragment fragment, long id, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                PatternFragment patternFragment = (PatternFragment) fragment;
                PatternFragment patternFragment2 = patternFragment;
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                Context context = patternFragment2.context;
                LedgerDatabase appDatabase = new LedgerDatabase(context);
                appDatabase.openDatabase(0);
                long j = this.id;
                long j2 = j;
                // Both queries may return null, in which case only the helper is closed and
                // nothing is posted.
                Cursor queryLastDateGroups = j2 == -1 ? appDatabase.queryLastDateGroups() : appDatabase.queryLastDateItems(j2);
                Cursor cursor = queryLastDateGroups;
                if (cursor != null) {
                    ArrayList arrayList = new ArrayList();
                    Context context2 = patternFragment2.context;
                    int i3 = patternFragment2.theme;
                    ListRowAdapter2 listRowAdapter2 = new ListRowAdapter2(context2, R.layout.listrow_reorder, arrayList, i3, 1);
                    // Reads one row per cursor count, advancing with moveToNext after each; a
                    // missing _id column gives 0 and a missing l_title gives "".
                    for (int i4 = 0; i4 < cursor.getCount(); i4++) {
                        int columnIndex = cursor.getColumnIndex("_id");
                        long j3 = columnIndex < 0 ? 0 : cursor.getLong(columnIndex);
                        int columnIndex2 = cursor.getColumnIndex("l_title");
                        String str = columnIndex2 < 0 ? "" : cursor.getString(columnIndex2);
                        // The same list object was handed to the adapter and is posted to
                        // DeferredAction3 with it.
                        arrayList.add(new IdLabel(j3, str));
                        cursor.moveToNext();
                    }
                    // The cursor and helper are closed before posting, so the main-thread step
                    // never touches the database handle.
                    cursor.close();
                    appDatabase.closeHelper();
                    handler.post(new DeferredAction3(patternFragment2, listRowAdapter2, arrayList, j2, 0));
                    break;
                }
                appDatabase.closeHelper();
                break;
            default:
                AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) fragment;
                AutoCateKeywordFragment autoCateKeywordFragment2 = autoCateKeywordFragment;
                Looper mainLooper2 = Looper.getMainLooper();
                Handler handler2 = new Handler(mainLooper2);
                Context context3 = autoCateKeywordFragment2.context;
                // The collator follows getLocaleAt(context, 0), or the default locale when the
                // context or that locale is null, so titles sort by the locale's rules rather than
                // by raw character codes.
                Locale locale = context3 == null ? Locale.getDefault() : app.util.AppUtils.getLocaleAt(context3, 0);
                Collator instance = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
                BudgetStore.getInstance().initSyncClient(autoCateKeywordFragment2.context);
                BudgetStore.getInstance().initSyncClientB(autoCateKeywordFragment2.context);
                Context context4 = autoCateKeywordFragment2.context;
                Context context5 = context4;
                LedgerDatabase appDatabase2 = new LedgerDatabase(context5);
                appDatabase2.openDatabase(1);
                ArrayList arrayList2 = autoCateKeywordFragment2.items;
                // arrayList3 collects ids and arrayList4 the new sort values to write back;
                // entries at the same index belong together.
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                arrayList3.clear();
                arrayList4.clear();
                // altItems is rebuilt from nothing on each run, while items is only replaced later
                // on the main thread.
                autoCateKeywordFragment2.altItems.clear();
                Cursor queryFavoptions = appDatabase2.queryFavoptions("acexp");
                ArrayList arrayList5 = autoCateKeywordFragment2.altItems;
                String string = autoCateKeywordFragment2.context == null ? null : autoCateKeywordFragment2.context.getString(R.string.lan_expense);
                // Kind 1 rows are section headers; the expense header is always the first row.
                arrayList5.add(new FavoriteOption(1, 0, string == null ? "" : string, 0.0, 0.0, 0, 0, "", 0));
                // i6 is the index of the first expense entry, the lower bound of the sorted search
                // below.
                int size = autoCateKeywordFragment2.altItems.size();
                int i6 = size;
                if (queryFavoptions != null) {
                    // An empty result adds one kind 4 placeholder with the put_uca text; a null
                    // cursor adds neither placeholder nor entries, leaving the header alone.
                    if (queryFavoptions.getCount() == 0) {
                        ArrayList arrayList6 = autoCateKeywordFragment2.altItems;
                        String string2 = autoCateKeywordFragment2.context == null ? null : autoCateKeywordFragment2.context.getString(R.string.put_uca);
                        arrayList6.add(new FavoriteOption(4, 0, string2 == null ? "" : string2, 0.0, 0.0, 0, 0, "", 0));
                    }
                    for (int i7 = 0; i7 < queryFavoptions.getCount(); i7++) {
                        // An unparsable or missing _id, fo_drzc or fo_drzd gives 0, fo_drza and
                        // fo_drzb give -0.52124489, and fo_sort gives 0.
                        long parseLongOr = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions, "_id"));
                        long j4 = parseLongOr;
                        String stringColumn = AppUtils.getStringColumn(queryFavoptions, "fo_title");
                        double parseDoubleOrDefault = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(queryFavoptions, "fo_drza"), -0.52124489);
                        double parseDoubleOrDefault2 = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(queryFavoptions, "fo_drzb"), -0.52124489);
                        long parseLongOr2 = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions, "fo_drzc"));
                        long parseLongOr3 = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions, "fo_drzd"));
                        String stringColumn2 = AppUtils.getStringColumn(queryFavoptions, "fo_drze");
                        int parseIntOrDefault = AppUtils.parseIntOrDefault(0, AppUtils.getStringColumn(queryFavoptions, "fo_sort"));
                        // The search starts at the last row in the list and moves back toward i6;
                        // when the section is still empty, size2 is below i6 and the loop is
                        // skipped.
                        int size2 = autoCateKeywordFragment2.altItems.size() - 1;
                        int i9 = size2;
                        boolean z = false;
                        // Walk back through this section to find the sorted insertion point
                        if (i6 <= size2) {
                            while (true) {
                                // Only kind 2 rows are compared. The first one found from the end
                                // whose title collates before the new title, or ties on title with
                                // fo_drza below the new value (or equal fo_drza and fo_drzb not
                                // above it), gets the new row right after it. With "Bus" and
                                // "Rent" present, "Food" passes "Rent" and stops at "Bus", landing
                                // just after it.
                                if (autoCateKeywordFragment2.altItems.get(i9).kind == 2) {
                                    int compare = instance.compare(stringColumn, autoCateKeywordFragment2.altItems.get(i9).keyword);
                                    int i10 = compare;
                                    if (compare > 0) {
                                        i9++;
                                        z = true;
                                        break;
                                    } else if (i10 == 0 && (parseDoubleOrDefault > autoCateKeywordFragment2.altItems.get(i9).minPrice || (parseDoubleOrDefault == autoCateKeywordFragment2.altItems.get(i9).minPrice && parseDoubleOrDefault2 >= autoCateKeywordFragment2.altItems.get(i9).maxPrice))) {
                                        i9++;
                                        z = true;
                                        break;
                                    }
                                }
                                // Reaching i6 without a match means the new title sorts before
                                // every entry, so it goes to i6, ahead of any placeholder row as
                                // well.
                                if (i9 == i6) {
                                    break;
                                }
                                i9--;
                            }
                        }
                        boolean z2 = z;
                        if (z2) {
                            autoCateKeywordFragment2.altItems.add(i9, new FavoriteOption(2, j4, stringColumn, parseDoubleOrDefault, parseDoubleOrDefault2, parseLongOr2, parseLongOr3, stringColumn2, parseIntOrDefault));
                        } else {
                            autoCateKeywordFragment2.altItems.add(i6, new FavoriteOption(2, j4, stringColumn, parseDoubleOrDefault, parseDoubleOrDefault2, parseLongOr2, parseLongOr3, stringColumn2, parseIntOrDefault));
                        }
                        queryFavoptions.moveToNext();
                    }
                    queryFavoptions.close();
                }
                // Income repeats the expense steps with kind 3 entries from the acinc options: a
                // header, a placeholder when the cursor is empty, and the same title, fo_drza and
                // fo_drzb ordering.
                Cursor queryFavoptions2 = appDatabase2.queryFavoptions("acinc");
                ArrayList arrayList7 = autoCateKeywordFragment2.altItems;
                String string3 = autoCateKeywordFragment2.context == null ? null : autoCateKeywordFragment2.context.getString(R.string.lan_income);
                arrayList7.add(new FavoriteOption(1, 0, string3 == null ? "" : string3, 0.0, 0.0, 0, 0, "", 0));
                int size3 = autoCateKeywordFragment2.altItems.size();
                // i11 is the first index after the income header, so the backward search never
                // reaches expense rows.
                int i11 = size3;
                if (queryFavoptions2 != null) {
                    if (queryFavoptions2.getCount() == 0) {
                        ArrayList arrayList8 = autoCateKeywordFragment2.altItems;
                        String string4 = autoCateKeywordFragment2.context == null ? null : autoCateKeywordFragment2.context.getString(R.string.put_uca);
                        arrayList8.add(new FavoriteOption(4, 0, string4 == null ? "" : string4, 0.0, 0.0, 0, 0, "", 0));
                    }
                    for (int i12 = 0; i12 < queryFavoptions2.getCount(); i12++) {
                        long parseLongOr4 = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions2, "_id"));
                        long j5 = parseLongOr4;
                        String stringColumn3 = AppUtils.getStringColumn(queryFavoptions2, "fo_title");
                        double parseDoubleOrDefault3 = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(queryFavoptions2, "fo_drza"), -0.52124489);
                        double parseDoubleOrDefault4 = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(queryFavoptions2, "fo_drzb"), -0.52124489);
                        long parseLongOr5 = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions2, "fo_drzc"));
                        long parseLongOr6 = AppUtils.parseLongOr(0, AppUtils.getStringColumn(queryFavoptions2, "fo_drzd"));
                        String stringColumn4 = AppUtils.getStringColumn(queryFavoptions2, "fo_drze");
                        int parseIntOrDefault2 = AppUtils.parseIntOrDefault(0, AppUtils.getStringColumn(queryFavoptions2, "fo_sort"));
                        boolean z3 = false;
                        // i13 is read only when a match sets z3; otherwise the row goes to i11.
                        int i13 = -1;
                        int size4 = autoCateKeywordFragment2.altItems.size() - 1;
                        int i14 = size4;
                        if (i11 <= size4) {
                            while (true) {
                                if (autoCateKeywordFragment2.altItems.get(i14).kind == 3) {
                                    int compare2 = instance.compare(stringColumn3, autoCateKeywordFragment2.altItems.get(i14).keyword);
                                    int i15 = compare2;
                                    if (compare2 > 0) {
                                        i13 = i14 + 1;
                                        z3 = true;
                                        break;
                                    } else if (i15 == 0 && (parseDoubleOrDefault3 > autoCateKeywordFragment2.altItems.get(i14).minPrice || (parseDoubleOrDefault3 == autoCateKeywordFragment2.altItems.get(i14).minPrice && parseDoubleOrDefault4 >= autoCateKeywordFragment2.altItems.get(i14).maxPrice))) {
                                        i13 = i14 + 1;
                                        z3 = true;
                                        break;
                                    }
                                }
                                if (i14 == i11) {
                                    break;
                                }
                                i14--;
                            }
                        }
                        if (z3) {
                            autoCateKeywordFragment2.altItems.add(i13, new FavoriteOption(3, j5, stringColumn3, parseDoubleOrDefault3, parseDoubleOrDefault4, parseLongOr5, parseLongOr6, stringColumn4, parseIntOrDefault2));
                        } else {
                            autoCateKeywordFragment2.altItems.add(i11, new FavoriteOption(3, j5, stringColumn3, parseDoubleOrDefault3, parseDoubleOrDefault4, parseLongOr5, parseLongOr6, stringColumn4, parseIntOrDefault2));
                        }
                        queryFavoptions2.moveToNext();
                    }
                    queryFavoptions2.close();
                }
                // i17 counts expense positions and i16 income positions, each 1-based within its
                // own section, and headers and placeholders are not counted. For example, expense
                // entries stored with sorts 2 and 1 but now in order B, A both differ, queuing
                // (B,1) and (A,2).
                int i16 = 1;
                int i17 = 1;
                // Collect entries whose stored sort order no longer matches their position
                for (int i18 = 0; i18 < autoCateKeywordFragment2.altItems.size(); i18++) {
                    if (autoCateKeywordFragment2.altItems.get(i18).kind == 2) {
                        if (autoCateKeywordFragment2.altItems.get(i18).sortOrder != i17) {
                            arrayList3.add(Long.valueOf(autoCateKeywordFragment2.altItems.get(i18).id));
                            arrayList4.add(Integer.valueOf(i17));
                        }
                        i17++;
                    } else if (autoCateKeywordFragment2.altItems.get(i18).kind == 3) {
                        if (autoCateKeywordFragment2.altItems.get(i18).sortOrder != i16) {
                            arrayList3.add(Long.valueOf(autoCateKeywordFragment2.altItems.get(i18).id));
                            arrayList4.add(Integer.valueOf(i16));
                        }
                        i16++;
                    }
                }
                // Only entries whose position changed are written, and all in one transaction;
                // with nothing queued the database is left untouched.
                if (arrayList3.size() > 0 && arrayList4.size() > 0) {
                    // If an update throws, setTransactionSuccessful is skipped, the exception is
                    // swallowed, and loading continues.
                    appDatabase2.beginTransaction();
                    try {
                        int size5 = arrayList3.size();
                        for (int i19 = 0; i19 < size5; i19++) {
                            // Ids and sort values are read by the same index, relying on both
                            // lists having grown together above.
                            long longValue = ((Number) arrayList3.get(i19)).longValue();
                            int intValue = ((Number) arrayList4.get(i19)).intValue();
                            AppUtils.updateFavOption(appDatabase2, longValue, null, null, null, null, null, null, null, null, null, intValue);
                        }
                        appDatabase2.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        appDatabase2.endTransaction();
                    }
                }
                // The helper is closed before posting, and the fragment's items list is refilled
                // on the main thread, not here.
                appDatabase2.closeHelper();
                handler2.post(new MainThreadCallback(arrayList2, autoCateKeywordFragment2, this.id));
                break;
        }
    }
}
