/*
 * After a task completes, shows the review prompt and reloads data on the fragment that started
 * it. kind 0 treats the fragment as a SpendingFragment and every other kind as an EarningFragment.
 * A mismatched fragment type throws ClassCastException.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public final class DeferredFragmentAction implements DoneCallback {
    public final int kind;
    public final Fragment fragment;

    public DeferredFragmentAction(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onDone() {
        int kind = this.kind;
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                SpendingFragment spendingFragment = (SpendingFragment) fragment;
                AppUtils.showReviewPrompt(spendingFragment.context);
                spendingFragment.reloadData();
                return;
            default:
                EarningFragment earningFragment = (EarningFragment) fragment;
                AppUtils.showReviewPrompt(earningFragment.context);
                earningFragment.reloadData();
                return;
        }
    }
}
