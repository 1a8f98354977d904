/*
 * Computes a monthly period that begins on a configurable day of the month, plus the whole-week
 * grid covering it. year and month name the month the period starts in; recalculate derives the
 * start and end dates with millisecond bounds, then widens the range back to a week start and
 * forward to a week end. Every constructor and setter sets year and month and then calls
 * recalculate, keeping all derived fields in step. nextMonth stops at December 2050, previousMonth
 * and setYearMonth at January 2000.
 */
package app.ui;

import java.util.Calendar;

public final class MonthCalendar {
    /**
     * Day of month a period starts on; 32 means periods anchored on each month's last day.
     */
    public final int startDay;
    /**
     * Compared with Calendar.DAY_OF_WEEK, where 1 is Sunday and 2 is Monday.
     */
    public final int weekStartDay;
    public int year;
    /**
     * 1-based month, unlike Calendar's 0-based months; nextMonth and previousMonth treat year 0 as
     * unset.
     */
    public int month;
    public long rangeStartMillis;
    public int startYear;
    public int startMonth;
    public int startDayOfMonth;
    public long rangeEndMillis;
    public int endYear;
    public int endMonth;
    public int endDayOfMonth;
    public int firstYear;
    public int firstMonth;
    public int firstDay;
    public long firstDayMillis;
    public int lastYear;
    public int lastMonth;
    public int lastDay;
    public int dayOffset;

    public MonthCalendar(int startDay, int weekStartDay) {
        this.startDay = startDay;
        this.weekStartDay = weekStartDay;
        resetToCurrentMonth();
    }

    public MonthCalendar(int startDay, int weekStartDay, int year, int month) {
        this.startDay = startDay;
        this.weekStartDay = weekStartDay;
        setYearMonth(year, month);
    }

    /**
     * Field numbers 11 to 14 are Calendar's HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this
     * moves the calendar to midnight of its day.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    public final void recalculate() {
        Calendar calendar = Calendar.getInstance();
        int startDay = this.startDay;
        // For 32, a period runs from the month's last day to the day before the next month's last
        // day, e.g. January 2023 gives January 31 to February 27.
        if (startDay == 32) {
            this.startYear = this.year;
            this.startMonth = this.month;
            calendar.set(this.startYear, this.startMonth - 1, 1);
            this.startDayOfMonth = calendar.getActualMaximum(5);
            calendar.add(2, 1);
            this.endYear = calendar.get(1);
            this.endMonth = calendar.get(2) + 1;
            this.endDayOfMonth = calendar.getActualMaximum(5) - 1;
        } else {
            int year = this.year;
            this.startYear = year;
            int month = this.month;
            this.startMonth = month;
            this.startDayOfMonth = startDay;
            this.endYear = year;
            this.endMonth = month;
            // A period normally ends the day before startDay in the next month, e.g. startDay 15
            // in March 2023 ends April 14; only startDay 1 gives 31, which stays in the same
            // month.
            this.endDayOfMonth = this.startDay + 30;
            if (this.endDayOfMonth > 31) {
                int endDayOfMonth = this.startDay;
                this.endDayOfMonth = endDayOfMonth - 1;
                this.endMonth = month + 1;
            }
            if (this.endMonth > 12) {
                this.endMonth -= 12;
                this.endYear = year + 1;
            }
            // A start day the month lacks moves the start to the 1st of the next month, e.g.
            // startDay 30 in February starts March 1.
            if (month == 2 && ((year % 4 != 0 || year % 100 == 0 && year % 400 != 0) && startDay == 29 || startDay == 30 || startDay == 31)) {
                this.startMonth = 3;
                this.startDayOfMonth = 1;
            } else if ((month == 4 || month == 6 || month == 9 || month == 11) && startDay == 31) {
                this.startMonth = month + 1;
                this.startDayOfMonth = 1;
            }
            int endMonth = this.endMonth;
            if (endMonth == 2) {
                int endYear = this.endYear;
                // An end day past the month's length is clamped to its last day, e.g. February 30
                // becomes the 28th, or the 29th in a leap year.
                if ((endYear % 4 != 0 || endYear % 100 == 0 && endYear % 400 != 0) && this.endDayOfMonth == 29 || this.endDayOfMonth == 30 || this.endDayOfMonth == 31) {
                    this.endDayOfMonth = (endYear % 4 != 0 || endYear % 100 == 0) && endYear % 400 != 0 ? 28 : 29;
                }
            } else if ((endMonth == 4 || endMonth == 6 || endMonth == 9 || endMonth == 11) && this.endDayOfMonth == 31) {
                this.endDayOfMonth = 30;
            }
        }
        calendar.set(this.startYear, this.startMonth - 1, this.startDayOfMonth, 0, 0, 0);
        calendar.set(14, 0);
        this.rangeStartMillis = calendar.getTimeInMillis();
        calendar.set(this.endYear, this.endMonth - 1, this.endDayOfMonth, 23, 59, 59);
        calendar.set(14, 999);
        this.rangeEndMillis = calendar.getTimeInMillis();
        // Setting only the date keeps the 23:59:59.999 time from the step above, which clearTime
        // resets.
        calendar.set(this.startYear, this.startMonth - 1, this.startDayOfMonth);
        while (calendar.get(7) != this.weekStartDay) {
            calendar.add(5, -1);
        }
        clearTime(calendar);
        this.firstYear = calendar.get(1);
        this.firstMonth = calendar.get(2) + 1;
        this.firstDay = calendar.get(5);
        this.firstDayMillis = calendar.getTimeInMillis();
        calendar.set(this.endYear, this.endMonth - 1, this.endDayOfMonth);
        clearTime(calendar);
        // Rounding rather than truncating absorbs days of 23 or 25 hours at daylight-saving
        // changes.
        this.dayOffset = (int) Math.round((calendar.getTimeInMillis() - this.firstDayMillis) / 86400000.0d) + 1;
        // extend to the last day of a week so that more than four weeks are shown
        while (true) {
            // The day whose DAY_OF_WEEK % 7 equals weekStartDay - 1 is the week's last day, e.g.
            // Saturday (7) when weeks start on Sunday; the grid thus spans at least 35 days.
            if (calendar.get(7) % 7 == this.weekStartDay - 1 && this.dayOffset > 28) {
                this.lastYear = calendar.get(1);
                this.lastMonth = calendar.get(2) + 1;
                this.lastDay = calendar.get(5);
                calendar.getTimeInMillis();
                return;
            }
            calendar.add(5, 1);
            clearTime(calendar);
            this.dayOffset = (int) Math.round((calendar.getTimeInMillis() - this.firstDayMillis) / 86400000.0d) + 1;
        }
    }

    public final void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        if (this.year < 2000) {
            this.year = 2000;
            this.month = 1;
        }
        recalculate();
    }

    public final void resetToCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Today belongs to the previous month's period when it falls before the start day; with 32
        // only the month's last day counts as current, e.g. startDay 15 on March 10 selects
        // February.
        int startDay = this.startDay == 32 ? calendar.getActualMaximum(5) : this.startDay;
        if (calendar.get(5) < startDay) {
            calendar.add(2, -1);
        }
        this.year = calendar.get(1);
        this.month = calendar.get(2) + 1;
        recalculate();
    }

    public final void nextMonth() {
        if (this.year == 0) {
            Calendar.getInstance();
            resetToCurrentMonth();
        } else if (++this.month == 13) {
            this.year++;
            this.month = 1;
        }
        if (this.year > 2050) {
            this.year = 2050;
            this.month = 12;
        }
        recalculate();
    }

    public final void previousMonth() {
        if (this.year == 0) {
            Calendar.getInstance();
            resetToCurrentMonth();
        } else if (--this.month == 0) {
            this.year--;
            this.month = 12;
        }
        if (this.year < 2000) {
            this.year = 2000;
            this.month = 1;
        }
        recalculate();
    }
}
