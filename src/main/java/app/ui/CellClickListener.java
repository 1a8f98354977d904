/*
 * Moves the highlighted day in a date picker when a day cell is clicked. It looks up the currently
 * selected cell by tag and restores its normal color and background. It then stores this
 * listener's date as the new selection in the shared CalendarSettings and highlights the cell that
 * carries that date.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public final class CellClickListener implements View.OnClickListener {
    public final CalendarSettings holder;
    public final int year;
    public final int month;
    public final int day;

    public CellClickListener(CalendarSettings pickerView, int year, int month, int day) {
        holder = pickerView;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onClick(View clickedView) {
        CalendarSettings holder = this.holder;
        // If the dialog has no view yet, both lookups are skipped and only the stored selection
        // changes.
        View root = holder.getDialog().getView();

        if (root != null) {
            // Cells are found by the tag "CVADP" plus the date text; Locale.US keeps that text
            // independent of the device locale, so it must match how the cells were tagged.
            TextView previouslySelectedCell = root.findViewWithTag("CVADP".concat(AppUtils.formatDate(Locale.US, holder.selectedYear, holder.selectedMonth, holder.selectedDay)));
            if (previouslySelectedCell != null) {
                // The old cell gets the color that dayColor computes for that date with its flag
                // set to false, then its circle background is redrawn.
                previouslySelectedCell.setTextColor(holder.dayColor(holder.datePattern, holder.selectedYear, holder.selectedMonth,
                        holder.selectedDay, false));
                holder.setCircleBackground(previouslySelectedCell);
            }
        }

        // The old date has to be read before these fields are overwritten, or the previous cell
        // could not be found again.
        holder.selectedYear = this.year;
        holder.selectedMonth = this.month;
        holder.selectedDay = this.day;

        if (root != null) {
            TextView newlySelectedCell = root.findViewWithTag("CVADP".concat(AppUtils.formatDate(Locale.US, holder.selectedYear, holder.selectedMonth, holder.selectedDay)));
            if (newlySelectedCell != null) {
                newlySelectedCell.setTextColor(holder.selectedColor);
                holder.setDayView(holder.selectedYear, holder.selectedMonth, holder.selectedDay, newlySelectedCell);
            }
        }
    }
}
