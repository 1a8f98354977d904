/*
 * Reads every spending or earnings row of the ledger on the calling thread, keeps those inside the
 * form's date range and filters, and sums their prices into Tally2 rows held in string-keyed maps.
 * Those maps are then flattened into items, which is cleared and refilled in place, so a list
 * obtained earlier from getItems shows the new rows. Names come from the BudgetStore category
 * trees and card list. Callers run applySelection before reading getItems, getCount or c.
 */
package androidx.fragment.app;

import android.content.Context;
import android.database.Cursor;

import com.braleria.spbook.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.ui.AppUtils;
import app.ui.BudgetStore;
import app.ui.EntryForm;
import app.ui.ItemRecord;
import app.ui.Tally2;

/**
 * Category tally builder of the stats tab (kinds 2 and 4) and the chart pie. applySelection sums
 * the spending (EntryForm.year 1..6) or earnings (11..16) in the form's range by the standard in
 * the last digit: 1 category, 2 subcategory, 3 card, 4 weekday, 5 hour of day, 6 #tag. The list
 * holds the level 1 rows by amount (largest first), then the level 2 total row, then a level 3
 * header with the level 4 groups when there are any. c holds the subcategory rows of standard 1.
 */
public final class CategoryTally {
    public final Context context;
    public ArrayList<Tally2> items;
    /**
     * Replaced on every applySelection call. It is an empty list unless the standard is 1, since
     * only that case fills the subcategory map.
     */
    public Object c;

    public CategoryTally(Context context) {
        this.context = context;
    }

    public final ArrayList<Tally2> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /** The number of level 1 rows, which come first in the list. */
    public final int getCount() {
        int count = 0;
        for (Tally2 t : getItems()) {
            if (t.level == 1) count++;
        }
        return count;
    }

    public final void applySelection(EntryForm form) {
        boolean income = form.year > 10;
        int standard = form.year % 10;
        // Periods 2 (year) and 3 (month) list card instalments (day 50) by their month, as the
        // search does with instalment mode 0; other periods add the instalments to the purchase.
        boolean byMonth = form.month == 2 || form.month == 3;
        String p = income ? "e_" : "s_";
        // Dates become one comparable number, year*1500 + month*100 + day. For months 1 to 12,
        // month*100 + day stays below 1500, so later dates give larger keys: 2024-03-15 gives
        // 3036315 and 2024-12-31 gives 3037231.
        long start = form.flags * 1500L + form.repeatDays * 100L + form.repeatWeeks;
        long end = form.repeatMonths * 1500L + form.repeatYears * 100L + form.colorIndex;
        ArrayList<String> keywords = AppUtils.isBlank(form.titleText) ? new ArrayList<>() : AppUtils.splitString('|', form.titleText, false);
        ArrayList categories = AmountFormatter.parseIds(form.whereText);
        ArrayList cards = AmountFormatter.parseIds(form.subCategoryText);
        BudgetStore store = BudgetStore.getInstance();
        com.google.android.gms.internal.measurement.CategoryTree names = income ? store.secondaryClient : store.primaryClient;
        Map<String, Tally2> rows = new LinkedHashMap<>();
        Map<String, Tally2> subs = new LinkedHashMap<>();
        double total = 0.0;

        LedgerDatabase db = new LedgerDatabase(context);
        db.openDatabase(0);
        Cursor cursor = income ? db.queryEarnings(null) : db.querySpendingOrdered(null);
        if (cursor != null) {
            // The increment step also advances the cursor, so each continue below still moves to
            // the next row.
            for (int row = 0; row < cursor.getCount(); row++, cursor.moveToNext()) {
                String[] date = AppUtils.splitToArray(cursor.getString(cursor.getColumnIndex(p + "date")), '-', 3, false);
                int year = AppUtils.parseIntOrDefault(2010, date[0]);
                int month = AppUtils.parseIntOrDefault(1, date[1]);
                int day = AppUtils.parseIntOrDefault(1, date[2]);
                int dayOfWeek = 0;
                // Day 50 marks an instalment row. It skips the range key and is kept only for year
                // and month periods when its year equals form.hour, and for the month period only
                // when its month also equals form.minute. Its weekday stays 0.
                if (day == 50) {
                    if (!byMonth || year != form.hour || (form.month == 3 && month != form.minute)) continue;
                } else {
                    long key = year * 1500L + month * 100L + day;
                    if (key < start || key > end) continue;
                    dayOfWeek = AppUtils.getDayOfWeek(year, month, day);
                }
                String where = cursor.getString(cursor.getColumnIndex(p + "where"));
                String memo = cursor.getString(cursor.getColumnIndex(p + "memo"));
                long cate = app.util.AppUtils.getLongColumn(cursor, p + "cate", 0L);
                long sub = app.util.AppUtils.getLongColumn(cursor, p + "subcate", 0L);
                long card = app.util.AppUtils.getLongColumn(cursor, p + "card", 0L);
                // Each list filter applies only when its list is non-empty. The weekday filter
                // always applies, and instalment rows reach it with 0.
                if ((keywords.size() != 0 && !AppUtils.containsKeyword(keywords, where, memo))
                        || (categories.size() != 0 && !AmountFormatter.matchesCategory(categories, cate, sub))
                        || (cards.size() != 0 && !AmountFormatter.matchesCategory(cards, card, -1L))
                        || !AmountFormatter.matchesDayFilter(dayOfWeek, form.priceText)) {
                    continue;
                }
                double price = AppUtils.parseDoubleOrDefault(cursor.getString(cursor.getColumnIndex(p + "price")), 0.0);
                // Outside year and month periods, a spending row with s_cardmonth above 1 also
                // gets the instalment amounts summed for its id.
                if (!income && !byMonth && app.util.AppUtils.getLongColumn(cursor, "s_cardmonth", 1L) > 1L) {
                    price += db.sumSpendingByCardMonth(cursor.getLong(cursor.getColumnIndex("_id")));
                }
                // The total counts every kept row, including rows with no #tag under the tag
                // standard, so tag percents can sum below 100.
                total += price;
                switch (standard) {
                    case 1:
                        // Two maps are filled here: the category row keyed "cate,0", and a
                        // subcategory row keyed "cate,sub" whose id stays the category, so it can
                        // later find its parent.
                        add(rows, 1, cate, 0L, name(names, cate), price);
                        add(subs, 1, cate, sub, sub == 0 ? context.getString(R.string.lan_nocate) : name(names, sub), price);
                        break;
                    case 2:
                        add(rows, 1, cate, sub, sub == 0 ? name(names, cate) : "[sub] ([par])".replace("[sub]", name(names, sub)).replace("[par]", name(names, cate)), price);
                        break;
                    case 3:
                        add(rows, 1, card, 0L, card == 0 ? context.getString(R.string.lan_cash) : store.expenseCategories.getNameById(card), price);
                        break;
                    case 4:
                        add(rows, 1, dayOfWeek, 0L, dayOfWeek == 0 ? context.getString(R.string.g2_instalment) : new DateFormatSymbols().getWeekdays()[dayOfWeek], price);
                        break;
                    case 5: {
                        String[] time = AppUtils.splitToArray(cursor.getString(cursor.getColumnIndex(p + "time")), ':', 2, false);
                        int hour = AppUtils.parseIntOrDefault(0, time[0]);
                        if (day == 50) {
                            add(rows, 1, -1L, -1L, context.getString(R.string.g2_instalment), price);
                        } else {
                            // The hour's minute span goes into id and stamp: hour 9 gives id 540,
                            // stamp 599 and the title "09:00 ~ 09:59". All instalment rows share
                            // the -1,-1 row.
                            add(rows, 1, hour * 60L, hour * 60L + 59L, String.format("%02d:00 ~ %02d:59", hour, hour), price);
                        }
                        break;
                    }
                    default: {
                        // Tags are words of where and memo that start with # and are longer than
                        // one character. seen counts a repeated tag once per row, and the map key
                        // is the tag text itself.
                        ArrayList<String> seen = new ArrayList<>();
                        for (String word : ((where == null ? "" : where) + " " + (memo == null ? "" : memo)).split("\\s+")) {
                            if (word.length() > 1 && word.startsWith("#") && !seen.contains(word)) {
                                seen.add(word);
                                Tally2 tag = rows.get(word);
                                if (tag == null) {
                                    tag = new Tally2(1, 0L, 0L, word, 0.0);
                                    tag.getItems().add(word);
                                    rows.put(word, tag);
                                }
                                tag.addAmount(price);
                            }
                        }
                    }
                }
            }
            cursor.close();
        }
        db.closeHelper();

        ArrayList<Tally2> list = getItems();
        list.clear();
        list.addAll(rows.values());
        // Largest amount first. The level 2 total row is appended after the sort, so it always
        // follows the level 1 rows.
        Collections.sort(list, (a, b) -> Double.compare(b.amount, a.amount));
        for (Tally2 t : list) t.computePercent(total);
        Tally2 sum = new Tally2(2, 0L, 0L, context.getString(R.string.g2_total), total);
        sum.percent = total != 0.0 ? 100.0 : 0.0;
        list.add(sum);

        ArrayList<Tally2> subList = new ArrayList<>(subs.values());
        Collections.sort(subList, (a, b) -> Double.compare(b.amount, a.amount));
        for (Tally2 t : subList) {
            // A subcategory's percent is taken against its category row, found by the key
            // "cate,0". A missing parent passes 0.
            Tally2 parent = rows.get(t.id + ",0");
            t.computePercent(parent != null ? parent.amount : 0.0);
        }
        c = subList;

        // Groups: the user's category or card groups, and weekdays against the weekend.
        ArrayList groups = new ArrayList<>();
        // Standard 4 gets two fixed groups, days 2 to 6 and days 1 and 7. Standards 1 to 3 use the
        // user's groups of type 2 for cards, 1 for income categories and 0 for spending
        // categories. Hours and tags get no groups.
        if (standard == 4) {
            groups.add(new Tally2(4, 0L, context.getString(R.string.g2_weekdays), 0.0, 0.0, days(2, 3, 4, 5, 6)));
            groups.add(new Tally2(4, 1L, context.getString(R.string.g2_weekend), 0.0, 0.0, days(1, 7)));
        } else if (standard <= 3 && store.tagList != null) {
            for (Object o : store.tagList.getItemsByType(standard == 3 ? 2 : income ? 1 : 0)) {
                ItemRecord g = (ItemRecord) o;
                groups.add(new Tally2(4, g.id, g.name, 0.0, 0.0, AmountFormatter.parseIds(g.links)));
            }
        }
        if (groups.size() != 0) {
            list.add(new Tally2(3, 0L, 0L, "", 0.0));
            for (Object o : groups) {
                Tally2 g = (Tally2) o;
                // Under standard 1, groups are matched against the subcategory rows, so both
                // category and subcategory ids are compared. Weekdays compare the id alone, and
                // cards pass -1 as the second id.
                for (Tally2 t : standard == 1 ? subList : rows.values()) {
                    if (standard == 4 ? AmountFormatter.containsRef(g.entries, t.id, 0L)
                            : AmountFormatter.matchesCategory(g.entries, t.id, standard == 3 ? -1L : t.stamp)) {
                        g.amount += t.amount;
                    }
                }
                g.computePercent(total);
                list.add(g);
            }
        }
    }

    private static Tally2 add(Map<String, Tally2> rows, int level, long id, long stamp, String title, double amount) {
        // A new key starts at 0 and each call adds its amount, so repeated ids with the same stamp
        // merge into one row.
        Tally2 t = rows.get(id + "," + stamp);
        if (t == null) {
            t = new Tally2(level, id, stamp, title, 0.0);
            rows.put(id + "," + stamp, t);
        }
        t.addAmount(amount);
        return t;
    }

    private String name(com.google.android.gms.internal.measurement.CategoryTree names, long id) {
        // Id 0, or a missing category tree, gives the no-category label.
        return id == 0 || names == null ? context.getString(R.string.lan_nocate) : names.nameOf(id);
    }

    private static ArrayList days(int... days) {
        ArrayList list = new ArrayList<>();
        // Each day becomes a LongRange with 0 as its second value, the pair containsRef later
        // checks against a weekday row's id.
        for (int d : days) list.add(new app.ui.LongRange(d, 0L));
        return list;
    }
}
