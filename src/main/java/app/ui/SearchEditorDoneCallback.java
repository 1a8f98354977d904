package app.ui;

/**
 * Done-callback of the expense (0) or income (1) editor opened from a search row: the record may
 * have changed, so the search results are loaded again.
 */
public final class SearchEditorDoneCallback implements DoneCallback {
    public final SearchFragment host;
    public final int kind;

    public SearchEditorDoneCallback(SearchFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        host.fetchData(false);
    }
}
