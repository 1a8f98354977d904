/*
 * Serves as a click listener bound to one dialog; kind chooses which of that dialog's five
 * callbacks the click triggers. Whenever the chosen callback is null, the click only dismisses the
 * dialog.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialogFragment dialog;

    /**
     * kind 0 selects neutral, 1 negative, 2 title-right and 3 title-left; every other value
     * selects positive.
     */
    public ButtonClickListener(AlertDialogFragment alertDialogFragment, int i) {
        this.kind = i;
        this.dialog = alertDialogFragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                AlertDialogFragment dlg = this.dialog;
                kotlin.jvm.functions.Function1 callback = dlg.neutralCallback;
                // A set callback receives the dialog itself and replaces the dismiss, so the
                // dialog closes only if the callback closes it.
                if (callback != null) {
                    callback.invoke(dlg);
                    return;
                } else {
                    dlg.requestDismiss();
                    return;
                }
            case 1:
                AlertDialogFragment dlg2 = this.dialog;
                kotlin.jvm.functions.Function1 callback2 = dlg2.negativeCallback;
                if (callback2 != null) {
                    callback2.invoke(dlg2);
                    return;
                } else {
                    dlg2.requestDismiss();
                    return;
                }
            case 2:
                AlertDialogFragment dlg3 = this.dialog;
                kotlin.jvm.functions.Function1 callback3 = dlg3.titleRightCallback;
                if (callback3 != null) {
                    callback3.invoke(dlg3);
                    return;
                } else {
                    dlg3.requestDismiss();
                    return;
                }
            case 3:
                AlertDialogFragment dlg4 = this.dialog;
                kotlin.jvm.functions.Function1 callback4 = dlg4.titleLeftCallback;
                if (callback4 != null) {
                    callback4.invoke(dlg4);
                    return;
                } else {
                    dlg4.requestDismiss();
                    return;
                }
            // This branch handles positive for any kind outside 0 to 3, such as 4 or -1.
            default:
                AlertDialogFragment dlg5 = this.dialog;
                kotlin.jvm.functions.Function1 callback5 = dlg5.positiveCallback;
                if (callback5 != null) {
                    callback5.invoke(dlg5);
                    return;
                } else {
                    dlg5.requestDismiss();
                    return;
                }
        }
    }
}
