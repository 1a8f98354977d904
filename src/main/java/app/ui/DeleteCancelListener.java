package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancel of the "type the word to delete" picker: hides the keyboard of the word field and
 * closes the picker and the dialog it was opened from.
 */
public final class DeleteCancelListener implements Function1<AlertDialogFragment, Unit> {
    public final Object owner;
    public final EditText text;
    public final AlertDialogFragment picker;
    public final AlertDialogFragment dialog;
    public final int kind;

    public DeleteCancelListener(Object owner, EditText text, AlertDialogFragment picker, AlertDialogFragment dialog, int kind) {
        this.owner = owner;
        this.text = text;
        this.picker = picker;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment arg) {
        Object imm = text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm instanceof InputMethodManager) {
            ((InputMethodManager) imm).hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
        picker.requestDismiss();
        dialog.requestDismiss();
        return Unit.INSTANCE;
    }
}
