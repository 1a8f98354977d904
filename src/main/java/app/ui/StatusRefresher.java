/*
 * Callback that, when done, asks its SearchFragment to fetch data again with true. Both kind
 * values take the same action, so kind does not change the behaviour.
 */
package app.ui;

public final class StatusRefresher implements DoneCallback {
    public final int kind;
    public final SearchFragment owner;

    public StatusRefresher(SearchFragment searchFragment, int i) {
        this.kind = i;
        this.owner = searchFragment;
    }

    @Override
    public final void onDone() {
        int i = this.kind;
        SearchFragment searchFragment = this.owner;
        switch (i) {
            case 0:
                searchFragment.fetchData(true);
                break;
            default:
                searchFragment.fetchData(true);
                break;
        }
    }
}
