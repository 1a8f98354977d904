/*
 * Click handler for a CalendarSettings date picker, chosen by action: 0 flips showingDate and
 * refreshes visibility, 1 pages the month pager back one item and any other action pages it
 * forward, each move checked against the picker's year limits and page range.
 */
package app.ui;

import android.view.View;

public final class NavButtonListener implements View.OnClickListener {
    public final int action;
    public final CalendarSettings owner;

    public NavButtonListener(CalendarSettings owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        final CalendarSettings datePickerView = this.owner;
        switch (action) {
            case 0:
                datePickerView.showingDate ^= true;
                datePickerView.updateVisibility();
                return;
            case 1:
                int i = datePickerView.pageYear;
                // The year of the previous month decides the move, so from January of minYear the
                // button does nothing.
                if (datePickerView.pageMonth - 1 == 0) {
                    i--;
                }
                if (i >= datePickerView.minYear) {
                    int currentItem = datePickerView.monthPager.getCurrentItem() - 1;
                    // The pager only moves within indices 0 to 199.
                    if (currentItem >= 0 && currentItem < 200) {
                        datePickerView.monthPager.setCurrentItem(currentItem);
                        return;
                    }
                    return;
                }
                return;
            default:
                int i2 = datePickerView.pageYear;
                // Likewise, moving forward from December of maxYear does nothing.
                if (datePickerView.pageMonth + 1 == 13) {
                    i2++;
                }
                if (i2 <= datePickerView.maxYear) {
                    int currentItem2 = datePickerView.monthPager.getCurrentItem() + 1;
                    if (currentItem2 >= 0 && currentItem2 < 200) {
                        datePickerView.monthPager.setCurrentItem(currentItem2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
