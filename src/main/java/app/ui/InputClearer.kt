/*
 * Handles a button on the calendar settings dialog by first hiding the soft keyboard for each of
 * the owner's six edit fields, reading all state directly from the CalendarSettings instance. Mode
 * 0 then only dismisses the dialog. Any other mode also builds a Calendar from the owner's
 * selected fields, pulls it back inside the start or end bound, writes the corrected values back
 * onto the owner and reports them to its listener before dismissing. When the owner has no
 * listener, that mode hides the keyboard but leaves the dialog open.
 */
package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.util.Calendar

class InputClearer(
    private val owner: CalendarSettings,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                val self = owner
                val dialog = p as AlertDialogFragment
                val ctx = self.context
                val edits = arrayOf(self.firstEdit, self.secondEdit, self.thirdEdit, self.fourthEdit, self.fifthEdit, self.sixthEdit)
                val imm = ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Null fields are skipped, and a missing input method service turns each hide call
                // into a no-op.
                edits.forEach { edit ->
                    edit?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }
                }
                dialog.requestDismiss()
            }

            else -> {
                val self = owner
                val dialog = p as AlertDialogFragment
                val ctx = self.context
                val edits = arrayOf(self.firstEdit, self.secondEdit, self.thirdEdit, self.fourthEdit, self.fifthEdit, self.sixthEdit)
                val imm = ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                edits.forEach { edit ->
                    edit?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }
                }
                val listener = self.listener
                if (listener != null) {
                    val calendar = Calendar.getInstance()
                    self.monthPicker.clearFocus()
                    self.dayPicker.clearFocus()
                    self.yearPicker.clearFocus()
                    self.hourPicker.clearFocus()
                    self.minutePicker.clearFocus()
                    self.ampmPicker.clearFocus()
                    // The selected month is 1-based, so a selectedMonth of 1 becomes Calendar
                    // index 0; seconds here and milliseconds next are zeroed so leftovers from
                    // getInstance do not affect the bound checks.
                    calendar.set(self.selectedYear, self.selectedMonth - 1, self.selectedDay, self.selectedHour, self.selectedMinute, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // keep the chosen date within the allowed range
                    val minCal = self.startCalendar
                    // The start bound replaces date, hour and minute; the end bound replaces only
                    // year, month and day. The end bound is checked only when the start bound did
                    // not apply.
                    if (minCal != null && calendar.before(minCal)) {
                        // Example: with a start bound at 9:30 and a choice of 9:00 on that day,
                        // all five fields take the bound's values, giving 9:30; the +1 restores
                        // the 1-based month.
                        self.selectedYear = minCal.get(Calendar.YEAR)
                        self.selectedMonth = minCal.get(Calendar.MONTH) + 1
                        self.selectedDay = minCal.get(Calendar.DAY_OF_MONTH)
                        self.selectedHour = minCal.get(Calendar.HOUR_OF_DAY)
                        self.selectedMinute = minCal.get(Calendar.MINUTE)
                    } else {
                        val maxCal = self.endCalendar
                        if (maxCal != null && calendar.after(maxCal)) {
                            self.selectedYear = maxCal.get(Calendar.YEAR)
                            self.selectedMonth = maxCal.get(Calendar.MONTH) + 1
                            self.selectedDay = maxCal.get(Calendar.DAY_OF_MONTH)
                        }
                    }
                    // The listener receives the possibly clamped values, which also stay on the
                    // owner.
                    listener.onBoundsChanged(self.selectedYear, self.selectedMonth, self.selectedDay, self.selectedHour, self.selectedMinute)
                    dialog.requestDismiss()
                }
            }
        }
    }
}
