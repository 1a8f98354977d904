/*
 * Locks a screen's controls when a DoneCallback fires, by turning off clickability on the shared
 * content tabs and on the owning fragment's month, sum, paging and mode buttons. Kind 0 expects a
 * SpendingFragment owner and any other kind expects an EarningFragment. A mismatched owner fails
 * with a ClassCastException, as does a context that is not an ActivitySPBook. Nothing here turns
 * the controls back on.
 */
package app.ui;

import androidx.fragment.app.Fragment;


import com.braleria.spbook.ActivitySPBook;

public final class ClickLocker implements DoneCallback {

    public final int kind;
    public final Fragment owner;

    public ClickLocker(Fragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    public final void onDone() {
        switch (this.kind) {
            case 0: {
                SpendingFragment spendingFragment = (SpendingFragment) this.owner;
                // The tab host is looked up by its fragment tag on each call; if it is not found,
                // the tabs are left as they are and only this fragment's own buttons are locked.
                ContentFragment f = (ContentFragment) ((ActivitySPBook)spendingFragment.context).getSupportFragmentManager().findFragmentByTag("ContentFragment");
                if (f != null) {
                    f.setTabsClickable(false);
                }
                spendingFragment.monthButton.setClickable(false);
                spendingFragment.sumButton.setClickable(false);
                spendingFragment.prevMonthButton.setClickable(false);
                spendingFragment.nextMonthButton.setClickable(false);
                spendingFragment.cardKindButton.setClickable(false);
                spendingFragment.cateKindButton.setClickable(false);
                spendingFragment.clModeButton.setClickable(false);
                return ;
            }
            default: {
                EarningFragment earningFragment = (EarningFragment) this.owner;
                ContentFragment f = (ContentFragment) ((ActivitySPBook)earningFragment.context).getSupportFragmentManager().findFragmentByTag("ContentFragment");
                if (f != null) {
                    f.setTabsClickable(false);
                }
                earningFragment.monthButton.setClickable(false);
                earningFragment.sumButton.setClickable(false);
                earningFragment.prevMonthButton.setClickable(false);
                earningFragment.nextMonthButton.setClickable(false);
                earningFragment.subButtonA.setClickable(false);
                earningFragment.subButtonB.setClickable(false);
                earningFragment.subButtonC.setClickable(false);
            }
        }
    }
}
