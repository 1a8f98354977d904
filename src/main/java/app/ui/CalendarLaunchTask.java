/*
 * Deferred callback that, once its prerequisite step reports done, opens the calculator dialog
 * seeded with the amount from the held StatsRecord2. The views and sizes captured at construction
 * are passed straight through to the dialog.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;


import com.braleria.spbook.R;

public final class CalendarLaunchTask implements DoneCallback {
    public final Context context;
    public final ViewGroup container;
    public final int width;
    public final int height;
    public final StatsRecord2 settings;
    public final TextView titleView;

    public CalendarLaunchTask(Context context, ViewGroup container, int width, int height,
            StatsRecord2 settings, TextView titleView) {
        this.context = context;
        this.container = container;
        this.width = width;
        this.height = height;
        this.settings = settings;
        this.titleView = titleView;
    }

    @Override
    public final void onDone() {
        Context context = this.context;
        // Read at call time rather than construction, so changes made to settings before onDone
        // are reflected in the dialog.
        double amount = settings.amount;
        CalculatorFragment.showCalcDialog(context, container, width, height,
            context.getString(R.string.cal_tit), amount,
            new ValueColorUpdater(this, 1), null, null, false);
    }
}
