/*
 * When invoked, resets the stats filter fields that are currently shown. For each of the five
 * views that is VISIBLE, it empties the matching record field (category, tag, note, description,
 * comment, in that order) and rewrites the view's text for the emptied value. Hidden views and
 * their record fields are left as they were. Afterwards it tints all five views through the
 * fragment and clears the title-left icon of the dialog given at construction.
 */
package app.ui;

import app.data.AmountFormatter;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.R;


/** Clears the values behind the visible fields and refreshes their texts. */
public final class ViewVisibilityUpdater implements Function1 {
    public final StatsFragment panel;
    public final TextView firstView;
    public final StatsRecord2 record;
    public final TextView secondView;
    public final TextView thirdView;
    public final TextView fourthView;
    public final TextView fifthView;
    public final AlertDialogFragment dialog;

    public ViewVisibilityUpdater(TextView firstView, TextView secondView, TextView thirdView, TextView fourthView, TextView fifthView, AlertDialogFragment dialog, StatsFragment panel, StatsRecord2 record) {
        this.panel = panel;
        this.firstView = firstView;
        this.record = record;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object p) {
        final AlertDialogFragment initDialog = (AlertDialogFragment) p;
        StatsFragment b = panel;
        int kind = b.statsKind;
        // hasPeriod is true for statsKind 1 or 5 when subKind is 2 or 3, and for statsKind 2 when
        // period is 2 or 3. In every other case it is false. For example, kind 5 with subKind 3
        // gives true. Only the day formatting below uses it.
        boolean hasPeriod = kind == 1 || kind == 5 ? b.subKind == 2 || b.subKind == 3 : (kind == 2 ? b.period == 3 || b.period == 2 : false);
        TextView firstView = this.firstView;
        if (firstView.getVisibility() == View.VISIBLE) {
            String keep = "";
            record.category = keep;
            // The record field is emptied before the text is chosen, so the view reflects the
            // cleared value: the bas_input prompt when the value is blank, or the localized join
            // of its '|'-separated parts otherwise.
            firstView.setText(AppUtils.isBlank(keep) ?
                    b.context.getString(R.string.bas_input)
                    : AppUtils.joinLocalized(b.context, AppUtils.splitString('|', record.category, false))
            );
        }
        TextView secondView = this.secondView;
        if (secondView.getVisibility() == View.VISIBLE) {
            String keep = "";
            record.tag = keep;
            // The final flag is true only for statsKind 1 or 2, whereas the note view below always
            // passes true.
            secondView.setText(AmountFormatter.formatCategories(b.context, 2, true, b.context.getString(R.string.bas_select),
                    AmountFormatter.parseIds(record.tag), b.statsKind == 1 || b.statsKind == 2));
        }
        TextView thirdView = this.thirdView;
        if (thirdView.getVisibility() == View.VISIBLE) {
            String keep = "";
            record.note = keep;
            thirdView.setText(AmountFormatter.formatCategories(b.context, 2, true, b.context.getString(R.string.bas_select),
                    AmountFormatter.parseIds(record.note), true));
        }
        TextView fourthView = this.fourthView;
        if (fourthView.getVisibility() == View.VISIBLE) {
            String keep = "";
            record.description = keep;
            fourthView.setText(AmountFormatter.formatCards(b.context, 2, true, b.context.getString(R.string.bas_select),
                    AmountFormatter.parseIds(record.description)));
        }
        TextView fifthView = this.fifthView;
        if (fifthView.getVisibility() == View.VISIBLE) {
            String keep = "";
            record.comment = keep;
            // The days text is built from the emptied value, with hasPeriod passed as the third
            // argument to formatDays.
            fifthView.setText(AmountFormatter.formatDays(b.context, 1, hasPeriod, b.context.getString(R.string.bas_select), keep));
        }

        // Tinting covers all five views, whether or not they were visible and reset.
        b.tintTexts(firstView, secondView, thirdView, fourthView, fifthView);
        AlertDialogFragment f = this.dialog;
        f.clearTitleLeftIcon();
        return null;
    }
}
