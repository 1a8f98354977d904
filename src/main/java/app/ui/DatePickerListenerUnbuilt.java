/*
 * Opens a date picker when its view is clicked. Mode 0 seeds the picker with the record's start
 * date, and any other mode seeds it with the end date. It attaches a DateSetListener that carries
 * the same mode, context, target view and record, so the chosen date goes back to that record and
 * view.
 */
package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/DatePickerListener.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;

final class DatePickerListener implements View.OnClickListener {

    public final int mode;
    public final Context context;
    public final StatsRecord2 record;
    public final TextView target;

    public DatePickerListener(int mode, Context context, TextView target, StatsRecord2 record) {
        this.mode = mode;
        this.context = context;
        this.record = record;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TextView target = this.target;
        StatsRecord2 record = this.record;
        Context context = this.context;
        // Only 0 is tested, so mode 1 or any other value takes the end-date branch.
        switch (mode) {
            case 0: {
                CalendarSettings picker = AppUtils.createDateRange(context);
                picker.setDate(record.startYear, record.startMonth, record.startDay);
                picker.listener = new DateSetListener(0, context, target, record);
                // The context must be an ActivitySPBook to reach its fragment manager; any other
                // context throws ClassCastException here.
                picker.show(((ActivitySPBook) context).getSupportFragmentManager());
                return;
            }
            default: {
                CalendarSettings picker = AppUtils.createDateRange(context);
                picker.setDate(record.endYear, record.endMonth, record.endDay);
                picker.listener = new DateSetListener(1, context, target, record);
                picker.show(((ActivitySPBook) context).getSupportFragmentManager());
                return;
            }
        }
    }
}
