package app.ui;

import android.content.Context;

import com.braleria.spbook.CSVAutoFitTextView;

/**
 * Date chosen in the search filter's picker (FolderPickerClickListener): kind 0 sets the start
 * date, kind 1 the end date, and the field shows it.
 */
public final class DatePickedListener implements DateSetCallback {
    public final FolderPickerClickListener owner;
    public final StatsRecord2 record;
    public final CSVAutoFitTextView view;
    public final Context context;
    public final int kind;

    public DatePickedListener(FolderPickerClickListener owner, StatsRecord2 record, CSVAutoFitTextView view, Context context, int kind) {
        this.owner = owner;
        this.record = record;
        this.view = view;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        if (kind == 0) record.setDate(year, month, day);
        else record.setPeriod(year, month, day);
        view.setText(AppUtils.formatDateString(context, year, month, day));
    }
}
