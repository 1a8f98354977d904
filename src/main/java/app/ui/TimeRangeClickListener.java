/*
 * Opens a dialog for editing a time-of-day range held as minutes since midnight. On each click,
 * the filter's start and end are copied into a working TimeRange, so the two
 * TimePickerClickListeners change only that copy. The OK button hands the copy and the original
 * filter to TaskDispatcher2 with code 9. The delete button goes to CancelListener with code 14,
 * and Cancel has no listener.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.Calendar;

public final class TimeRangeClickListener implements View.OnClickListener {
    public final Context context;
    public final ViewGroup container;
    public final TimeRange filter;
    public final int textColor;
    public final int textSize;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public final CSVAutoFitTextView titleView;

    public TimeRangeClickListener(Context context, ViewGroup container,
                                  TimeRange filter, int textColor, int textSize,
                                  androidx.fragment.app.FragmentManager fragmentManager,
                                  CSVAutoFitTextView titleView) {
        this.context = context;
        this.container = container;
        this.filter = filter;
        this.textColor = textColor;
        this.textSize = textSize;
        this.fragmentManager = fragmentManager;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View v) {
        Context pContext = context;

        LinearLayout tlay = (LinearLayout) AppUtils.getLayoutInflater(pContext)
                .inflate(R.layout.dialog_search_filter, container, false);

        // Working on a copy means Cancel or dismissing the dialog leaves filter unchanged.
        TimeRange r = new TimeRange();
        r.startMinute = filter.startMinute;
        r.endMinute = filter.endMinute;
        // The current hour and minute are read once per click and passed to both pickers.
        Calendar cal = Calendar.getInstance();
        int c_hour = cal.get(Calendar.HOUR_OF_DAY);
        int c_minute = cal.get(Calendar.MINUTE);

        // A range from 0 to 1439 (23:59) counts as no filter, and both values then show "-".
        boolean isNoFilter = (r.startMinute == 0 && r.endMinute == 24 * 60 - 1);

        TextView minTv = tlay.findViewById(R.id.dialog_search_filter_min_t);
        minTv.setTextColor(AppUtils.getThemeColor(textColor));
        minTv.setText(R.string.saf_zba);

        TextView maxTv = tlay.findViewById(R.id.dialog_search_filter_max_t);
        maxTv.setTextColor(AppUtils.getThemeColor(textColor));
        maxTv.setText(R.string.saf_zbb);

        TextView minValueTv = tlay.findViewById(R.id.dialog_search_filter_min_v);
        AppUtils.setStrokedBackground(context, minValueTv, textColor,
                textSize, 0, textSize, 0, true);
        minValueTv.setTextColor(AppUtils.getThemeColor(textColor));
        String minValueStr = "-";
        if(!(isNoFilter)) {
            // Minutes are split into hour and minute. For example, 570 becomes 9 and 30 before
            // formatting with the context's locale.
            minValueStr = AppUtils.formatTime(AppUtils.getLocale(pContext),
                    r.startMinute / 60, r.startMinute % 60);
        }
        minValueTv.setText(minValueStr);
        TextView maxValueTv = tlay.findViewById(R.id.dialog_search_filter_max_v);
        AppUtils.setStrokedBackground(context, maxValueTv, textColor,
                textSize, 0, textSize, 0, true);
        maxValueTv.setTextColor(AppUtils.getThemeColor(textColor));
        String maxValueStr = "-";
        if(!(isNoFilter)) {
            maxValueStr = AppUtils.formatTime(AppUtils.getLocale(pContext),
                    r.endMinute / 60, r.endMinute % 60);
        }
        maxValueTv.setText(maxValueStr);
        // The last argument selects the end of the range to edit: 0 for the start and 1 for the
        // end. Both pickers share the same copy r.
        minValueTv.setOnClickListener(new TimePickerClickListener(this,
                isNoFilter, r, c_hour, c_minute, minValueTv, 0));
        maxValueTv.setOnClickListener(new TimePickerClickListener(this,
                isNoFilter, r, c_hour, c_minute, maxValueTv, 1));

        AlertDialogFragment df = AppUtils.createThemedPicker(pContext);
        df.setTitleRes(R.string.saf_gzb);
        df.setCustomView(tlay);
        df.setPositiveButtonRes(android.R.string.ok,
                new TaskDispatcher2(titleView, pContext, r, filter, df, 9));
        df.setNeutralButtonRes(R.string.bas_delete,
                new CancelListener(14, filter, titleView, df));
        df.setNegativeButtonRes(android.R.string.cancel, null);
        // Shown through the activity's fragment manager rather than the stored fragmentManager
        // field, so the context must be an ActivitySPBook.
        df.showWithManager(((ActivitySPBook) pContext).getSupportFragmentManager());
    }
}
