/*
 * Acts as a dialog callback that forwards its stored context, auto-complete field, container, row
 * and column indexes, StatsRecord2 and four labels to showCalendarDialog. The stored Runnable must
 * be an ActionTask3. Both kind branches make the same call, so kind does not change the result.
 * The dialog passed to invoke is cast but not forwarded.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;

public final class LayoutUpdater implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final Runnable action;
    public final Context context;
    public final ViewGroup container;
    public final int rowIndex;
    public final int columnIndex;
    public final StatsRecord2 model;
    public final TextView labelFirst;
    public final TextView labelSecond;
    public final TextView labelThird;
    public final TextView labelFourth;

    /**
     * The trailing int sets kind; every other argument maps to the field of the same name.
     */
    public LayoutUpdater(Runnable action, Context context, CSVAutoCompleteTextView autoCompleteField,
        ViewGroup container, int rowIndex, int columnIndex, StatsRecord2 model, TextView labelFirst,
        TextView labelSecond, TextView labelThird, TextView labelFourth, int i) {
        this.kind = i;
        this.action = action;
        this.context = context;
        this.autoCompleteField = autoCompleteField;
        this.container = container;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.model = model;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
    }

    @Override
    public final Object invoke(Object objReceiver) {
        int kind = this.kind;
        Runnable action = this.action;
        switch (kind) {
            case 0: {
                // A Runnable that is not an ActionTask3 makes this cast throw ClassCastException.
                ActionTask3 dialog = (ActionTask3) action;
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) objReceiver;
                TextView labelFirst = this.labelFirst;
                TextView labelSecond = this.labelSecond;
                // The arguments are passed in constructor order, with the row index before the
                // column index and the labels first through fourth.
                dialog.showCalendarDialog(this.context, this.autoCompleteField, this.container,
                    this.rowIndex, this.columnIndex, this.model,
                    labelFirst, labelSecond, labelThird, labelFourth);
                return null;
            }
            // This branch repeats case 0 exactly for any other kind value.
            default: {
                ActionTask3 dialog = (ActionTask3) action;
                AlertDialogFragment alertDialogFragment2 = (AlertDialogFragment) objReceiver;
                TextView labelFirst = this.labelFirst;
                TextView labelSecond = this.labelSecond;
                dialog.showCalendarDialog(this.context, this.autoCompleteField, this.container,
                    this.rowIndex, this.columnIndex, this.model,
                    labelFirst, labelSecond, labelThird, labelFourth);
                return null;
            }
        }
    }

    /**
     * The auto-complete field is declared here but is set in the constructor with the rest.
     */
    public final CSVAutoCompleteTextView autoCompleteField;
}
