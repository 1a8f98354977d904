/*
 * Completion callback that makes a screen's navigation and filter buttons clickable again, and the
 * ContentFragment tabs too when that fragment is present. The mode chosen at construction decides
 * whether the stored fragment is treated as a SpendingFragment (0) or an EarningFragment (anything
 * else), each with its own set of buttons.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;


/**
 * Used as a DoneCallback, so onDone runs once the operation that had disabled these buttons is
 * finished.
 */
public final class ClickableEnabler implements DoneCallback {

    /**
     * Must match the fragment's real type, or the cast in onDone throws ClassCastException.
     */
    public final int mode;
    public final Fragment fragment;

    public ClickableEnabler(Fragment entryPagerFragment, int i){
        mode = i;
        fragment = entryPagerFragment;
    }

    @Override
    public final void onDone() {
        switch (mode) {
            case 0: {
                SpendingFragment host = (SpendingFragment) fragment;
                // The fragment's context must be an ActivitySPBook, as the cast requires, so that
                // its support fragment manager can be reached.
                ActivitySPBook context = (ActivitySPBook) host.context;

                ContentFragment val = (ContentFragment) context.getSupportFragmentManager().findFragmentByTag("ContentFragment");

                // Tabs are re-enabled only if the tagged fragment is attached; a missing one is
                // skipped rather than failing.
                if (val != null) {
                    val.setTabsClickable(true);
                }
                host.monthButton.setClickable(true);
                host.sumButton.setClickable(true);
                host.prevMonthButton.setClickable(true);

                host.nextMonthButton.setClickable(true);
                host.cardKindButton.setClickable(true);

                host.cateKindButton.setClickable(true);
                host.clModeButton.setClickable(true);

                break;
            }

            // The earning screen has three sub buttons where the spending screen has the card,
            // category and cl mode buttons.
            default: {
                EarningFragment context1 = (EarningFragment) fragment;
                ActivitySPBook context = (ActivitySPBook) context1.context;

                ContentFragment val = (ContentFragment) context.getSupportFragmentManager().findFragmentByTag("ContentFragment");

                if (val != null) {
                    val.setTabsClickable(true);
                }
                context1.monthButton.setClickable(true);
                context1.sumButton.setClickable(true);
                context1.prevMonthButton.setClickable(true);

                context1.nextMonthButton.setClickable(true);
                context1.subButtonA.setClickable(true);

                context1.subButtonB.setClickable(true);
                context1.subButtonC.setClickable(true);

                break;
            }

        }
    }

}
