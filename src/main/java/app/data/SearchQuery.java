package app.data;

/**
 * A word search to open: mode 1 searches expenses, 2 income; text is the word.
 */
public final class SearchQuery {
    public final int mode;
    public String text;

    public SearchQuery(int mode) {
        this.mode = mode;
    }
}
