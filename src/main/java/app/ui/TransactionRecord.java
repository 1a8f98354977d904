/*
 * Holds one transaction or budget row, with a mutable budget and selection and check flags; the
 * second constructor copies every field, so changing a copy's fields leaves the source record
 * unchanged.
 */
package app.ui;

public final class TransactionRecord {
    public final int type;
    public final long startDate;
    public final long endDate;
    public final String name;
    public final String categoryId;
    public final String cardId;
    public final String dateText;
    public double budget;
    public final boolean isIncome;
    public final boolean isFixed;
    public boolean isSelected;
    public boolean isChecked;

    public TransactionRecord(int type, long startDate, long endDate, String name,
                             String categoryId, String cardId, String dateText, double budget,
                             int kind, boolean isIncome, String extra, boolean isSelected) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
        this.name = name;
        this.categoryId = categoryId;
        this.cardId = cardId;
        this.dateText = dateText;
        this.budget = budget;
        this.isIncome = isIncome;
        // isFixed is true when extra contains the EXFC marker; extra must not be null, or contains
        // throws NullPointerException.
        this.isFixed = extra.contains("EXFC");
        this.isSelected = isSelected;
        // Records built here always start unchecked, while a copy keeps its source's checked
        // state.
        this.isChecked = false;
    }

    public TransactionRecord(TransactionRecord other) {
        this.type = other.type;
        this.startDate = other.startDate;
        this.endDate = other.endDate;
        this.name = other.name;
        this.categoryId = other.categoryId;
        this.cardId = other.cardId;
        this.dateText = other.dateText;
        this.budget = other.budget;
        this.isIncome = other.isIncome;
        this.isFixed = other.isFixed;
        this.isSelected = other.isSelected;
        this.isChecked = other.isChecked;
    }
}
