/*
 * Copies a date picked in a date dialog into a StatsRecord2 and shows the result in a TextView.
 * When kind is 0 the date becomes the record's start date, and for any other kind it becomes the
 * end of the period. The text is always read back from the record's fields, not from the callback
 * arguments.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

public final class DateChangeListener implements DateSetCallback {
    public final Context context;
    public final StatsRecord2 record;
    public final TextView textView;
    public final int kind;

    public DateChangeListener(int kind, Context context, TextView outText, StatsRecord2 target) {
        this.kind = kind;
        this.record = target;
        this.textView = outText;
        this.context = context;
    }

    @Override
    public final void onBoundsChanged(int year, int month, int day, int endYear, int endMonth) {
        // kind 0 goes to setDate and displays startYear/startMonth/startDay. Every other value
        // goes to setPeriod and displays the end fields. endYear and endMonth are not used in
        // either branch.
        switch (this.kind) {
            case 0: {
                this.record.setDate(year, month, day);
                this.textView.setText(AppUtils.formatDateString2(this.context,
                        this.record.startYear, this.record.startMonth, this.record.startDay));
                return;
            }
            default: {
                this.record.setPeriod(year, month, day);
                this.textView.setText(AppUtils.formatDateString2(this.context,
                        this.record.endYear, this.record.endMonth, this.record.endDay));
                return;
            }
        }
    }
}
