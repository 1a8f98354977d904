package app.ui;

/**
 * Reload trigger: finishes the pending multi-select step if needed, then resets and refreshes the owner.
 */
public final class ReloadRunnable implements ActionCallback2 {
    public final int kind;
    public final PatternLdFragment target;

    public ReloadRunnable(PatternLdFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind runs the same steps. When pendingRefresh is set, the multi-select is finished
     * before the reset and reload.
     */
    @Override
    public final void execute() {
        switch (kind) {
        default:
        case 0:
            {
                PatternLdFragment owner = target;
                if(owner.pendingRefresh) {
                    PatternLdFragment.finishMultiSelect(owner);
                }

                // Reload the list.
                PatternLdFragment.resetAndRefresh(owner);
                break;
            }
        case 1:
            {
                PatternLdFragment owner2 = target;
                if(owner2.pendingRefresh) {
                    PatternLdFragment.finishMultiSelect(owner2);
                }
                PatternLdFragment.resetAndRefresh(owner2);
                break;
            }
        }
    }
}
