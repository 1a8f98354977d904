/*
 * Dispatches clicks for the pattern screen by mode. Mode 0 asks the fragment to reload, mode 1
 * maps the three tab buttons to pager pages 0 to 2, and any other mode sends a delete request to
 * whichever tab the pager currently shows.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.R;

public final class TabClickListener2 implements View.OnClickListener {
    public final PatternFragment fragment;
    public final int mode;

    public TabClickListener2(PatternFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                PatternFragment.requestReload(fragment);
                break;
            case 1:
                int id = view.getId();
                if (id == R.id.pattern_tab_button_a) {
                    // startPage is recorded even when the pager is null; only the page change is
                    // skipped then. A view id that is not one of the three buttons changes
                    // nothing.
                    fragment.startPage = 0;
                    if (fragment.pager != null)
                        fragment.pager.setCurrentItem(0);
                } else if (id == R.id.pattern_tab_button_b) {
                    fragment.startPage = 1;
                    if (fragment.pager != null)
                        fragment.pager.setCurrentItem(1);
                } else if (id == R.id.pattern_tab_button_c) {
                    fragment.startPage = 2;
                    if (fragment.pager != null)
                        fragment.pager.setCurrentItem(2);
                }
                break;
            default:
                // With no pager, page 0 is assumed, so the loaded tab receives the delete, and
                // pages above 2 do nothing. Each tab is given the same fixed argument, -23129L.
                int currentItem = fragment.pager != null ? fragment.pager.getCurrentItem() : 0;
                switch (currentItem) {
                    case 0:
                        fragment.getLoadedTab().deleteItem(-23129L);
                        break;
                    case 1:
                        fragment.getCustomTab().requestDelete(-23129L);
                        break;
                    case 2:
                        fragment.getPriceTab().deleteItem(-23129L);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
