/*
 * On completion, refreshes the owning BalanceDataFragment through its static refreshFragment;
 * every kind leads to the same refresh.
 */
package app.ui;


public final class OptionTask implements DoneCallback {
    public final int kind;
    public final BalanceDataFragment owner;

    public OptionTask(BalanceDataFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        switch (kind) {
            case 0:
                BalanceDataFragment.refreshFragment(owner);
                return;
            default:
                BalanceDataFragment.refreshFragment(owner);
                return;
        }
    }
}
