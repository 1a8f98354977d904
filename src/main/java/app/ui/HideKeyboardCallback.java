/*
 * Dialog callback for CardEditFragment whose kind picks one of two actions. Kind 0 hides the soft
 * keyboard for the card's value and name inputs and dismisses the stored dialog. Any other kind
 * clears the edited card's code and payload, refreshes the edit fields against that dialog and
 * asks the owner's dialog builder to close.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class HideKeyboardCallback implements Function1 {
    public final int kind;
    public final CardEditFragment owner;
    public final AlertDialogFragment dialog;

    public HideKeyboardCallback(final CardEditFragment owner, final AlertDialogFragment dialog, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final AlertDialogFragment dialog = this.dialog;
        final CardEditFragment owner = this.owner;
        final AlertDialogFragment alertDialogFragment = (AlertDialogFragment)o;
        switch (kind) {
            default: {
                final EventContext editingCard = owner.editingCard;
                editingCard.code = "";
                editingCard.payload = "";

                owner.updateEditFields(dialog);
                owner.dialogBuilder.requestDismiss();
                return null;
            }
            case 0: {
                final Context context = owner.context;
                final EditText[] array = { owner.valueInput, owner.nameInput };
                Object systemService;
                if (context != null) {
                    // A null context, or a service that is not an InputMethodManager, leaves the
                    // manager null, and then neither field is touched.
                    systemService = context.getSystemService("input_method");
                }
                else {
                    systemService = null;
                }
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)systemService;
                }
                else {
                    inputMethodManager = null;
                }
                for (int i = 0; i < 2; ++i) {
                    final View view = array[i];
                    // Each input is skipped on its own when it is null, so one missing field does
                    // not stop the other from being hidden.
                    if (view != null && inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // The dialog is dismissed even when no keyboard could be hidden.
                dialog.requestDismiss();
                return null;
            }
        }
    }
}
