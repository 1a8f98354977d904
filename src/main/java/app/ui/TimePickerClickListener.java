/*
 * Click handler that opens a time picker for the start (mode 0) or the end (other modes) of a time
 * range, seeded from the stored minute of the day. When the range is marked default and still
 * holds its boundary value, the given default hour and minute are shown instead. The picker's
 * result goes to a PickerResultDispatcher with code 5 for the start or 6 for the end.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.R;

public final class TimePickerClickListener implements View.OnClickListener {
   public final int mode;
   public final TimeRangeClickListener holder;
   public final boolean isDefault;
   public final TimeRange time;
   public final int defaultHour;
   public final int defaultMinute;
   public final TextView target;

   public TimePickerClickListener(TimeRangeClickListener holder, boolean isDefault, TimeRange time, int defaultHour, int defaultMinute, TextView target, int mode) {
      this.mode = mode;
      this.holder = holder;
      this.isDefault = isDefault;
      this.time = time;
      this.defaultHour = defaultHour;
      this.defaultMinute = defaultMinute;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      int defaultMinute = this.defaultMinute;
      int defaultHour = this.defaultHour;
      boolean isDefault = this.isDefault;
      TimeRange time = this.time;
      TimeRangeClickListener holder = this.holder;
      switch(mode) {
      case 0: {
         CalendarSettings picker = AppUtils.createPicker(holder.context, 2);
         // startMinute counts minutes from midnight, so 570 splits into hour 9 and minute 30; a
         // default range whose start is still 0 shows defaultHour and defaultMinute instead.
         int hour = !isDefault || time.startMinute != 0 ? time.startMinute / 60 : defaultHour;
         int minute = !isDefault || time.startMinute != 0 ? time.startMinute % 60 : defaultMinute;
         picker.selectedHour = hour;
         picker.selectedMinute = minute;
         String title = picker.context.getString(R.string.saf_zba);
         picker.getDialog().setTitle(title);
         picker.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 5);
         // Shown through the holder's fragment manager, after the dialog title has been set.
         picker.show(holder.fragmentManager);
         return;
      }
      default: {
         CalendarSettings picker = AppUtils.createPicker(holder.context, 2);
         // 1439 is 23:59, the last minute of the day
         int hour = !isDefault || time.endMinute != 1439 ? time.endMinute / 60 : defaultHour;
         // A stored end of 1020 gives hour 17 and minute 0; a non-default range keeps 1439 instead
         // of taking the defaults.
         int minute = !isDefault || time.endMinute != 1439 ? time.endMinute % 60 : defaultMinute;
         picker.selectedHour = hour;
         picker.selectedMinute = minute;
         String title = picker.context.getString(R.string.saf_zbb);
         picker.getDialog().setTitle(title);
         picker.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 6);
         picker.show(holder.fragmentManager);
         return;
      }
      }
   }
}
