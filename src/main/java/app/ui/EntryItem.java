package app.ui;

/**
 * One favoptionlist row (shortcut template, memo tag, saved stats/chart filter): id, fo_kind,
 * fo_title and the eleven fo_drza..fo_drzk values in order.
 */
public final class EntryItem {
    public final long id;
    public final String kind;
    public final String title;
    public final String[] values;

    public EntryItem(long id, String kind, String title, String... values) {
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.values = values;
    }
}
