/*
 * On execute, closes multi-select on the fragment if it needs a reload, then resets and refreshes
 * it. Both modes do exactly this, so mode has no effect.
 */
package app.ui;

public final class PriceTabReloadCallback implements ActionCallback2 {
    public final int mode;
    public final ClickFragment3 holder;

    public PriceTabReloadCallback(ClickFragment3 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void execute() {
        ClickFragment3 fragment = this.holder;
        switch (this.mode) {
            case 0:
                // Multi-select is finished before the reset, so the refresh runs with selection
                // mode already closed.
                if (fragment.needsReload) {
                    ClickFragment3.finishMultiSelect(fragment);
                }

                ClickFragment3.resetAndRefresh(fragment);
                break;
            default:
                if (fragment.needsReload) {
                    ClickFragment3.finishMultiSelect(fragment);
                }

                ClickFragment3.resetAndRefresh(fragment);
        }

    }
}
