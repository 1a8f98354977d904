/*
 * Date callback that writes a picked date into a StatsRecord2 and shows it in a text view. Mode 0
 * updates the start date through setDate and displays the start fields; any other mode calls
 * setPeriod and displays the end fields.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;

public final class MonthTextUpdater implements DateSetCallback {
    public final int mode;
    public final View.OnClickListener clickListener;
    public final StatsRecord2 entry;
    public final CSVAutoFitTextView textView;
    public final Context context;

    public MonthTextUpdater(View.OnClickListener clickListener, StatsRecord2 entry, CSVAutoFitTextView textView, Context context, int mode) {
        this.mode = mode;
        this.clickListener = clickListener;
        this.entry = entry;
        this.textView = textView;
        this.context = context;
    }

    @Override
    public final void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        int mode = this.mode;
        TextView textView = this.textView;
        Context context = this.context;
        StatsRecord2 entry = this.entry;
        // Both branches format the date read back from entry rather than the raw arguments, so the
        // text shows what setDate or setPeriod stored; hour and minute are ignored.
        switch (mode) {
            case 0: {
                entry.setDate(year, month, day);
                textView.setText(AppUtils.formatDateString2(context, entry.startYear, entry.startMonth, entry.startDay));
                break;
            }
            default: {
                entry.setPeriod(year, month, day);
                textView.setText(AppUtils.formatDateString2(context, entry.endYear, entry.endMonth, entry.endDay));
                break;
            }
        }
    }
}
