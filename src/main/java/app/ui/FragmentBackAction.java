/*
 * When done, reloads records from 0L: action 0 casts the fragment to SpendingFragment and calls
 * loadRecords, and any other action casts it to EarningFragment and calls loadRecord, so a
 * mismatched fragment throws ClassCastException.
 */
package app.ui;

import androidx.fragment.app.Fragment;


public final class FragmentBackAction implements DoneCallback {
    public final int action;
    public final Fragment fragment;


    public FragmentBackAction(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onDone() {
        int action = this.action;
        Fragment fragment = this.fragment;
        switch (action) {
            case 0:
                ((SpendingFragment)fragment).loadRecords(0L);
                return;
            default:
                ((EarningFragment) fragment).loadRecord(0L);
        }
    }
}
