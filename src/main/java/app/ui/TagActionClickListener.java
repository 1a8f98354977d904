/*
 * Opens a date picker seeded with the period's current start or end day, with this object
 * registered as its callback. When a day is picked, onBoundsChanged writes it back into the period
 * and refreshes the shown label.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Start (kind 0) or end (kind 1) date of the past-SMS import period: opens the date picker and
 * stores the picked day in the period's start or end fields.
 */
public final class TagActionClickListener implements View.OnClickListener, DateSetCallback {
    public final int kind;
    public final Context context;
    public final TextView view;
    public final StatsRecord2 period;

    public TagActionClickListener(int kind, Context context, TextView view, StatsRecord2 period) {
        this.kind = kind;
        this.context = context;
        this.view = view;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        CalendarSettings picker = AppUtils.createPicker(context, 1);
        if (kind == 0) {
            picker.setDate(period.startYear, period.startMonth, period.startDay);
        } else {
            picker.setDate(period.endYear, period.endMonth, period.endDay);
        }
        // The listener is set before show, so the picked day reaches onBoundsChanged.
        picker.listener = this;
        picker.show(((FragmentActivity) context).getSupportFragmentManager());
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        if (kind == 0) {
            period.setDate(year, month, day);
        } else {
            period.setPeriod(year, month, day);
        }
        view.setText(AppUtils.formatDateString2(context, year, month, day));
    }
}
