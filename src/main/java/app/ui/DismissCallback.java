/*
 * Function callback that asks its dialog to dismiss and then notifies an optional listener.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class DismissCallback implements Function1 {
    public final int mode;
    public final AlertDialogFragment view;
    public final DoneCallback listener;

    public DismissCallback(AlertDialogFragment alertDialogFragment, DoneCallback listener, int mode) {
        this.mode = mode;
        this.view = alertDialogFragment;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment alertDialogFragment2 = this.view;
        DoneCallback listener = this.listener;

        // Dismissal is requested before onDone runs; a null listener is skipped, and the function
        // always returns null.
        alertDialogFragment2.requestDismiss();
        if (listener != null) {
            listener.onDone();
        }
        return null;
    }
}
