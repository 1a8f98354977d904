/*
 * Builds de-duplicated suggestion lists of place or title strings from three ledger tables, and
 * concatenates lists for display. loadSuggestions picks a query and column names by kind, then
 * fills and returns one of the three public lists, stopping once the rows grow old; kinds 1 and 2
 * read rows newest first. mergeLists joins separate lists in a fixed order. Each kind reuses its
 * own list object, so a later load of the same kind replaces what an earlier caller holds.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;

import app.db.LedgerDatabase;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.text.StringsKt;


public final class WhereSuggestions {
    /**
     * Filled by kinds 1, 2 and 3 of loadSuggestions respectively; callers receive these same
     * instances, which later loads overwrite.
     */
    public ArrayList<String> scheduleWheres = new ArrayList<>();
    public ArrayList<String> expenseWheres = new ArrayList<>();
    public ArrayList<String> balanceTitles = new ArrayList<>();

    public final ArrayList entries = new ArrayList<>();
    public final ArrayList items = new ArrayList<>();
    public final ArrayList records = new ArrayList<>();

    public WhereSuggestions() {
        scheduleWheres.clear();
        expenseWheres.clear();
        balanceTitles.clear();
    }

    /**
     * Copies recent, then scheduled, then general into target, keeping duplicates. Target is
     * cleared first, so passing one of the sources as target would lose that source's items.
     */
    public static void mergeLists(ArrayList target, ArrayList recent, ArrayList scheduled, ArrayList general) {
        target.clear();
        for (int i = 0; i < recent.size(); ++i) target.add(recent.get(i));
        for (int i = 0; i < scheduled.size(); ++i) target.add(scheduled.get(i));
        for (int i = 0; i < general.size(); ++i) target.add(general.get(i));
    }

    /**
     * Kind 1 reads spending rows, kind 2 earnings rows and kind 3 balance rows; any other kind
     * returns a fresh empty list and leaves the fields untouched.
     */
    public final ArrayList<String> loadSuggestions(Context context, LedgerDatabase db, int kind) {
        ArrayList<String> list;
        Calendar currentDate = Calendar.getInstance();
        Calendar recentDate = Calendar.getInstance();
        Cursor cursor;
        String valueKey;
        String dateKey;
        String exclusionRaw;
        switch (kind) {
            case 1:
                list = scheduleWheres;
                cursor = db.querySpendingOrdered("s_date DESC, s_time DESC");
                valueKey = "s_where";
                dateKey = "s_date";
                exclusionRaw = "";
                break;
            case 2:
                list = expenseWheres;
                cursor = db.queryEarnings("e_date DESC, e_time DESC");
                valueKey = "e_where";
                dateKey = "e_date";
                exclusionRaw = "";
                break;
            case 3:
                list = balanceTitles;
                cursor = db.queryBaldataByKind(0L, "BDADD");
                valueKey = "bd_title";
                dateKey = "bd_date";
                // Kind 3 drops titles equal to this resource string; the other kinds exclude
                // nothing because their blank exclusion passes the check.
                exclusionRaw = context.getString(R.string.bal_bed);
                break;
            default:
                list = new ArrayList<>();
                cursor = null;
                valueKey = "";
                dateKey = "";
                exclusionRaw = "";
                break;
        }
        list.clear();
        if (cursor != null) {
            int count = cursor.getCount();
            for (int index = 0; index < count; ++index) {
                String value = AppUtils.getStringColumn(cursor, valueKey);
                String trimmed = StringsKt.trim((CharSequence) value).toString();
                // Values are trimmed before comparing, so " Shop" and "Shop" count once, and the
                // first occurrence keeps its place.
                if ((AppUtils.isBlank(exclusionRaw) || !java.util.Objects.equals(trimmed, exclusionRaw)) && !list.contains(trimmed)) {
                    list.add(trimmed);
                }
                // Every 100 rows, stop once the entries are more than two years old
                if ((index + 1) % 100 == 0) {
                    // The age check reads only the date of every hundredth row, such as rows 100
                    // and 200.
                    String[] dateParts = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, dateKey), '-', 3, false);
                    int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                    // Calendar months are zero-based, so "2021-03-05" gives year 2021, month 2,
                    // day 5; parts that don't parse fall back to 2010, 1 and 1.
                    int month = AppUtils.parseIntOrDefault(1, dateParts[1]) - 1;
                    int day = AppUtils.parseIntOrDefault(1, dateParts[2]);
                    recentDate.set(year, month, day, 0, 0, 0);
                    // 730 days in milliseconds (730 × 86,400,000).
                    long age = 63072000000L;
                    if (recentDate.getTimeInMillis() + age < currentDate.getTimeInMillis()) break;
                }
                cursor.moveToNext();
            }
            // Reached after an early break too, since the break only leaves the for loop.
            cursor.close();
        }
        return list;
    }
}
