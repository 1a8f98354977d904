/*
 * Builds a list of date periods (weekly, monthly or yearly, newest first) that covers the date
 * range chosen in an EntryForm, then fills each period with ledger amounts from LedgerDatabase and
 * a derived total. buildReport reads its settings from prefs and lays out the periods in the
 * shared list returned by getBudgetState. It then runs spending and/or earnings cursors through
 * keyword, category, card and weekday filters, placing each row with findPeriodIndex or
 * findMonthIndex. The period type picks the mode: 1–3 sum spending and 11–13 sum earnings, both
 * with a trailing moving average, while 21–23 net earnings against spending with a running
 * balance. Callers read the records from getBudgetState once buildReport returns; each call clears
 * and refills that same list.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.ui.AppUtils;
import app.ui.EntryForm;
import app.ui.MonthCalendar;
import app.ui.PriceRecord;

/**
 * Builds the period report of the stats and chart tabs (weekly, monthly or yearly totals with a
 * moving average or running balance). data holds the record list, source the EntryForm, helper
 * the Context and prefs the SharedPreferences.
 */
public final class ReportManager {
    public final int variant;
    /**
     * Created on first use by getBudgetState; after buildReport it holds PriceRecord entries with
     * the newest period at index 0.
     */
    public Object data;
    /**
     * Assigned at the start of each buildReport. Its fields supply the period type, the date range
     * and the filter texts, and the pay-date range checks read it again later in the same call.
     */
    public Object source;
    public Object helper;
    /**
     * Set once in the constructor; buildReport reads the month start day, the first day of the
     * week and the three averaging spans from it.
     */
    public Object prefs;

    /**
     * Returns the index of the first record whose start-to-end range contains the given date, or
     * -1 when none does or the list is empty.
     */
    public final int findPeriodIndex(int year, int month, int day) {
        int result = -1;
        // Dates are compared as year * 1500 + month * 100 + day.
        long value = year * 1500L + month * 100L + day;
        ArrayList arrayList = getBudgetState();
        for (int i = 0; i < arrayList.size(); i++) {
            // The encoding keeps date order because month * 100 + day is at most 1231, which is
            // below the 1500 step of one year. For example, 2024-03-15 becomes 3036000 + 300 + 15
            // = 3036315.
            long startValue = ((PriceRecord) arrayList.get(i)).startYear * 1500L + ((PriceRecord) arrayList.get(i)).startMonth * 100L + ((PriceRecord) arrayList.get(i)).startDay;
            long endValue = ((PriceRecord) arrayList.get(i)).endYear * 1500L + ((PriceRecord) arrayList.get(i)).endMonth * 100L + ((PriceRecord) arrayList.get(i)).endDay;
            // Both bounds are inclusive, so a date on a period's first or last day matches that
            // period.
            if ((startValue <= value) && (value <= endValue)) {
                result = i;
                // Stops at the first match in list order, which after buildReport is the newest
                // period first.
                break;
            }
        }
        return result;
    }

    /**
     * Finds the first record for a calendar month, or returns -1. A record with month 0, as the
     * yearly periods store, matches on year alone; any other record needs both year and month to
     * be equal. Weekly records carry year 0 and month 0, so a real year never matches them.
     */
    public final int findMonthIndex(int year, int month) {
        ArrayList arrayList;
        int result = -1;
        arrayList = getBudgetState();

        for (int i = 0; i < arrayList.size(); i++) {
            if ((((PriceRecord) arrayList.get(i)).month == 0 ?
                    ((PriceRecord) arrayList.get(i)).year == year :
                    ((PriceRecord) arrayList.get(i)).year == year && ((PriceRecord) arrayList.get(i)).month == month)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the shared record list, creating it when data is null, so buildReport and its
     * callers work on one instance. buildReport clears this list, so references taken earlier see
     * the rebuilt contents.
     */
    public final ArrayList getBudgetState() {
        if ((ArrayList) this.data == null) {
            ArrayList arrayList = new ArrayList<>();
            this.data = arrayList;
            arrayList.clear();
        }
        return (ArrayList) this.data;
    }

    /**
     * Rebuilds the record list for entryForm in three stages: periods, then amounts, then totals.
     * ok is passed only to the three span lookups. The method opens its own LedgerDatabase and
     * closes it as its last step.
     */
    public final void buildReport(EntryForm entryForm, boolean ok) {
        this.source = entryForm;
        // A stored value that does not parse falls back to 1. A value of 32 is handled later as
        // the last day of the month.
        int monthStartDay = AppUtils.parseIntOrDefault(1, ((SharedPreferences) this.prefs).getString("monthstartday", "001"));
        int firstDayOfWeek = AppUtils.getFirstDayOfWeek((SharedPreferences) this.prefs);
        int availableYears = AppUtils.getAvailableYears((SharedPreferences) this.prefs, ok);
        int availableMonths = AppUtils.getAvailableMonths((SharedPreferences) this.prefs, ok);
        int availableWeeks = AppUtils.getAvailableWeeks((SharedPreferences) this.prefs, ok);
        // Blank title text means no keyword filter; otherwise the text is split on '|' into a
        // keyword list. In each filter below, an empty list lets every row through.
        ArrayList titleList = AppUtils.isBlank(((EntryForm) this.source).titleText) ? new ArrayList() : AppUtils.splitString('|', ((EntryForm) this.source).titleText, false);
        ArrayList whereIdList = AmountFormatter.parseIds(((EntryForm) this.source).whereText);
        ArrayList categoryList = AmountFormatter.parseIds(((EntryForm) this.source).categoryText);
        ArrayList subCategoryList = AmountFormatter.parseIds(((EntryForm) this.source).subCategoryText);
        String priceText = ((EntryForm) this.source).priceText;
        LedgerDatabase appDatabase = new LedgerDatabase((Context) this.helper);
        appDatabase.openDatabase(0);
        ArrayList arrayList2 = getBudgetState();
        // Clearing here drops the previous report, so repeated calls never stack periods on top of
        // old ones.
        arrayList2.clear();

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        Calendar calendar4 = Calendar.getInstance();

        EntryForm cpk = ((EntryForm) this.source);
        // Start of the range: year from flags, month from repeatDays (minus 1 for Calendar's
        // zero-based months) and day from repeatWeeks, at 00:00:00.
        calendar2.set(cpk.flags, cpk.repeatDays - 1, cpk.repeatWeeks, 0, 0, 0);
        cpk = ((EntryForm) this.source);
        // End of the range comes from repeatMonths, repeatYears and colorIndex at 23:59:59. That
        // late time keeps calendar1 after calendar2 on the start day itself, so the walks below
        // still visit that day.
        calendar1.set(cpk.repeatMonths, cpk.repeatYears - 1, cpk.colorIndex, 23, 59, 59);

        EntryForm cpk2 = ((EntryForm) this.source);
        // The form's year field picks the layout: 1, 11 and 21 are weekly, 2, 12 and 22 monthly,
        // 3, 13 and 23 yearly. Any other value leaves the list empty and adds no amounts.
        int calendarType = cpk2.year;
        // These three variables also hold, later on, the looked-up date of a day-50 spending row
        // in the weekly modes.
        int endYear = 0;
        int endMonth = 0;
        int endDay = 0;
        if ((calendarType == 1) || (calendarType == 11) || (calendarType == 21)) {
            // Weekly periods, walked backwards from the end date
            int periodEndYear = 0;
            int periodEndMonth = 0;
            int periodEndDay = 0;

            // Calendar field 5 is DATE, so each pass steps one day back until the start is
            // reached. Fields 1, 2, 5 and 7 read below are YEAR, zero-based MONTH, DATE and
            // DAY_OF_WEEK.
            for (; calendar1.after(calendar2); calendar1.add(5, -1)) {
                int calendar1Year = calendar1.get(1);
                int calendar1Month = calendar1.get(2) + 1;
                int calendar1Day = calendar1.get(5);
                int calendar1DayOfWeek = calendar1.get(7);
                // A periodEndYear of 0 means no period is open, so the first day visited after a
                // close becomes the end of the next period.
                if (periodEndYear == 0) {
                    periodEndDay = calendar1Day;
                    periodEndYear = calendar1Year;
                    periodEndMonth = calendar1Month;
                }

                // A period closes on the configured first weekday or on the range's start date, so
                // the oldest period may be short. firstDayOfWeek must use Calendar's DAY_OF_WEEK
                // scale to match at all. Example: an end date on a Wednesday with Monday as the
                // first day visits Wednesday, Tuesday and Monday, then records Monday to
                // Wednesday.
                if ((calendar1DayOfWeek == firstDayOfWeek)
                        || (calendar1Year == cpk2.flags
                        && calendar1Month == cpk2.repeatDays
                        && calendar1Day == cpk2.repeatWeeks)) {
                    // Weekly records store 0 as year and month, and they are added newest first.
                    arrayList2.add(new PriceRecord(0, 0, calendar1Year, calendar1Month, calendar1Day,
                            periodEndYear, periodEndMonth, periodEndDay));
                    periodEndYear = 0;
                }
            }
        }
        else if ((calendarType == 2) || (calendarType == 12) || (calendarType == 22)) {
            // Seeded with the month start day, the first weekday and the form's hour and minute
            // fields. It supplies the current month's start and end dates and its year and month
            // labels.
            MonthCalendar monthCalendar = new MonthCalendar(monthStartDay, firstDayOfWeek, cpk2.hour, cpk2.minute);

            while (calendar1.after(calendar2)) {
                int startYear;
                int startMonth;
                int startDay;
                // The period start is clamped to the range start when the month began before it.
                calendar3.set(monthCalendar.startYear, monthCalendar.startMonth - 1, monthCalendar.startDayOfMonth);
                if (calendar2.after(calendar3)) {
                    startYear = calendar2.get(1);
                    startMonth = calendar2.get(2) + 1;
                    startDay = calendar2.get(5);
                } else {
                    startYear = monthCalendar.startYear;
                    startMonth = monthCalendar.startMonth;
                    startDay = monthCalendar.startDayOfMonth;
                }

                // The period end is clamped to the range end when the month finishes after it.
                calendar4.set(monthCalendar.endYear, monthCalendar.endMonth - 1, monthCalendar.endDayOfMonth);
                if (calendar1.before(calendar4)) {
                    endYear = calendar1.get(1);
                    endMonth = calendar1.get(2) + 1;
                    endDay = calendar1.get(5);
                } else {
                    endYear = monthCalendar.endYear;
                    endMonth = monthCalendar.endMonth;
                    endDay = monthCalendar.endDayOfMonth;
                }

                arrayList2.add(new PriceRecord(monthCalendar.year,
                        monthCalendar.month, startYear, startMonth, startDay, endYear, endMonth, endDay));
                int year = monthCalendar.year;
                int month = monthCalendar.month;
                // previousMonth must change the labels; if the year and month stay the same, the
                // loop stops rather than repeat one period forever.
                monthCalendar.previousMonth();
                if ((year == monthCalendar.year) && (month == monthCalendar.month)) {
                    break;
                }
                // Moving calendar1 to the previous month's end keeps the after(calendar2) test
                // moving forward. set(y, m, d) keeps the 23:59:59 time already held.
                calendar1.set(monthCalendar.endYear, monthCalendar.endMonth - 1, monthCalendar.endDayOfMonth);
            }
        } else if ((calendarType == 3) || (calendarType == 13) || (calendarType == 23)) {
            // Years run from the form's hour field down to the start year, one record per year
            // with month 0. Example: a range of 2022-06-10 to 2024-03-05 with hour 2024 gives 2024
            // (Jan 1 to Mar 5), 2023 (the full year) and 2022 (Jun 10 to Dec 31).
            for (int calendar2Year = cpk2.hour; calendar2Year >= calendar2.get(1); calendar2Year--) {
                int startYear;
                int startMonth;
                int startDay;
                // Calendar month 0 is January, and 11 (used for the end below) is December.
                calendar3.set(calendar2Year, 0, 1);
                if (calendar2.after(calendar3)) {
                    startYear = calendar2.get(1);
                    startMonth = calendar2.get(2) + 1;
                    startDay = calendar2.get(5);
                } else {
                    startYear = calendar2Year;
                    startMonth = 1;
                    startDay = 1;
                }

                calendar4.set(calendar2Year, 11, 31);
                if (calendar1.before(calendar4)) {
                    endYear = calendar1.get(1);
                    endMonth = calendar1.get(2) + 1;
                    endDay = calendar1.get(5);
                } else {
                    endYear = calendar2Year;
                    endMonth = 12;
                    endDay = 31;
                }

                arrayList2.add(new PriceRecord(calendar2Year, 0, startYear, startMonth, startDay, endYear, endMonth, endDay));
            }
        }

        // Types 1, 2 and 3 go to the final else and sum spending. The 11–13 branch sums earnings
        // and the 21–23 branch nets both.
        if ((calendarType != 1) && (calendarType != 2) && (calendarType != 3)) {
            if ((calendarType == 11) || (calendarType == 12) || (calendarType == 13)) {
                Cursor cursor = appDatabase.queryEarnings(null);
                if (cursor != null) {
                    // Every pass ends with moveToNext, skipped rows included, so the row counter
                    // and the cursor position advance together.
                    for (int row = 0; row < cursor.getCount(); row++) {
                        String dateText = cursor.getString(cursor.getColumnIndex("e_date"));
                        if (AppUtils.isBlank(dateText)) {
                            cursor.moveToNext();
                        } else {
                            // Dates are split on '-' into three parts; parts that do not parse
                            // fall back to 2010, 1 and 1.
                            String[] dateParts = AppUtils.splitToArray(dateText, '-', 3, false);
                            int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                            int month = AppUtils.parseIntOrDefault(1, dateParts[1]);
                            int day = AppUtils.parseIntOrDefault(1, dateParts[2]);
                            // A row outside every period gets -1 and adds nothing.
                            int index = findPeriodIndex(year, month, day);
                            if (index != -1) {
                                // All four tests must hold for the amount to count. Keyword
                                // matching looks at the place and memo columns; the category test
                                // uses the category and subcategory ids.
                                boolean keywordMatches = titleList.size() == 0
                                        || AppUtils.containsKeyword(titleList,
                                                cursor.getString(cursor.getColumnIndex("e_where")),
                                                cursor.getString(cursor.getColumnIndex("e_memo")));
                                boolean categoryMatches = whereIdList.size() == 0
                                        || AmountFormatter.matchesCategory(whereIdList,
                                                app.util.AppUtils.getLongColumn(cursor, "e_cate", -1L),
                                                app.util.AppUtils.getLongColumn(cursor, "e_subcate", -1L));
                                boolean cardMatches = subCategoryList.size() == 0
                                        || AmountFormatter.matchesCategory(subCategoryList,
                                                app.util.AppUtils.getLongColumn(cursor, "e_card", -1L), -1L);
                                // The weekday filter applies to every row, checking the row's
                                // weekday against priceText.
                                boolean dayMatches = AmountFormatter.matchesDayFilter(
                                        AppUtils.getDayOfWeek(year, month, day), priceText);
                                if (keywordMatches && categoryMatches && cardMatches && dayMatches) {
                                    PriceRecord record = (PriceRecord) arrayList2.get(index);
                                    double amount = ((PriceRecord) arrayList2.get(index)).amount;
                                    // An unparsable price adds 0.0.
                                    record.amount = AppUtils.parseDoubleOrDefault(
                                            cursor.getString(cursor.getColumnIndex("e_price")), 0.0) + amount;
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }

                // Moving average over the span that fits the period type
                int averageSpan = availableWeeks;
                // Weekly types use availableWeeks, monthly types availableMonths, and yearly types
                // availableYears.
                if (calendarType != 11) {
                    if (calendarType == 12) {
                        averageSpan = availableMonths;
                    } else {
                        averageSpan = availableYears;
                    }
                }

                // The list is newest first, so index + j reaches older periods. Each total
                // averages this period and up to span - 1 earlier ones, with fewer near the oldest
                // end. Example: span 3 and amounts 30, 20, 10, 40 give totals 20, 23.33, 25 and
                // 40. A span of 0 divides 0.0 by 0 and gives NaN.
                for (int index = arrayList2.size() - 1; index >= 0; index--) {
                    double sum = 0.0;
                    for (int j = 0; j < Math.min(averageSpan, arrayList2.size() - index); j++) {
                        sum += ((PriceRecord) arrayList2.get(index + j)).amount;
                    }
                    ((PriceRecord) arrayList2.get(index)).total = sum / Math.min(averageSpan, arrayList2.size() - index);
                }
            } else if ((calendarType == 21) || (calendarType == 22) || (calendarType == 23)) {
                // Spending is read first and subtracted, then earnings are added, so each amount
                // ends as earnings minus spending for its period.
                Cursor cursor = appDatabase.querySpendingOrdered(null);
                if (cursor != null) {
                    for (int row = 0; row < cursor.getCount(); row++) {
                        String dateText = cursor.getString(cursor.getColumnIndex("s_date"));
                        if (AppUtils.isBlank(dateText)) {
                            cursor.moveToNext();
                        } else {
                            String[] dateParts = AppUtils.splitToArray(dateText, '-', 3, false);
                            int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                            int month = AppUtils.parseIntOrDefault(1, dateParts[1]);
                            int day = AppUtils.parseIntOrDefault(1, dateParts[2]);
                            int index;
                            // A day value of 50 is not placed by the row's own date; how it is
                            // placed depends on the period type.
                            if (day == 50) {
                                if (calendarType == 21) {
                                    // Weekly case: the row's s_cardmonth is parsed (0 if that
                                    // fails), reduced by 1000 and passed to getSpendingDate. The
                                    // returned date picks the period and, further down, the
                                    // weekday.
                                    String[] cardParts = AppUtils.splitToArray(appDatabase.getSpendingDate(AppUtils.parseLongOr(0L,
                                            cursor.getString(cursor.getColumnIndex("s_cardmonth"))) - 1000L), '-', 3, false);
                                    endYear = AppUtils.parseIntOrDefault(2010, cardParts[0]);
                                    endMonth = AppUtils.parseIntOrDefault(1, cardParts[1]);
                                    endDay = AppUtils.parseIntOrDefault(1, cardParts[2]);
                                    index = findPeriodIndex(endYear, endMonth, endDay);
                                } else if (calendarType == 22) {
                                    // Monthly case: matched on the row's year and month.
                                    index = findMonthIndex(year, month);
                                } else {
                                    // Yearly case: a pay date is built from the row's month and
                                    // the month start day, or the month's last day when that
                                    // setting is 32. Calendar is lenient, so day 31 in February
                                    // 2023 rolls over to March 3.
                                    if (monthStartDay == 32) {
                                        calendar3.set(year, month - 1, 1);
                                        calendar3.set(5, calendar3.getActualMaximum(5));
                                    } else {
                                        calendar3.set(year, month - 1, monthStartDay);
                                    }
                                    int payYear = calendar3.get(1);
                                    int payMonth = calendar3.get(2) + 1;
                                    int payDay = calendar3.get(5);
                                    EntryForm form = (EntryForm) this.source;
                                    // The row counts only when that pay date falls inside the
                                    // form's range, in the same encoding as findPeriodIndex.
                                    // findMonthIndex then matches the yearly record by year alone.
                                    long rangeStart = form.flags * 1500L + form.repeatDays * 100L + form.repeatWeeks;
                                    long rangeEnd = form.repeatMonths * 1500L + form.repeatYears * 100L + form.colorIndex;
                                    long payValue = payYear * 1500L + payMonth * 100L + payDay;
                                    if (rangeStart <= payValue && payValue <= rangeEnd) {
                                        index = findMonthIndex(year, month);
                                    } else {
                                        index = -1;
                                    }
                                }
                            } else {
                                index = findPeriodIndex(year, month, day);
                            }
                            if (index != -1) {
                                // Same filters as the earnings pass, applied to the spending
                                // columns.
                                boolean keywordMatches = titleList.size() == 0
                                        || AppUtils.containsKeyword(titleList,
                                                cursor.getString(cursor.getColumnIndex("s_where")),
                                                cursor.getString(cursor.getColumnIndex("s_memo")));
                                boolean categoryMatches = categoryList.size() == 0
                                        || AmountFormatter.matchesCategory(categoryList,
                                                app.util.AppUtils.getLongColumn(cursor, "s_cate", -1L),
                                                app.util.AppUtils.getLongColumn(cursor, "s_subcate", -1L));
                                boolean cardMatches = subCategoryList.size() == 0
                                        || AmountFormatter.matchesCategory(subCategoryList,
                                                app.util.AppUtils.getLongColumn(cursor, "s_card", -1L), -1L);
                                int dayOfWeek;
                                // Weekday for the filter: the looked-up date for weekly day-50
                                // rows, which needs endYear, endMonth and endDay set earlier for
                                // this same row; 0 for other day-50 rows; otherwise the row's own
                                // date.
                                if (calendarType == 21 && day == 50) {
                                    dayOfWeek = AppUtils.getDayOfWeek(endYear, endMonth, endDay);
                                } else if (day == 50) {
                                    dayOfWeek = 0;
                                } else {
                                    dayOfWeek = AppUtils.getDayOfWeek(year, month, day);
                                }
                                boolean dayMatches = AmountFormatter.matchesDayFilter(dayOfWeek, priceText);
                                if (keywordMatches && categoryMatches && cardMatches && dayMatches) {
                                    ((PriceRecord) arrayList2.get(index)).amount = ((PriceRecord) arrayList2.get(index)).amount
                                            - AppUtils.parseDoubleOrDefault(cursor.getString(cursor.getColumnIndex("s_price")), 0.0);
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
                // Earnings are filtered and placed as in the 11–13 branch, and they add to the
                // same amounts the spending pass reduced.
                Cursor cursor1 = appDatabase.queryEarnings(null);
                if (cursor1 != null) {
                    for (int row = 0; row < cursor1.getCount(); row++) {
                        String dateText = cursor1.getString(cursor1.getColumnIndex("e_date"));
                        if (AppUtils.isBlank(dateText)) {
                            cursor1.moveToNext();
                        } else {
                            String[] dateParts = AppUtils.splitToArray(dateText, '-', 3, false);
                            int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                            int month = AppUtils.parseIntOrDefault(1, dateParts[1]);
                            int day = AppUtils.parseIntOrDefault(1, dateParts[2]);
                            int index = findPeriodIndex(year, month, day);
                            if (index != -1) {
                                boolean keywordMatches = titleList.size() == 0
                                        || AppUtils.containsKeyword(titleList,
                                                cursor1.getString(cursor1.getColumnIndex("e_where")),
                                                cursor1.getString(cursor1.getColumnIndex("e_memo")));
                                boolean categoryMatches = whereIdList.size() == 0
                                        || AmountFormatter.matchesCategory(whereIdList,
                                                app.util.AppUtils.getLongColumn(cursor1, "e_cate", -1L),
                                                app.util.AppUtils.getLongColumn(cursor1, "e_subcate", -1L));
                                boolean cardMatches = subCategoryList.size() == 0
                                        || AmountFormatter.matchesCategory(subCategoryList,
                                                app.util.AppUtils.getLongColumn(cursor1, "e_card", -1L), -1L);
                                boolean dayMatches = AmountFormatter.matchesDayFilter(
                                        AppUtils.getDayOfWeek(year, month, day), priceText);
                                if (keywordMatches && categoryMatches && cardMatches && dayMatches) {
                                    PriceRecord record = (PriceRecord) arrayList2.get(index);
                                    double amount = ((PriceRecord) arrayList2.get(index)).amount;
                                    record.amount = AppUtils.parseDoubleOrDefault(
                                            cursor1.getString(cursor1.getColumnIndex("e_price")), 0.0) + amount;
                                }
                            }
                            cursor1.moveToNext();
                        }
                    }
                    cursor1.close();
                }
                // Running balance from the oldest period onwards
                double balance = 0.0;
                // Walking from the oldest record to index 0 makes each total the sum of its own
                // amount and all older ones. Example: amounts -5, 10, -20 (newest first) give
                // totals -15, -10 and -20.
                for (int index = arrayList2.size() - 1; index >= 0; index--) {
                    balance += ((PriceRecord) arrayList2.get(index)).amount;
                    ((PriceRecord) arrayList2.get(index)).total = balance;
                }
            }
        } else {
            // Row handling matches the spending pass of the 21–23 branch, except that the price is
            // added, so amounts grow with spending.
            Cursor cursor = appDatabase.querySpendingOrdered(null);
            if (cursor != null) {
                for (int row = 0; row < cursor.getCount(); row++) {
                    String dateText = cursor.getString(cursor.getColumnIndex("s_date"));
                    if (AppUtils.isBlank(dateText)) {
                        cursor.moveToNext();
                    } else {
                        String[] dateParts = AppUtils.splitToArray(dateText, '-', 3, false);
                        int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                        int month = AppUtils.parseIntOrDefault(1, dateParts[1]);
                        int day = AppUtils.parseIntOrDefault(1, dateParts[2]);
                        int index;
                        // Day-50 rows are placed as in the 21–23 pass: type 1 uses the looked-up
                        // date, type 2 matches by month, and type 3 uses the pay-date range check.
                        if (day == 50) {
                            if (calendarType == 1) {
                                String[] cardParts = AppUtils.splitToArray(appDatabase.getSpendingDate(AppUtils.parseLongOr(0L,
                                        cursor.getString(cursor.getColumnIndex("s_cardmonth"))) - 1000L), '-', 3, false);
                                endYear = AppUtils.parseIntOrDefault(2010, cardParts[0]);
                                endMonth = AppUtils.parseIntOrDefault(1, cardParts[1]);
                                endDay = AppUtils.parseIntOrDefault(1, cardParts[2]);
                                index = findPeriodIndex(endYear, endMonth, endDay);
                            } else if (calendarType == 2) {
                                index = findMonthIndex(year, month);
                            } else {
                                if (monthStartDay == 32) {
                                    calendar3.set(year, month - 1, 1);
                                    calendar3.set(5, calendar3.getActualMaximum(5));
                                } else {
                                    calendar3.set(year, month - 1, monthStartDay);
                                }
                                int payYear = calendar3.get(1);
                                int payMonth = calendar3.get(2) + 1;
                                int payDay = calendar3.get(5);
                                EntryForm form = (EntryForm) this.source;
                                long rangeStart = form.flags * 1500L + form.repeatDays * 100L + form.repeatWeeks;
                                long rangeEnd = form.repeatMonths * 1500L + form.repeatYears * 100L + form.colorIndex;
                                long payValue = payYear * 1500L + payMonth * 100L + payDay;
                                if (rangeStart <= payValue && payValue <= rangeEnd) {
                                    index = findMonthIndex(year, month);
                                } else {
                                    index = -1;
                                }
                            }
                        } else {
                            index = findPeriodIndex(year, month, day);
                        }
                        if (index != -1) {
                            boolean keywordMatches = titleList.size() == 0
                                    || AppUtils.containsKeyword(titleList,
                                            cursor.getString(cursor.getColumnIndex("s_where")),
                                            cursor.getString(cursor.getColumnIndex("s_memo")));
                            boolean categoryMatches = whereIdList.size() == 0
                                    || AmountFormatter.matchesCategory(whereIdList,
                                            app.util.AppUtils.getLongColumn(cursor, "s_cate", -1L),
                                            app.util.AppUtils.getLongColumn(cursor, "s_subcate", -1L));
                            boolean cardMatches = subCategoryList.size() == 0
                                    || AmountFormatter.matchesCategory(subCategoryList,
                                            app.util.AppUtils.getLongColumn(cursor, "s_card", -1L), -1L);
                            int dayOfWeek;
                            // As above, the weekly day-50 case depends on the end date looked up
                            // for this row a few lines earlier.
                            if (calendarType == 1 && day == 50) {
                                dayOfWeek = AppUtils.getDayOfWeek(endYear, endMonth, endDay);
                            } else if (day == 50) {
                                dayOfWeek = 0;
                            } else {
                                dayOfWeek = AppUtils.getDayOfWeek(year, month, day);
                            }
                            boolean dayMatches = AmountFormatter.matchesDayFilter(dayOfWeek, priceText);
                            if (keywordMatches && categoryMatches && cardMatches && dayMatches) {
                                PriceRecord record = (PriceRecord) arrayList2.get(index);
                                double amount = ((PriceRecord) arrayList2.get(index)).amount;
                                record.amount = AppUtils.parseDoubleOrDefault(
                                        cursor.getString(cursor.getColumnIndex("s_price")), 0.0) + amount;
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            // Moving average over the span that fits the period type
            int averageSpan = availableWeeks;
            // Span choice mirrors the earnings branch: weeks for type 1, months for 2, years for
            // 3.
            if (calendarType != 1) {
                if (calendarType == 2) {
                    averageSpan = availableMonths;
                } else {
                    averageSpan = availableYears;
                }
            }

            // Same trailing average as in the earnings branch, over the spending amounts.
            for (int index = arrayList2.size() - 1; index >= 0; index--) {
                double sum = 0.0;
                for (int j = 0; j < Math.min(averageSpan, arrayList2.size() - index); j++) {
                    sum += ((PriceRecord) arrayList2.get(index + j)).amount;
                }
                ((PriceRecord) arrayList2.get(index)).total = sum / Math.min(averageSpan, arrayList2.size() - index);
            }
        }
        // Runs after every cursor is closed. The records remain in the shared list for callers.
        appDatabase.closeHelper();
    }

    /**
     * helper must be non-null, because its application context supplies the default preferences
     * that buildReport reads. data stays null until getBudgetState first runs.
     */
    public ReportManager(Context helper) {
        variant = 4;
        this.helper = helper;
        prefs = PreferenceManager.getDefaultSharedPreferences(helper.getApplicationContext());
    }
}
