/*
 * Dialog-closing callback: invoking it dismisses the captured dialog and then notifies the owner
 * through onDone when an owner was given. Mode 0 and every other mode take the same steps, so the
 * mode value does not change behaviour.
 */
package app.ui;


import kotlin.jvm.functions.Function1;

public final class FinishAction implements Function1 {
    public final int mode;
    public final AlertDialogFragment dialog;
    public final DoneCallback owner;

    public FinishAction(AlertDialogFragment alertDialogFragment, DoneCallback stringUtils, int i) {
        this.mode = i;
        this.dialog = alertDialogFragment;
        this.owner = stringUtils;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        DoneCallback stringUtils = this.owner;
        AlertDialogFragment alertDialogFragment = this.dialog;
        switch (i) {
            case 0:
                alertDialogFragment.requestDismiss();
                // The owner may be null, in which case only the dismissal happens.
                if (stringUtils != null) {
                    stringUtils.onDone();
                }
                return null;
            default:
                alertDialogFragment.requestDismiss();
                if (stringUtils != null) {
                    stringUtils.onDone();
                }
                return null;
        }
    }
}
