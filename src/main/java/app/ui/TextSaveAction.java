/*
 * When invoked, reads the input's text, trims it, dismisses the dialog given at construction,
 * stores the text as the record's note, and shows it in the view after passing it through
 * AppUtils.cleanSummary. Both kind branches perform the same steps in the same order.
 */
package app.ui;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import kotlin.jvm.functions.Function1;

/** Stores the trimmed input as the record's note, closes the dialog and shows the note. */
public final class TextSaveAction implements Function1 {
    public final int kind;
    public final AppCompatAutoCompleteTextView input;
    public final AlertDialogFragment dialog;
    public final StatsRecord2 record;
    public final TextView view;

    public TextSaveAction(AppCompatAutoCompleteTextView input, AlertDialogFragment dialog, StatsRecord2 record, TextView view, int kind) {
        this.kind = kind;
        this.input = input;
        this.dialog = dialog;
        this.record = record;
        this.view = view;
    }

    @Override
    public Object invoke(Object p0) {
        switch (kind) {
            case 0:
                {
                    final AlertDialogFragment dialog2 = (AlertDialogFragment) p0;
                    EditText ed = (EditText) input;
                    // Trimming means surrounding whitespace is never stored. For example, "  milk
                    // " is saved as "milk", and an input made only of spaces is saved as an empty
                    // string.
                    String val = ed.getText().toString().trim();
                    dialog.requestDismiss();
                    record.note = val;
                    // The view shows the cleanSummary form of the text, while the record keeps the
                    // trimmed text.
                    view.setText(AppUtils.cleanSummary(val));
                    break;
                }
            default:
                {
                    final AlertDialogFragment dialog2 = (AlertDialogFragment) p0;
                    EditText ed =  input;
                    // Same trimming, dismissal, storing and display as kind 0.
                    String val = ed.getText().toString().trim();
                    dialog.requestDismiss();
                    record.note = val;
                    view.setText(AppUtils.cleanSummary(val));
                    break;
                }
        }
        return null;
    }
}
