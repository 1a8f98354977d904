package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Closing the "type the word to delete" picker (its cancel callback, or search's cancel button)
 * also closes the dialog it was opened from.
 */
public final class PickerCloseListener implements Function1<AlertDialogFragment, Unit> {
    public final int kind;
    public final AlertDialogFragment picker;
    public final AlertDialogFragment dialog;

    public PickerCloseListener(int kind, AlertDialogFragment picker, AlertDialogFragment dialog) {
        this.kind = kind;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(AlertDialogFragment arg) {
        picker.requestDismiss();
        dialog.requestDismiss();
        return Unit.INSTANCE;
    }
}
