/*
 * Adapts a two-argument picker callback (a dialog and the chosen Integer index) to
 * FolderPickerClickListener.onOptionChosen. It forwards the stored record, context, both views and
 * the stored index together with the choice. Both mode values take the same path, the dialog
 * argument is not used, and invoke always returns null.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function2;

import com.braleria.spbook.CSVAutoFitTextView;

public final class PickerResultHandler implements Function2 {
    public final int mode;
    public final View.OnClickListener listener;
    public final StatsRecord2 state;
    public final Context context;
    public final CSVAutoFitTextView dateView;
    public final int index;
    public final CSVAutoFitTextView timeView;

    public PickerResultHandler(View.OnClickListener onClickListener, StatsRecord2 statsRecord2, Context context, CSVAutoFitTextView view, int index, CSVAutoFitTextView view2, int kind) {
        this.mode = kind;
        this.listener = onClickListener;
        this.state = statsRecord2;
        this.context = context;
        this.dateView = view;
        this.index = index;
        this.timeView = view2;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                AlertDialogFragment dialog = (AlertDialogFragment) obj;
                Integer index = (Integer) obj2;

                // The stored listener must be a FolderPickerClickListener, otherwise the cast
                // throws ClassCastException.
                FolderPickerClickListener picker = (FolderPickerClickListener) this.listener;

                Context context = this.context;
                CSVAutoFitTextView dateView = this.dateView;
                StatsRecord2 state = this.state;

                // this.index is the value fixed when the handler was built, and index is the
                // option just chosen; the two are passed in that order.
                picker.onOptionChosen(state, context, dateView, this.index, this.timeView, index);
                break;
            default:
                AlertDialogFragment dialog1 = (AlertDialogFragment) obj;
                Integer index1 = (Integer) obj2;

                FolderPickerClickListener picker1 = (FolderPickerClickListener) this.listener;

                Context context1 = this.context;
                CSVAutoFitTextView dateView1 = this.dateView;
                StatsRecord2 state1 = this.state;

                picker1.onOptionChosen(state1, context1, dateView1, this.index, this.timeView, index1);
                break;
        }

        return null;
    }
}
