/*
 * Holds a date range as year, month and day parts. The six-argument form also computes
 * epoch-millisecond bounds in the device's default time zone; kind is 0 for that form and 1 for
 * the single-day form.
 */
package app.ui;

import java.util.Calendar;

public final class DateRange {
    public final int kind;
    public final long endMillis;
    public final long startMillis;
    public final int endDay;
    public final int endMonth;
    public final int endYear;
    public final int startDay;
    public final int startMonth;
    public final int startYear;

    public DateRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        Calendar instance = Calendar.getInstance();
        this.kind = 0;
        // A zero year means an open range: fall back to fixed bounds.
        if (startYear == 0) {
            this.startYear = 2000;
            this.startMonth = 1;
            this.startDay = 1;
        } else {
            this.startYear = startYear;
            this.startMonth = startMonth;
            this.startDay = startDay;
        }
        // As with the start, only the year is tested, so a zero endYear also discards whatever
        // endMonth and endDay held.
        if (endYear == 0) {
            this.endYear = 2050;
            this.endMonth = 12;
            this.endDay = 31;
        } else {
            this.endYear = endYear;
            this.endMonth = endMonth;
            this.endDay = endDay;
        }
        // Stored months are one-based and Calendar's are zero-based, so a month of 3 is passed as
        // 2; clearing the milliseconds puts startMillis exactly on midnight.
        instance.set(this.startYear, this.startMonth - 1, this.startDay, 0, 0, 0);
        instance.set(14, 0);
        this.startMillis = instance.getTimeInMillis();
        // The end bound is the last millisecond of endDay, so any time on that day stays inside
        // the range.
        instance.set(this.endYear, this.endMonth - 1, this.endDay, 23, 59, 59);
        instance.set(14, 999);
        this.endMillis = instance.getTimeInMillis();
    }

    public DateRange(int year, int month, int day) {
        this.kind = 1;
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
        this.endYear = year;
        this.endMonth = month;
        this.endDay = day;
        // The single-day form leaves both millisecond bounds at zero and is described only by its
        // year, month and day parts.
        this.startMillis = 0;
        this.endMillis = 0;
    }
}
