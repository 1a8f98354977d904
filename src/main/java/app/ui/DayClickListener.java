/*
 * Click handler that opens the balance edit dialog for one date and week slot. It forwards the
 * context, container, indexes, label and settings it captured at construction, all unchanged.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class DayClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final ViewGroup container;
    public final int dateIndex;
    public final int weekIndex;
    public final TextView label;
    public final StatsRecord2 settings;

    public DayClickListener(Context context, ViewGroup container, int dateIndex, int weekIndex,
                            TextView label, StatsRecord2 settings, int mode) {
        this.mode = mode;
        this.context = context;
        this.container = container;
        this.dateIndex = dateIndex;
        this.weekIndex = weekIndex;
        this.label = label;
        this.settings = settings;
    }

    @Override
    public final void onClick(View source) {
        // Mode 0 passes false as the last argument to showBalanceEditDialog. Any other mode value,
        // not only 1, passes true.
        if (mode == 0) {
            BalanceDataFragment.showBalanceEditDialog(context, container, dateIndex, weekIndex, label, settings, false);
        } else {
            BalanceDataFragment.showBalanceEditDialog(context, container, dateIndex, weekIndex, label, settings, true);
        }
    }
}
