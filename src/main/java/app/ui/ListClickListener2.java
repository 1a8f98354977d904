/*
 * Handles a row index from the spending list in one of several ways, chosen by mode. Mode 0 and
 * any mode above 2 show the row's item dialog. Mode 1 runs a row action, first loading the
 * category map in the background if the store has none. Mode 2 starts a new record for a dated row
 * or reloads a saved one.
 */
package app.ui;

import android.content.Context;


import java.util.ArrayList;
import java.util.Calendar;

public final class ListClickListener2 implements IndexListener {
    public final int mode;
    public final SpendingFragment adapter;

    public ListClickListener2(SpendingFragment adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onIndex(int position) {
        SpendingFragment fragment = this.adapter;
        StatsRecord2 draft;
        int hour;
        int minute;
        switch (this.mode) {
            case 0:
                SpendingFragment.showItemDialog(fragment, position);
                break;
            case 1: {
                ArrayList list = fragment.adapter.getItems();
                // In this mode, positions outside the list are ignored.
                if (position >= 0 && position < list.size()) {
                    // The store's map is read once here, and the array holds that snapshot for the
                    // null test.
                    Object[] categoryMap = new Object[]{BudgetStore.getInstance().categoryIdMap};
                    Context context = fragment.context;
                    Runnable callback = () -> BudgetStore.getInstance().loadCategoryIdMap(context);
                    androidx.activity.IndexedTaskDispatcher action = new androidx.activity.IndexedTaskDispatcher(fragment, list, position, 10);
                    // the category map is loaded in the background first when missing
                    if (categoryMap[0] == null) {
                        new Thread(new com.amazon.aps.shared.util.FourArgTaskDispatcher(null, context, callback, action, 4)).start();
                    } else {
                        // When the map is already present, the action runs at once on the calling
                        // thread.
                        action.run();
                    }
                }
                break;
            }
            case 2: {
                ArrayList list = fragment.adapter.getItems();
                Calendar now = Calendar.getInstance();
                // Type 0 rows with a day other than 50 open a new expense for that date; rows with
                // day 50 do nothing.
                if (((RecordItem) list.get(position)).type == 0) {
                    if (((RecordItem) list.get(position)).day != 50) {
                        // Calendar fields 1, 2 and 5 are the year, the zero-based month and the
                        // day of month, hence the + 1 on the month. Hour and minute (fields 11 and
                        // 12) are copied only when the row's date is today, so any other date gets
                        // no time set.
                        if (now.get(1) == ((RecordItem) list.get(position)).year && now.get(2) + 1 == ((RecordItem) list.get(position)).month && now.get(5) == ((RecordItem) list.get(position)).day) {
                            fragment.record = new StatsRecord2();
                            fragment.record.setDate(((RecordItem) list.get(position)).year, ((RecordItem) list.get(position)).month, ((RecordItem) list.get(position)).day);
                            draft = fragment.record;
                            hour = now.get(11);
                            minute = now.get(12);
                            draft.typeKind = hour;
                            draft.subtype = minute;
                        } else {
                            fragment.record = new StatsRecord2();
                            fragment.record.setDate(((RecordItem) list.get(position)).year, ((RecordItem) list.get(position)).month, ((RecordItem) list.get(position)).day);
                        }

                        // Runs after both branches, once the record has its date.
                        fragment.restoreExpense();
                    }
                } else if (((RecordItem) list.get(position)).type == 1 || ((RecordItem) list.get(position)).type == 3) {
                    fragment.record = new StatsRecord2();
                    fragment.loadRecords(((RecordItem) fragment.adapter.getItems().get(position)).id);
                }
                break;
            }
            default:
                SpendingFragment.showItemDialog(fragment, position);
                break;
        }

    }
}
