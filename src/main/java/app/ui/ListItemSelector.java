/*
 * Reacts to an index chosen in EarningFragment's list. Mode 0 and any mode above 2 show the record
 * menu. Mode 1 builds an action for the item, running it at once when BudgetStore already holds
 * its category map and otherwise starting it on a new thread after a loading step. Mode 2 either
 * starts a new entry dated from the item or loads the stored record.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Calendar;

import app.db.ActivityHost;

public final class ListItemSelector implements IndexListener {
    public final int mode;
    public final EarningFragment owner;

    public ListItemSelector(EarningFragment earningFragment, int kind) {
        this.mode = kind;
        this.owner = earningFragment;
    }

    @Override
    public final void onIndex(int position) {
        int kind = this.mode;
        EarningFragment earningFragment = this.owner;
        switch (kind) {
            case 0:
                EarningFragment.showRecordMenu(earningFragment, position);
                return;
            case 1:
                ArrayList itemsList = earningFragment.listAdapter.getItems();
                // Out-of-range positions are ignored in this mode only.
                if (position >= 0 && position < itemsList.size()) {
                    Object[] selectionRef = {BudgetStore.getInstance().categoryIdMap};
                    ActivityHost tagSelector = new ActivityHost(earningFragment, 26);
                    androidx.activity.IndexedTaskDispatcher action = new androidx.activity.IndexedTaskDispatcher(earningFragment, itemsList, position, 11);
                    // A null map means the category data is not loaded yet. The work then goes to
                    // a background thread that is given both tagSelector and the action, instead
                    // of running action directly.
                    if (selectionRef[0] == null) {
                        Thread job = new Thread(new com.amazon.aps.shared.util.FourArgTaskDispatcher(null, earningFragment.context, tagSelector, action, 4));
                        job.start();
                    } else {
                        action.run();
                    }
                }
                return;
            case 2:
                ArrayList items = earningFragment.listAdapter.getItems();
                Calendar todayCalendar = Calendar.getInstance();
                // Type 0 items start a new entry unless their day field is 50, in which case
                // nothing happens.
                if (((RecordItem) items.get(position)).type == 0) {
                    if (((RecordItem) items.get(position)).day != 50) {
                        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                        // zero-based, hence the +1, so January is 0 + 1 = 1 to match the stored
                        // month.
                        if (todayCalendar.get(1) == ((RecordItem) items.get(position)).year && todayCalendar.get(2) + 1 == ((RecordItem) items.get(position)).month && todayCalendar.get(5) == ((RecordItem) items.get(position)).day) {
                            earningFragment.entry = new StatsRecord2();
                            earningFragment.entry.setDate(((RecordItem) items.get(position)).year, ((RecordItem) items.get(position)).month, ((RecordItem) items.get(position)).day);
                            StatsRecord2 entry = earningFragment.entry;
                            // Only an entry dated today gets the current HOUR_OF_DAY (field 11)
                            // and MINUTE (field 12). Other days keep whatever StatsRecord2 starts
                            // with.
                            int hour = todayCalendar.get(11);
                            int minute = todayCalendar.get(12);
                            entry.typeKind = hour;
                            entry.subtype = minute;
                        } else {
                            earningFragment.entry = new StatsRecord2();
                            earningFragment.entry.setDate(((RecordItem) items.get(position)).year, ((RecordItem) items.get(position)).month, ((RecordItem) items.get(position)).day);
                        }
                        earningFragment.restoreCdManu();
                    }
                } else if (((RecordItem) items.get(position)).type == 1 || ((RecordItem) items.get(position)).type == 3) {
                    earningFragment.entry = new StatsRecord2();
                    earningFragment.loadRecord(((RecordItem) earningFragment.listAdapter.getItems().get(position)).id);
                }
                return;
            default:
                EarningFragment.showRecordMenu(earningFragment, position);
                return;
        }
    }
}
