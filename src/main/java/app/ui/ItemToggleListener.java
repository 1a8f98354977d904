/*
 * Reacts to a toggle on a calendar day for the spending screen (mode 0) or the earning screen (any
 * other mode), using the day at the given index in the calendar's day list. An enabled day with
 * the flag set starts a new entry and returns without reloading. An enabled day with the flag
 * clear sets the shared BudgetStore mode to 1, marks the day and stores its formatted date as the
 * pending key. A disabled day flips the calendar's includeAll flag. Both of the last two cases end
 * by reloading the fragment's data.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;


public final class ItemToggleListener implements ToggleListener {
    public final int mode;
    public final Fragment fragment;

    public ItemToggleListener(Fragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onToggle(int i, boolean z) {
        int i2 = this.mode;
        Fragment fragment = this.fragment;
        switch (i2) {
            case 0:
                SpendingFragment spendingFragment = (SpendingFragment) fragment;
                ArrayList items = spendingFragment.calendar.getDayList();
                // The index must be valid for getDayList(); the same list entry supplies the year,
                // month and day below.
                if (((DayItem) items.get(i)).enabled) {
                    if (z) {
                        spendingFragment.prepareRecord(-0.52124489d);
                        return;
                    } else {
                        BudgetStore.getInstance().expenseMode = 1;
                        spendingFragment.adapter.setDayMarked(((DayItem) items.get(i)).year, ((DayItem) items.get(i)).month, ((DayItem) items.get(i)).day, true);
                        spendingFragment.pendingKey = AppUtils.formatDate(((DayItem) items.get(i)).year, ((DayItem) items.get(i)).month, ((DayItem) items.get(i)).day);
                    }
                } else {
                    // Flipping includeAll here means two toggles on a disabled day restore the
                    // original setting.
                    spendingFragment.calendar.includeAll = !spendingFragment.calendar.includeAll;
                }
                spendingFragment.reloadData();
                return;
            default:
                EarningFragment earningFragment = (EarningFragment) fragment;
                ArrayList entries = earningFragment.calendarAdapter.getDayList();
                if (((DayItem) entries.get(i)).enabled) {
                    if (z) {
                        earningFragment.prepareNewEntry(-0.52124489d);
                        return;
                    } else {
                        BudgetStore.getInstance().incomeMode = 1;
                        earningFragment.listAdapter.setDayMarked(((DayItem) entries.get(i)).year, ((DayItem) entries.get(i)).month, ((DayItem) entries.get(i)).day, true);
                        earningFragment.pendingKey = AppUtils.formatDate(((DayItem) entries.get(i)).year, ((DayItem) entries.get(i)).month, ((DayItem) entries.get(i)).day);
                    }
                } else {
                    earningFragment.calendarAdapter.includeAll = !earningFragment.calendarAdapter.includeAll;
                }
                earningFragment.reloadData();
                return;
        }
    }
}
