package app.ui;

/**
 * One row of the expense/income/search lists. type: 0 day header, 1 entry, 2 empty filler,
 * 3 entry booked to the whole month (day 50). count holds s_cardmonth (above 1 for card
 * instalments; the entry count on headers), selected the multi-select mark, bold an opened day header.
 */
public final class RecordItem {
    public final int kind;
    public final int type;
    public final long id;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int flags;
    public final String title;
    public final String memo;
    public final long category;
    public final long subcategory;
    public final long card;
    public final long count;
    public final double price;
    public boolean selected;
    public final boolean bold;

    public RecordItem(int kind, int type, long id, int year, int month, int day, int hour, int minute, int flags,
                      String title, String memo, long category, long subcategory, long card, long count, double price,
                      boolean bold) {
        this.kind = kind;
        this.type = type;
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.flags = flags;
        this.title = title;
        this.memo = memo;
        this.category = category;
        this.subcategory = subcategory;
        this.card = card;
        this.count = count;
        this.price = price;
        this.bold = bold;
    }
}
