package app.ui.currency;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.ui.LongRange;

/**
 * Cleans the saved stats/chart filters (favoptionlist rows of that kind) when a category goes:
 * their category list (fo_drze, "cate,sub " pairs) loses the deleted category (sub -1: the whole
 * category with all its pairs) or subcategory.
 */
public final class CurrencyMatcher {
    private CurrencyMatcher() {
    }

    /** Drops from "first,second " pairs those of first (second -1: any second) or the exact pair. */
    public static String dropPairs(String text, long first, long second) {
        ArrayList<LongRange> kept = new ArrayList<>();
        for (LongRange r : AmountFormatter.parseIds(text)) {
            boolean gone = r.rangeStart == first && (second == -1L || r.rangeEnd == second);
            if (!gone) kept.add(r);
        }
        return AmountFormatter.joinIds(kept);
    }

    /** Rewrites column of every favoptionlist row of kind with the pairs of (first, second) removed. */
    public static void dropFromFavorites(LedgerDatabase db, String kind, String column, long first, long second) {
        SQLiteDatabase sql = (SQLiteDatabase) db.third;
        Cursor cur = sql.query("favoptionlist", new String[]{"_id", column}, "fo_kind=?", new String[]{kind}, null, null, null);
        while (cur.moveToNext()) {
            String before = cur.getString(1);
            String after = dropPairs(before, first, second);
            if (AmountFormatter.parseIds(before).size() == AmountFormatter.parseIds(after).size()) continue;
            ContentValues cv = new ContentValues();
            cv.put(column, after);
            sql.update("favoptionlist", cv, "_id=?", new String[]{String.valueOf(cur.getLong(0))});
        }
        cur.close();
    }

    /** isSpend: the deleted category's book (category ids are unique within it). */
    public static void applyRate(LedgerDatabase db, long cate, long sub, boolean isSpend, String kind) {
        dropFromFavorites(db, kind, "fo_drze", cate, sub);
    }
}
