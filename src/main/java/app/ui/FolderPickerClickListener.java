/*
 * Lets the user set or clear one end of a record's range: kind 0 works on the start date and other
 * kinds on the end date. A click shows a themed list of options, and the list handler is built
 * from this listener, the record, both views, the index and the same kind. onOptionChosen acts on
 * the picked index. 0 opens a date picker seeded from the record or from today. 1 clears that end
 * and shows "-". 2 opens the sort dialog. The context must be an ActivitySPBook, because its
 * fragment manager shows every dialog.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.Calendar;

public final class FolderPickerClickListener implements View.OnClickListener {
    // 0 works on the record's date, otherwise on its period.
    public final int kind;
    /**
     * The view this listener updates; pairedView shows the other end of the same range.
     */
    public final CSVAutoFitTextView targetView;
    public final CSVAutoFitTextView pairedView;
    public final int index;
    public final Context context;
    public final String[] options;
    public final StatsRecord2 record;

    /**
     * Parameter order differs from field order, and kind comes last.
     */
    public FolderPickerClickListener(Context context, String[] options, StatsRecord2 statsRecord2, CSVAutoFitTextView targetView, int index, CSVAutoFitTextView pairedView, int kind) {
        this.kind = kind;
        this.context = context;
        this.options = options;
        this.record = statsRecord2;
        this.targetView = targetView;
        this.index = index;
        this.pairedView = pairedView;
    }

    // Handles the option picked from the list: 0 opens a date picker, 1 clears the value, 2 opens the range dialog.
    public final void onOptionChosen(StatsRecord2 statsRecord, Context context, CSVAutoFitTextView view, int index, CSVAutoFitTextView otherView, Integer choice) {
        // Only this.kind is read from the fields; everything else comes from the parameters.
        // choice must be non-null, and values other than 0, 1 and 2 do nothing.
        switch (this.kind) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                if (choice.intValue() == 0) {
                    int year = statsRecord.startYear;
                    int month;
                    int day;
                    // Year 0 marks an unset date, so the picker opens on today.
                    if (year == 0) {
                        year = calendar.get(Calendar.YEAR);
                        // Calendar months count from 0, so March (2) becomes 3 to match the
                        // record's 1-based month.
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        month = statsRecord.startMonth;
                        day = statsRecord.startDay;
                    }
                    CalendarSettings datePicker = AppUtils.createDatePicker(context, 1);
                    datePicker.setDate(year, month, day);
                    // The listener is tagged 0, the same as this branch's kind.
                    datePicker.listener = new DatePickedListener(this, statsRecord, view, context, 0);
                    datePicker.show(((ActivitySPBook) context).getSupportFragmentManager());
                } else if (choice.intValue() == 1) {
                    // Year 0 is the unset marker checked above, so the next picker opens on today
                    // again.
                    statsRecord.setDate(0, 1, 1);
                    view.setText("-");
                } else if (choice.intValue() == 2) {
                    SearchFragment.showSortDialog(context, statsRecord, view, otherView);
                }
                return;
            default:
                Calendar calendar2 = Calendar.getInstance();
                if (choice.intValue() == 0) {
                    int year2 = statsRecord.endYear;
                    int month2;
                    int day2;
                    // Same unset-date rule as the start date: year 0 seeds the picker with today.
                    if (year2 == 0) {
                        year2 = calendar2.get(Calendar.YEAR);
                        month2 = calendar2.get(Calendar.MONTH) + 1;
                        day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                    } else {
                        month2 = statsRecord.endMonth;
                        day2 = statsRecord.endDay;
                    }
                    CalendarSettings datePicker2 = AppUtils.createDatePicker(context, 1);
                    datePicker2.setDate(year2, month2, day2);
                    // Tagged 1 for the end side, while the start branch uses 0.
                    datePicker2.listener = new DatePickedListener(this, statsRecord, view, context, 1);
                    datePicker2.show(((ActivitySPBook) context).getSupportFragmentManager());
                } else if (choice.intValue() == 1) {
                    // Clearing the end uses the same year-0 marker, through setPeriod instead of
                    // setDate.
                    statsRecord.setPeriod(0, 1, 1);
                    view.setText("-");
                } else if (choice.intValue() == 2) {
                    // The two views are passed in the reverse order from kind 0's call.
                    SearchFragment.showSortDialog(context, statsRecord, otherView, view);
                }
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        // The two kinds differ only in the title resource and the kind given to the handler.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                AlertDialogFragment createThemeConfig = AppUtils.createThemeConfig(context);
                createThemeConfig.setTitleRes(R.string.saf_fpc);
                // Each option row passes the same record, views and index, so the choice applies
                // to the row this listener was made for.
                createThemeConfig.setItems(this.options, new PickerResultHandler(this, this.record, this.context, this.targetView, this.index, this.pairedView, 0));
                createThemeConfig.setNegativeButtonRes(android.R.string.cancel, null);
                createThemeConfig.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
                return;
            default:
                Context context2 = this.context;
                AlertDialogFragment createThemeConfig2 = AppUtils.createThemeConfig(context2);
                createThemeConfig2.setTitleRes(R.string.saf_fpd);
                createThemeConfig2.setItems(this.options, new PickerResultHandler(this, this.record, this.context, this.targetView, this.index, this.pairedView, 1));
                createThemeConfig2.setNegativeButtonRes(android.R.string.cancel, null);
                createThemeConfig2.showWithManager(((ActivitySPBook) context2).getSupportFragmentManager());
                return;
        }
    }
}
