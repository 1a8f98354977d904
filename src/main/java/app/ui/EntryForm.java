/*
 * Holds the fields of one entry form as public values that callers set directly. The constructor
 * zeroes kind and flags and sets the five text fields to empty strings, so none of them start as
 * null.
 */
package app.ui;

public final class EntryForm {
    public int colorIndex;
    public int day;
    public int flags;
    public int hour;
    public int kind;
    public int month;
    public int repeatDays;
    public int repeatMonths;
    public int repeatWeeks;
    public int repeatYears;
    public String categoryText;
    public String priceText;
    public String subCategoryText;
    public String titleText;
    public String whereText;
    public int year;
    public int minute;

    public EntryForm() {
        this.kind = 0;
        this.flags = 0;
        this.clearTexts();
    }

    public final void clearTexts() {
        this.whereText = "";
        this.categoryText = "";
        this.subCategoryText = "";
        this.priceText = "";
        this.titleText = "";
    }

    /**
     * With delete true, an eight-character text loses its first character, a seven-character one
     * is kept and any other is cleared; a remainder of "FFFFFFF" is cleared too. With delete
     * false, seven characters gain a leading F, eight are kept and any other length is cleared.
     * For example, "1234567" becomes "F1234567" and back again. priceText must not be null.
     */
    public final void adjustPriceText(boolean delete) {
        String priceText;
        if (delete) {
            if (this.priceText.length() == 8) {
                priceText = this.priceText;
                this.priceText = priceText.substring(1, priceText.length());
                if (this.priceText.equals("FFFFFFF")) {
                    this.priceText = "";
                }
            }
            else if (this.priceText.length() != 7) {
                this.priceText = "";
            }
        }
        else if (this.priceText.length() == 7) {
            this.priceText = "F" + this.priceText;
        }
        else if (this.priceText.length() != 8) {
            this.priceText = "";
        }

    }

    public final void setValues(int flags, int repeatDays, int repeatWeeks, int repeatMonths, int repeatYears, int colorIndex) {
        this.flags = flags;
        this.repeatDays = repeatDays;
        this.repeatWeeks = repeatWeeks;
        this.repeatMonths = repeatMonths;
        this.repeatYears = repeatYears;
        this.colorIndex = colorIndex;
    }
}
