package app.ui;

/**
 * One shortcutlist row (quick-entry template): h_price, h_aumode (kind; 20 marks the empty
 * placeholder row), h_audate (flags), id, category, subcategory, card, place and memo.
 */
public final class RecurringEntry {
    public final double price;
    public final int kind;
    public final int flags;
    public final long id;
    public final long categoryId;
    public final long subcategoryId;
    public final long cardId;
    public final String where;
    public final String note;

    public RecurringEntry(double price, int kind, int flags, long id, long categoryId, long subcategoryId, long cardId,
                          String where, String note) {
        this.price = price;
        this.kind = kind;
        this.flags = flags;
        this.id = id;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.cardId = cardId;
        this.where = where;
        this.note = note;
    }
}
