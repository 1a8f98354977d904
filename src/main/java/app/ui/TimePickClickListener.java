/*
 * The picker opens on the record's current start date, with typeKind and subtype as hour and
 * minute. onBoundsChanged writes the picked values back into the same record and refreshes both
 * views, so a second click reopens the picker on the last pick.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Opens the date and time picker (mode picks its form) for record; the picked values go into
 * record (date, typeKind = hour, subtype = minute) and into the date and time views.
 */
public final class TimePickClickListener implements View.OnClickListener, DateSetCallback {
    public final Context context;
    public final StatsRecord2 record;
    public final TextView dateView;
    public final TextView timeView;
    public final int mode;

    public TimePickClickListener(Context context, StatsRecord2 record, TextView dateView, TextView timeView, int mode) {
        this.context = context;
        this.record = record;
        this.dateView = dateView;
        this.timeView = timeView;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        CalendarSettings picker = AppUtils.createPicker(context, mode);
        picker.setDate(record.startYear, record.startMonth, record.startDay);
        picker.selectedHour = record.typeKind;
        picker.selectedMinute = record.subtype;
        picker.listener = this;
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        picker.show(((FragmentActivity) context).getSupportFragmentManager());
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        record.setDate(year, month, day);
        record.typeKind = hour;
        record.subtype = minute;
        dateView.setText(AppUtils.formatDate(context, year, month, day));
        // Locale.US fixes the digit style, and %02d pads each part, so hour 9 and minute 5 give
        // "09:05".
        timeView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
