/*
 * Runs the same steps for every kind value: if the target fragment's needsReload is set,
 * finishMultiSelect runs first, then resetAndRefresh runs unconditionally. When the finish step
 * runs, it always comes before the reset.
 */
package app.ui;

/**
 * Reload trigger: finishes the pending multi-select step if needed, then resets and refreshes the owner.
 */
public final class ReloadRunnable implements ActionCallback2 {
    public final int kind;
    public final ClickFragment2 target;

    public ReloadRunnable(ClickFragment2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
        // The default label falls into case 0, and case 1 repeats the same body, so the kind value
        // does not change the outcome.
        default:
        case 0:
            {
                ClickFragment2 owner = target;
                if(owner.needsReload) {
                    ClickFragment2.finishMultiSelect(owner);
                }

                // Reload the list.
                ClickFragment2.resetAndRefresh(owner);
                break;
            }
        case 1:
            {
                ClickFragment2 owner2 = target;
                if(owner2.needsReload) {
                    ClickFragment2.finishMultiSelect(owner2);
                }
                ClickFragment2.resetAndRefresh(owner2);
                break;
            }
        }
    }
}
