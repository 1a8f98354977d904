/*
 * Completion callback that refreshes a BalanceDataFragment when onDone fires; the stored mode
 * selects a branch, but every branch calls refreshFragment.
 */
package app.ui;

public final class SwitchTaskRunner implements DoneCallback {
    public final int mode;
    public final BalanceDataFragment repository;

    public SwitchTaskRunner(BalanceDataFragment repository, int mode) {
        this.mode = mode;
        this.repository = repository;
    }

    @Override // app.ui.AppUtils
    public final void onDone() {
        int mode = this.mode;
        BalanceDataFragment balanceDataFragment = this.repository;
        switch (mode) {
            case 0:
                // refreshFragment is static and takes the fragment as an argument, so this method
                // does not dereference the repository itself.
                BalanceDataFragment.refreshFragment(balanceDataFragment);
                return;
            default:
                BalanceDataFragment.refreshFragment(balanceDataFragment);
                return;
        }
    }
}
