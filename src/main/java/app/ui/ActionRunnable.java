/*
 * Callback that, when executed, refreshes the pattern list if it is still loading and then marks
 * ads as enabled on it.
 */
package app.ui;

public final class ActionRunnable implements ActionCallback2 {
    public final int initialValue;
    public final PatternListFragment view;

    public ActionRunnable(PatternListFragment patternListFragment, int i) {
        this.initialValue = i;
        this.view = patternListFragment;
    }

    @Override
    public final void execute() {
        // Every value of initialValue takes the same path, so the refresh runs only while
        // view.loading is true, and markAdsEnabled always runs after it.
        switch (this.initialValue) {
            case 0:
                if (this.view.loading) {
                    PatternListFragment.dismissAndRefresh(this.view);
                }
                PatternListFragment.markAdsEnabled(this.view);
                return;
            default:
                if (this.view.loading) {
                    PatternListFragment.dismissAndRefresh(this.view);
                }
                PatternListFragment.markAdsEnabled(this.view);
                return;
        }
    }
}
