/*
 * Holds a context and an in-memory list that is read either as accounts (EventContext) or as items
 * (ItemRecord), and provides lookups, filtered copies and name resolution over it. A static
 * routine maps a card code and a piece of text to a row id in the cardlist table. It chooses among
 * rows by optional per-card text patterns, or creates or claims a named row when no row has the
 * code. refreshSums rebuilds the link strings of one type's items so they refer only to current
 * records or accounts. It then hands the rebuilt items to a task on a worker thread and waits for
 * it.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class CardRegistry {

    public final Context context;
    /**
     * The account methods read this list as EventContext and the item methods read it as
     * ItemRecord, so an instance must hold only the kind its callers read. It starts empty.
     */
    public final ArrayList entries;

    /**
     * The int argument does not change the outcome: both branches store the context and create the
     * same empty list.
     */
    public CardRegistry(Context context, int i) {
        if (i != 1) {
            this.context = context;
            ArrayList arrayList = new ArrayList();
            this.entries = arrayList;
            arrayList.clear();
            return;
        }
        this.context = context;
        ArrayList arrayList = new ArrayList();
        this.entries = arrayList;
        arrayList.clear();
    }

    /**
     * Returns the id of the card for code str: an existing row when any row has that code,
     * otherwise a reused or newly inserted row; str2 is the text tested against per-card patterns.
     * Only the create-or-claim path marks BudgetStore items stale; the early return of an existing
     * id does not.
     */
    public static long findOrInsertCard(app.db.LedgerDatabase appDatabase, Context context, String str, String str2) {
        Cursor queryCardByCode = appDatabase.queryCardByCode(str);
        long j;
        if (queryCardByCode != null) {
            // Zero rows is marked with -1, the only case that falls through to the create-or-claim
            // step below.
            if (queryCardByCode.getCount() == 0) {
                j = -1;
            } else if (queryCardByCode.getCount() == 1) {
                String string = queryCardByCode.getString(queryCardByCode.getColumnIndex("_id"));
                j = 0;
                try {
                    // An _id that does not parse leaves 0, which is returned as is.
                    j = Long.parseLong(string);
                } catch (Exception unused) {
                }
            } else {
                long j2 = 0;
                j = 0;
                // With several rows, the last row without a pattern sets j and the last row whose
                // pattern matches sets j2.
                for (int i = 0; i < queryCardByCode.getCount(); i++) {
                    String string2 = queryCardByCode.getString(queryCardByCode.getColumnIndex("d_aistr"));
                    if (string2 == null || string2.length() == 0) {
                        String string3 = queryCardByCode.getString(queryCardByCode.getColumnIndex("_id"));
                        j = 0;
                        try {
                            j = Long.parseLong(string3);
                        } catch (Exception unused2) {
                        }
                    } else {
                        // Before matching, non-breaking spaces, tabs and newlines become spaces
                        // and carriage returns are dropped.
                        String replace = str2.replace('\u00a0', ' ').replace("\r", "").replace("\t", " ").replace("\n", " ");
                        StringBuilder sb = new StringBuilder("(?i).*");
                        // The stored pattern is matched as a case-insensitive substring by
                        // escaping the listed metacharacters and wrapping it in .* on both sides.
                        // For example, pattern A.B becomes (?i).*A\.B.* and matches xa.by but not
                        // aXb.
                        sb.append(string2.replace("{", "\\{").replace("}", "\\}").replace("[", "\\[").replace("+", "\\+").replace("?", "\\?").replace("*", "\\*").replace("(", "\\(").replace(")", "\\)").replace(".", "\\."));
                        sb.append(".*");
                        if (replace.trim().matches(sb.toString())) {
                            String string4 = queryCardByCode.getString(queryCardByCode.getColumnIndex("_id"));
                            j2 = 0;
                            try {
                                j2 = Long.parseLong(string4);
                            } catch (Exception unused3) {
                            }
                        }
                    }
                    queryCardByCode.moveToNext();
                }
                // a card whose pattern matches the text wins over a card without a pattern
                if (j2 != 0 || j == 0) {
                    // For example, a plain row with id 5 and a matching pattern row with id 9 give
                    // 9. A plain row with id 5 and no match keeps 5. No plain row and no match
                    // gives 0.
                    j = j2;
                }
            }
            queryCardByCode.close();
        } else {
            // A null cursor yields 0, which is returned without creating a card.
            j = 0;
        }
        if (j != -1) {
            return j;
        }
        // look for a free card name, or a same-named card that has no code yet
        int i = 1;
        String sb3;
        while (true) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getCardNameForCode(context, str));
            // Candidate names are the code's display name, then the same name with 2, 3 and so on
            // appended; for example, base Card tries Card, Card2 and Card3 in that order.
            sb2.append(i == 1 ? "" : Integer.toString(i));
            sb3 = sb2.toString();
            Cursor query = ((SQLiteDatabase) appDatabase.third).query(true, "cardlist", new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"}, "d_name=?", new String[]{sb3}, null, null, null, null);
            if (query != null) {
                query.moveToFirst();
                if (query.getCount() != 0) {
                    String string4 = query.getString(query.getColumnIndex("_id"));
                    try {
                        // An existing row whose _id cannot be parsed is treated as absent, so its
                        // name counts as free.
                        j = Long.parseLong(string4);
                    } catch (Exception unused4) {
                        j = -1;
                    }
                } else {
                    j = -1;
                }
                query.close();
            } else {
                j = -1;
            }
            if (j == -1) {
                break;
            }
            String cardCode = appDatabase.getCardCode(j);
            // A same-named row without a code is claimed; a row that already has a code forces the
            // next suffix.
            if (cardCode == null || cardCode.length() == 0) {
                break;
            }
            i++;
        }
        // Here -1 means the candidate name is unused, so a new row is inserted under it with this
        // code, an empty pattern and attributes, and sort key 09999, which is 9999 padded to five
        // digits.
        if (j == -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("d_name", sb3);
            contentValues.put("d_aicode", str);
            contentValues.put("d_aistr", "");
            contentValues.put("d_attr", "");
            contentValues.put("d_sort", String.format(Locale.US, "%05d", 9999));
            // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, and
            // that value is what this method returns.
            j = ((SQLiteDatabase) appDatabase.third).insert("cardlist", null, contentValues);
        } else {
            // Otherwise the claimed same-named row is given this code through AppUtils.updateCard.
            AppUtils.updateCard(appDatabase, j, null, str, null, null, -1);
        }
        BudgetStore.getInstance().itemStale = true;
        return j;
    }

    /**
     * Resolves a code to its display name from two string arrays of code|name entries, each split
     * at the bar into at most two parts. The first array is searched fully before the second, the
     * first match wins with its name trimmed, and an unknown code gives an empty string.
     */
    public static String getCardNameForCode(Context context, String str) {
        String[] stringArray = context.getResources().getStringArray(R.array.spb_card_uni);
        String[] stringArray2 = context.getResources().getStringArray(R.array.spb_card_loc);
        for (String str2 : stringArray) {
            String[] splitToArray = AppUtils.splitToArray(str2, '|', 2, false);
            if (splitToArray[0].equals(str)) {
                return splitToArray[1].trim();
            }
        }
        for (String str3 : stringArray2) {
            String[] splitToArray2 = AppUtils.splitToArray(str3, '|', 2, false);
            if (splitToArray2[0].equals(str)) {
                return splitToArray2[1].trim();
            }
        }
        return "";
    }

    /**
     * Maps a type number to the label stored on items: 1 gives Income, 2 gives Payment, and any
     * other value gives Expense.
     */
    public static String getTypeName(int i) {
        return i != 1 ? i != 2 ? "Expense" : "Payment" : "Income";
    }

    /**
     * Returns copies of the accounts whose inline flag equals z. For z false, a cash account with
     * id 0 is put first, so the result lines up index for index with getAccountNames.
     */
    public final ArrayList getAccounts(boolean z) {
        ArrayList list = new ArrayList();
        if (!z) {
            list.add(new EventContext(0L, this.context.getString(R.string.lan_cash), "", "", false, 0));
        }
        ArrayList arrayList = this.entries;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                EventContext eventContext = (EventContext) it.next();
                if (eventContext.inline == z) {
                    list.add(new EventContext(eventContext));
                }
            }
        }
        return list;
    }

    /**
     * Cash comes first, then the names of non-inline accounts in list order, matching the order of
     * getAccounts(false).
     */
    public final String[] getAccountNames() {
        ArrayList list = new ArrayList();
        list.add(this.context.getString(R.string.lan_cash));
        for (int i = 0; i < this.entries.size(); i++) {
            if (!((EventContext) this.entries.get(i)).inline) {
                list.add(((EventContext) this.entries.get(i)).transportName);
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Returns field-by-field copies of the items whose type label equals getTypeName(i), so
     * callers can change the copies without touching the stored list.
     */
    public final ArrayList getItemsByType(int i) {
        String typeName = getTypeName(i);
        ArrayList list = new ArrayList();
        ArrayList arrayList = this.entries;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ItemRecord itemRecord = (ItemRecord) it.next();
                if (itemRecord.type.equals(typeName)) {
                    ItemRecord itemRecord2 = new ItemRecord();
                    itemRecord2.id = itemRecord.id;
                    itemRecord2.type = itemRecord.type;
                    itemRecord2.name = itemRecord.name;
                    itemRecord2.links = itemRecord.links;
                    itemRecord2.sortKey = itemRecord.sortKey;
                    itemRecord2.flags = itemRecord.flags;
                    list.add(itemRecord2);
                }
            }
        }
        return list;
    }

    /**
     * Scans the whole list without stopping early and returns true if any account's uptimeMs
     * equals j.
     */
    public final boolean containsId(long j) {
        boolean z = false;
        for (int i = 0; i < this.entries.size(); i++) {
            if (((EventContext) this.entries.get(i)).uptimeMs == j) {
                z = true;
            }
        }
        return z;
    }

    /**
     * An id of -1 resolves to the all label and 0 to cash. Any other id gives the first matching
     * account name, or an empty string if none matches.
     */
    public final String getNameById(long j) {
        int i;
        if (j == -1) {
            i = R.string.lan_all;
        } else {
            if (j != 0) {
                for (int i2 = 0; i2 < this.entries.size(); i2++) {
                    if (((EventContext) this.entries.get(i2)).uptimeMs == j) {
                        return ((EventContext) this.entries.get(i2)).transportName;
                    }
                }
                return "";
            }
            i = R.string.lan_cash;
        }
        return this.context.getString(i);
    }

    /**
     * Type i decides what links may point to: for 0 or 1, records in the store's primary or
     * secondary cache; for 2, every account, inline or not, including cash. Any other value builds
     * nothing.
     */
    public final void refreshSums(Context context, int i) {
        LongRange longRange;
        ArrayList arrayList = new ArrayList();
        ArrayList list = new ArrayList();
        long j = -1;
        int i2 = 0;
        if (i == 0 || i == 1) {
            BudgetStore store = BudgetStore.getInstance();
            // Type 0 reads primaryClient and type 1 reads secondaryClient.
            com.google.android.gms.internal.measurement.CategoryTree cache = i == 0 ? store.primaryClient : store.secondaryClient;
            ArrayList records = cache.getRecords();
            while (i2 < this.entries.size()) {
                if (((ItemRecord) this.entries.get(i2)).type.equals(getTypeName(i))) {
                    ArrayList links = app.data.AmountFormatter.parseIds(((ItemRecord) this.entries.get(i2)).links);
                    // The scratch list is cleared for each item, so each rebuilt item holds only
                    // its own surviving links.
                    arrayList.clear();
                    for (int i3 = 0; i3 < records.size(); i3++) {
                        // A record with endTime 0 is matched by the pair (startTime, -1), and any
                        // other record by (endTime, startTime); the kept range uses the same pair.
                        if (((TimeRecord) records.get(i3)).endTime == 0) {
                            if (app.data.AmountFormatter.containsRef(links, ((TimeRecord) records.get(i3)).startTime, -1L)) {
                                longRange = new LongRange(((TimeRecord) records.get(i3)).startTime, j);
                                arrayList.add(longRange);
                            }
                        } else if (app.data.AmountFormatter.containsRef(links, ((TimeRecord) records.get(i3)).endTime, ((TimeRecord) records.get(i3)).startTime)) {
                            longRange = new LongRange(((TimeRecord) records.get(i3)).endTime, ((TimeRecord) records.get(i3)).startTime);
                            arrayList.add(longRange);
                        }
                    }
                    // The rebuilt item keeps its id, name, sort key and flags, and replaces its
                    // links with the joined survivors, dropping references that match no current
                    // record.
                    list.add(new ItemRecord(((ItemRecord) this.entries.get(i2)).id, getTypeName(i), ((ItemRecord) this.entries.get(i2)).name, app.data.AmountFormatter.joinIds(arrayList), ((ItemRecord) this.entries.get(i2)).sortKey, ((ItemRecord) this.entries.get(i2)).flags));
                }
                i2++;
            }
        } else if (i == 2) {
            // getAccounts(false) includes the cash account with id 0, so a link to cash survives.
            ArrayList accounts = BudgetStore.getInstance().expenseCategories.getAccounts(false);
            ArrayList accounts2 = BudgetStore.getInstance().expenseCategories.getAccounts(true);
            while (i2 < this.entries.size()) {
                if (((ItemRecord) this.entries.get(i2)).type.equals(getTypeName(2))) {
                    ArrayList links2 = app.data.AmountFormatter.parseIds(((ItemRecord) this.entries.get(i2)).links);
                    arrayList.clear();
                    int i4 = 0;
                    while (i4 < accounts.size()) {
                        if (app.data.AmountFormatter.containsRef(links2, ((EventContext) accounts.get(i4)).uptimeMs, -1L)) {
                            arrayList.add(new LongRange(((EventContext) accounts.get(i4)).uptimeMs, -1L));
                        }
                        i4++;
                    }
                    for (int i5 = 0; i5 < accounts2.size(); i5++) {
                        if (app.data.AmountFormatter.containsRef(links2, ((EventContext) accounts2.get(i5)).uptimeMs, -1L)) {
                            arrayList.add(new LongRange(((EventContext) accounts2.get(i5)).uptimeMs, -1L));
                        }
                    }
                    list.add(new ItemRecord(((ItemRecord) this.entries.get(i2)).id, getTypeName(2), ((ItemRecord) this.entries.get(i2)).name, app.data.AmountFormatter.joinIds(arrayList), ((ItemRecord) this.entries.get(i2)).sortKey, ((ItemRecord) this.entries.get(i2)).flags));
                }
                i2++;
            }
        }
        // Nothing is handed off when no item has this type. Otherwise the task runs on a new
        // thread, and this method waits for it and ignores an interrupt.
        if (list.size() >= 1) {
            Thread thread = new Thread(new TaskRunnable(24, this, context, list));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException unused) {
            }
        }
    }
}
