package app.ui;

/**
 * One period of the stats and chart reports: year and month of the period (month 0 for a whole
 * year), its date range, the summed amount, and total (the moving average or the running balance).
 */
public final class PriceRecord {
    public final int year;
    public final int month;
    public final int startYear;
    public final int startMonth;
    public final int startDay;
    public final int endYear;
    public final int endMonth;
    public final int endDay;
    public double amount;
    public double total;
    public boolean selected;

    public PriceRecord(int year, int month, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.year = year;
        this.month = month;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }
}
