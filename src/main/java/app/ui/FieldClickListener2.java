/*
 * Opens a day picker when a field is clicked, titled with the lan_ftt_d string and seeded with the
 * flag and the settings' comment. Kind 0 takes the context from a ChartFragment, and any other
 * kind takes it from a StatsFragment. Each passes this listener to a SelectionCallback of the same
 * kind, so the dialog and text views kept on this object are what that callback receives.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.R;

import app.data.AmountFormatter;

public final class FieldClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;
    public final boolean flag;
    public final StatsRecord2 settings;
    public final TextView titleView;
    public final AlertDialogFragment dialog;
    public final TextView valueView;
    public final TextView countView;
    public final TextView totalView;
    public final TextView labelView;

    public FieldClickListener2(Fragment fragment, boolean flag, StatsRecord2 settings, TextView titleView, AlertDialogFragment dialog, TextView valueView, TextView countView, TextView totalView, TextView labelView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.flag = flag;
        this.settings = settings;
        this.titleView = titleView;
        this.dialog = dialog;
        this.valueView = valueView;
        this.countView = countView;
        this.totalView = totalView;
        this.labelView = labelView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The fragment's runtime type must match the kind, or the cast throws
                // ClassCastException.
                Context context = ((ChartFragment) fragment).context;
                AmountFormatter.showDayPicker(context, context.getString(R.string.lan_ftt_d), flag, settings.comment, new SelectionCallback(0, this));
                return;
            default:
                Context context2 = ((StatsFragment) fragment).context;
                AmountFormatter.showDayPicker(context2, context2.getString(R.string.lan_ftt_d), flag, settings.comment, new SelectionCallback(1, this));
                return;
        }
    }
}
