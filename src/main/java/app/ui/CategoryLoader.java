/*
 * Groups uncategorized ledger rows by place for a list, in two steps chosen by kind. Kind 0
 * queries rows whose category is '0', from spendinglist when owner.batchMode is set and from
 * earninglist otherwise. It merges rows with nearly matching place names into PlanItem groups kept
 * in owner.selectedItems, orders them by count and posts kind 1 to the main looper. Any other kind
 * copies those groups into owner.items, the list the adapter is built on, and refreshes the list.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import app.db.LedgerDatabase;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class CategoryLoader implements Runnable {
    public final int kind;
    public final CategoryBatchFragment owner;

    public CategoryLoader(CategoryBatchFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Locale systemLanguage;
        String language;
        switch (kind) {
            case 0:
                // Built on the main looper, so the posted kind 1 step runs on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                Context context = owner.context;
                Cursor cursor = null;
                if (context != null) {
                    // The first locale from getLocaleAt is used, or the default locale when that
                    // is null; only its language code matters, and only for the match limit.
                    Locale firstConfiguredLanguage = app.util.AppUtils.getLocaleAt(context, 0);
                    systemLanguage = firstConfiguredLanguage;
                    if (firstConfiguredLanguage == null) {
                        systemLanguage = Locale.getDefault();
                    }
                    language = systemLanguage.getLanguage();
                    Context context2 = owner.context;
                    // owner.context is read again; if it is null now, the step ends before any
                    // database is opened.
                    if (context2 == null) {
                        return;
                    }
                    LedgerDatabase ledgerDatabase = new LedgerDatabase(context2);
                    ledgerDatabase.openDatabase(0);
                    if (owner.batchMode) {
                        Cursor query = ((SQLiteDatabase) ledgerDatabase.third).query(true, "spendinglist", new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}, "s_cate='0'", null, null, null, null, null);
                        if (query != null) {
                            query.moveToFirst();
                        }
                        cursor = query;
                    } else {
                        Cursor query2 = ((SQLiteDatabase) ledgerDatabase.third).query(true, "earninglist", new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}, "e_cate='0'", null, null, null, null, null);
                        if (query2 != null) {
                            query2.moveToFirst();
                        }
                        cursor = query2;
                    }
                    // items is cleared and a new adapter is bound to it, so the list stays empty
                    // until kind 1 refills it.
                    ArrayList arrayList = owner.items;
                    arrayList.clear();
                    Context context3 = owner.context;
                    MultiRowAdapter adapter = owner.adapter = new MultiRowAdapter(owner, context3, arrayList);
                    ListView listView = owner.listView;
                    // Without a list view no groups are built, the cursor and helper are closed,
                    // and kind 1 is not posted.
                    if (listView != null) {
                        listView.setAdapter(adapter);
                        // Shorter minimum match length for Japanese, Korean and Chinese
                        int hashCode = language == null ? 0 : language.hashCode();
                        // The hashCode tests only prefilter the equals checks: "ja" gives limit 4,
                        // while "en" or a null language gives 6.
                        owner.limit = (hashCode == 3383 ? language.equals("ja") : hashCode == 3428 ? language.equals("ko") : hashCode == 3886 && language.equals("zh")) ? 4 : 6;
                        ArrayList arrayList2 = owner.selectedItems;
                        arrayList2.clear();
                        if (cursor != null) {
                            for (int i = 0; i < cursor.getCount(); i++) {
                                String[] dateParts = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, owner.batchMode ? "s_date" : "e_date"), '-', 3, false);
                                String place = StringsKt.trim(AppUtils.getStringColumn(cursor, owner.batchMode ? "s_where" : "e_where")).toString();
                                // A missing or unparseable price counts as 0.0.
                                double price = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(cursor, owner.batchMode ? "s_price" : "e_price"), 0.0d);
                                int size = arrayList2.size();
                                String str = "";
                                int i2 = -1;
                                int i3 = 0;
                                // Find an existing group whose title matches this place
                                while (true) {
                                    if (i3 >= size) {
                                        break;
                                    }
                                    String str2 = StringsKt.trim(((PlanItem) arrayList2.get(i3)).title).toString();
                                    String existingKey = str2.replace(" ", "");
                                    String placeKey = place.replace(" ", "");
                                    boolean matches = true;
                                    // Keys are trimmed titles with every space removed. They match
                                    // when they are equal, or when both have at least owner.limit
                                    // characters and one contains the other. Example with limit 6:
                                    // "Coffee Shop" and "Coffee Shop Downtown" match, "Cafe" and
                                    // "Cafe A" do not because "Cafe" has only 4 characters, and
                                    // "Cafe" matches "Cafe" by equality.
                                    if ((existingKey.length() < owner.limit || placeKey.length() < owner.limit || (!existingKey.contains(placeKey) && !placeKey.contains(existingKey))) && !existingKey.equals(placeKey)) {
                                        matches = false;
                                    }
                                    // On a match the title becomes the incoming place when its key
                                    // contains the existing key, equal keys included; otherwise
                                    // the existing title is kept. So "Coffee Shop" becomes "Coffee
                                    // Shop Downtown".
                                    if (placeKey.contains(existingKey)) {
                                        str2 = place;
                                    } else if (!existingKey.contains(placeKey)) {
                                        str2 = str;
                                    }
                                    if (matches) {
                                        if (str2 != null && app.util.AppUtils.trimmedLength(str2) != 0) {
                                            ((PlanItem) arrayList2.get(i3)).title = str2;
                                        }
                                        // The first matching group wins; later groups are not
                                        // checked.
                                        i2 = i3;
                                        break;
                                    } else {
                                        i3++;
                                        str = str2;
                                    }
                                }
                                // No group matched, so the place opens a new group at the end.
                                if (i2 == -1) {
                                    arrayList2.add(new PlanItem(place));
                                    i2 = arrayList2.size() - 1;
                                }
                                PlanItem planItem = (PlanItem) arrayList2.get(i2);
                                int columnIndex = cursor.getColumnIndex("_id");
                                // A missing _id column or an unparseable id leaves 0, which is
                                // still added to entries.
                                String idText = columnIndex < 0 ? "" : cursor.getString(columnIndex);
                                long id = 0L;
                                try {
                                    id = Long.parseLong(idText);
                                } catch (Exception unused) {
                                }
                                String dayText = dateParts[2];
                                // Entries whose day field is 50 are not counted
                                boolean countable = true;
                                // A day that fails to parse leaves the row countable.
                                try {
                                    if (Integer.parseInt(dayText) == 50) {
                                        countable = false;
                                    }
                                } catch (Exception unused) {
                                }
                                if (countable) {
                                    planItem.count++;
                                }
                                // Every row adds its id and price even when it is not counted, so
                                // count can be lower than entries.size().
                                planItem.entries.add(Long.valueOf(id));
                                planItem.amount += price;
                                cursor.moveToNext();
                            }
                            cursor.close();
                        }
                        ledgerDatabase.closeHelper();
                        // Reinsert the grouped places (selectedItems, which kind 1 shows) ordered by descending count
                        ArrayList arrayList3 = new ArrayList();
                        arrayList3.clear();
                        int size2 = arrayList2.size();
                        for (int i4 = 0; i4 < size2; i4++) {
                            arrayList3.add(arrayList2.get(i4));
                        }
                        arrayList2.clear();
                        int size3 = arrayList3.size();
                        // Insertion sort: each group goes before the first placed group with a
                        // strictly smaller count, or at the end, so ties keep their order.
                        // Example: counts 2, 5, 5, 1 build [2], then [5, 2], then [5, 5, 2], then
                        // [5, 5, 2, 1].
                        for (int i5 = 0; i5 < size3; i5++) {
                            int i6 = ((PlanItem) arrayList3.get(i5)).count;
                            int size4 = arrayList2.size();
                            int size5 = arrayList2.size();
                            int i7 = 0;
                            while (true) {
                                if (i7 >= size5) {
                                    break;
                                }
                                if (i6 > ((PlanItem) arrayList2.get(i7)).count) {
                                    size4 = i7;
                                    break;
                                }
                                i7++;
                            }
                            arrayList2.add(size4, arrayList3.get(i5));
                        }
                        // Posting hands the groups to the main thread, where kind 1 copies them
                        // into the adapter's list.
                        handler.post(new CategoryLoader(owner, 1));
                        return;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    ledgerDatabase.closeHelper();
                    return;
                }
                return;
            default:
                // Shows only what the last kind 0 step left in selectedItems, and addAll keeps its
                // sorted order.
                owner.items.clear();
                owner.items.addAll(owner.selectedItems);
                owner.refreshList();
                return;
        }
    }
}
