package app.ui;

/**
 * Simple data holder pairing a database row ID with a display title string.
 */
public final class IdTitlePair {

    /**
     * Row ID as read from the database.
     */
    public final long id;
    public final String title;

    public IdTitlePair(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
