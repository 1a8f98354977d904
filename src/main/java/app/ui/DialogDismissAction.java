/*
 * Dismisses its held dialog when invoked, ignoring the argument and returning null. Both kind
 * values take the same action.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class DialogDismissAction implements Function1 {

    public final AlertDialogFragment dialog;

    public final int kind;

    public DialogDismissAction(AlertDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // The two branches are identical, so kind has no effect here.
        switch (this.kind) {
            case 0:
                this.dialog.requestDismiss();
                return null;
            default:
                this.dialog.requestDismiss();
                return null;
        }
    }
}
