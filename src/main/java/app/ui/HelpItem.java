package app.ui;

/**
 * One row of R.array.spb_help ("title|text|searchWord|url"); the search matches title, text and
 * searchWord.
 */
public final class HelpItem {
    public final String title;
    public final String text;
    public final String searchWord;
    public final String url;

    public HelpItem(String title, String text, String searchWord, String url) {
        this.title = title;
        this.text = text;
        this.searchWord = searchWord;
        this.url = url;
    }
}
