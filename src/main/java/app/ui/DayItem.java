package app.ui;

/**
 * One day cell of CalendarGrid: the date, its weekday, the day's entry count and total, and the
 * selection, in-month and holiday flags.
 */
public final class DayItem {
    public int year;
    public int month;
    public int day;
    public int dayOfWeek;
    public long entryCount;
    public double amount;
    public boolean selected;
    public boolean inMonth;
    public boolean holiday;
    public boolean enabled;
}
