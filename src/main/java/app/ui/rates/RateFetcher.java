package app.ui.rates;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.ui.LongRange;

/**
 * References to a deleted category outside the records: the expense keyword rules (favoptionlist
 * "acexp", category in fo_drzc, subcategory in fo_drzd) fall back to no category, and the category
 * groups of its book (grouplist "Expense"/"Income", g_content pairs) lose it.
 */
public final class RateFetcher {
    private RateFetcher() {
    }

    /** sub -1: rules of the category lose category and subcategory; else rules of the subcategory lose it. */
    public static void fetchRates(LedgerDatabase db, long cate, long sub) {
        ContentValues cv = new ContentValues();
        if (sub == -1L) cv.put("fo_drzc", "0");
        cv.put("fo_drzd", "0");
        ((SQLiteDatabase) db.third).update("favoptionlist", cv, sub == -1L ? "fo_kind=? AND fo_drzc=?" : "fo_kind=? AND fo_drzd=?",
                new String[]{"acexp", String.valueOf(sub == -1L ? cate : sub)});
    }

    /** Removes every group pair naming id (as category or as subcategory). */
    public static void applyRate(LedgerDatabase db, long id, boolean isSpend) {
        SQLiteDatabase sql = (SQLiteDatabase) db.third;
        Cursor cur = sql.query("grouplist", new String[]{"_id", "g_content"}, "g_kind=?", new String[]{isSpend ? "Expense" : "Income"}, null, null, null);
        while (cur.moveToNext()) {
            ArrayList<LongRange> kept = new ArrayList<>();
            ArrayList<LongRange> all = AmountFormatter.parseIds(cur.getString(1));
            for (LongRange r : all) if (r.rangeStart != id && r.rangeEnd != id) kept.add(r);
            if (kept.size() == all.size()) continue;
            ContentValues cv = new ContentValues();
            cv.put("g_content", AmountFormatter.joinIds(kept));
            sql.update("grouplist", cv, "_id=?", new String[]{String.valueOf(cur.getLong(0))});
        }
        cur.close();
    }
}
