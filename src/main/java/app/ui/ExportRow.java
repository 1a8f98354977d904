package app.ui;

/**
 * One search result row (an expense or income record): date and time, place (note), memo (tag),
 * category, subcategory and card ids, s_cardmonth (count) and amount. The batch editors change
 * categoryId/subCategoryId/cardId in place after writing them.
 */
public final class ExportRow {
    public long id;
    public int year, month, day, weekday, hour, minute;
    public String note, tag;
    public long categoryId, subCategoryId, cardId, count;
    public double amount;

    public ExportRow(long id, int year, int month, int day, int weekday, int hour, int minute, String note, String tag,
                     long categoryId, long subCategoryId, long cardId, long count, double amount) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.weekday = weekday;
        this.hour = hour;
        this.minute = minute;
        this.note = note;
        this.tag = tag;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.cardId = cardId;
        this.count = count;
        this.amount = amount;
    }
}
