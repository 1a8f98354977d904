/*
 * Copies a NumberPicker's new value into a CalendarSettings dialog, with the mode fixed at
 * construction deciding which field changes and how the value is scaled. Day, month and year modes
 * turn the value into a date field, and month and year changes also move the shown page and
 * refresh the title. Time modes set the hour or the minute depending on is24HourFormat, in several
 * cases combining the value with another picker's current value.
 */
package app.ui;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int mode;
    public final CalendarSettings dialog;

    public PickerValueListener(CalendarSettings calendarSettings, int i) {
        this.mode = i;
        this.dialog = calendarSettings;
    }

    @Override // android.widget.NumberPicker.OnValueChangeListener
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        // Only the new value i2 is used; the old value i and the picker itself are ignored.
        int i3 = this.mode;
        CalendarSettings calendarSettings = this.dialog;
        switch (i3) {
            case 0:
                // Day and month values are offset by one: value 0 stores day 1, and value 11
                // stores month 12.
                calendarSettings.selectedDay = i2 + 1;
                break;
            case 1:
                calendarSettings.pageMonth = i2 + 1;
                // The page and the selection move together so the shown month follows the pick,
                // and updateTitle runs only after both are set.
                calendarSettings.selectedMonth = i2 + 1;
                calendarSettings.updateTitle();
                break;
            case 2:
                // The year is an offset from minYear: with minYear 2000, value 25 gives 2025.
                calendarSettings.pageYear = calendarSettings.minYear + i2;
                calendarSettings.selectedYear = calendarSettings.minYear + i2;
                calendarSettings.updateTitle();
                break;
            case 3:
                calendarSettings.pageMonth = i2 + 1;
                calendarSettings.selectedMonth = i2 + 1;
                calendarSettings.updateTitle();
                break;
            case 4:
                calendarSettings.selectedDay = i2 + 1;
                break;
            case 5:
            case 6:
                calendarSettings.pageYear = calendarSettings.minYear + i2;
                calendarSettings.selectedYear = calendarSettings.minYear + i2;
                calendarSettings.updateTitle();
                break;
            case 7:
                calendarSettings.pageMonth = i2 + 1;
                calendarSettings.selectedMonth = i2 + 1;
                calendarSettings.updateTitle();
                break;
            case 8:
                calendarSettings.selectedDay = i2 + 1;
                break;
            case 9:
                if (calendarSettings.is24HourFormat) {
                    // The hour is the picker value plus 12 for each step of the am/pm picker:
                    // value 3 with ampmPicker at 1 gives 15.
                    calendarSettings.selectedHour = i2 + (calendarSettings.ampmPicker.getValue() * 12);
                } else {
                    calendarSettings.selectedMinute = i2;
                }
                break;
            case 10:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedMinute = i2;
                } else {
                    calendarSettings.selectedHour = i2 + (calendarSettings.ampmPicker.getValue() * 12);
                }
                break;
            case 11:
                if (calendarSettings.is24HourFormat) {
                    // Here i2 is multiplied by 12 and added to another picker's value: i2 1 with
                    // hourPicker at 4 gives hour 16. The other branch uses the minute picker's
                    // value instead.
                    calendarSettings.selectedHour = (i2 * 12) + calendarSettings.hourPicker.getValue();
                } else {
                    calendarSettings.selectedHour = (i2 * 12) + calendarSettings.minutePicker.getValue();
                }
                break;
            case 12:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedHour = (i2 * 12) + calendarSettings.minutePicker.getValue();
                } else {
                    calendarSettings.selectedHour = (i2 * 12) + calendarSettings.hourPicker.getValue();
                }
                break;
            case 13:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedHour = i2 + (calendarSettings.hourPicker.getValue() * 12);
                } else {
                    calendarSettings.selectedMinute = i2;
                }
                break;
            case 14:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedMinute = i2;
                } else {
                    calendarSettings.selectedHour = i2 + (calendarSettings.hourPicker.getValue() * 12);
                }
                break;
            case 15:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedHour = i2;
                } else {
                    calendarSettings.selectedMinute = i2;
                }
                break;
            // Mode 16 and any unlisted value land here; neither the day modes nor the time modes
            // call updateTitle.
            default:
                if (calendarSettings.is24HourFormat) {
                    calendarSettings.selectedMinute = i2;
                } else {
                    calendarSettings.selectedHour = i2;
                }
                break;
        }
    }
}
