package app.ui;

/**
 * One row of BudgetStore's daily (expense) or period (income) list. Entry rows carry the record;
 * header rows have id -1, the day's entry count in entryCount (entries carry s_cardmonth there),
 * category -1 when the day holds an uncategorised entry, and the day's totals in amount and
 * factoredAmount. inMonth marks rows inside the selected period.
 */
public final class Transaction {
    public final long id;
    public final int year;
    public final int month;
    public final int day;
    public final int dayOfWeek;
    public final int hour;
    public final int minute;
    public final String title;
    public final String memo;
    public final long category;
    public final long subcategory;
    public final long card;
    public final long entryCount;
    public final double amount;
    public final double factoredAmount;
    public final boolean inMonth;

    public Transaction(long id, int year, int month, int day, int dayOfWeek, int hour, int minute, String title, String memo,
                       long category, long subcategory, long card, long entryCount, double amount, double factoredAmount, boolean inMonth) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.memo = memo;
        this.category = category;
        this.subcategory = subcategory;
        this.card = card;
        this.entryCount = entryCount;
        this.amount = amount;
        this.factoredAmount = factoredAmount;
        this.inMonth = inMonth;
    }
}
