/*
 * Dialog callback that dismisses two captured dialogs, first then second, and returns null. Every
 * mode makes the same two requestDismiss calls. Modes 0 to 2 first read a static field from a
 * fragment class, which initializes that class if it has not been initialized yet.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class PairFinishAction implements Function1 {
    public final int mode;
    public final AlertDialogFragment firstDialog;
    public final AlertDialogFragment secondDialog;

    public PairFinishAction(int mode, AlertDialogFragment firstDialog, AlertDialogFragment secondDialog) {
        this.mode = mode;
        this.firstDialog = firstDialog;
        this.secondDialog = secondDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // The invoking dialog is only cast; it is not dismissed unless it is one of the two
        // captured dialogs.
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        switch (this.mode) {
            case 0: {
                int i = BalanceDataFragment.NONE;
                this.firstDialog.requestDismiss();
                this.secondDialog.requestDismiss();
                return null;
            }
            case 1: {
                int i = SpendingFragment.DEFAULT_VALUE;
                this.firstDialog.requestDismiss();
                this.secondDialog.requestDismiss();
                return null;
            }
            case 2: {
                int i = EarningFragment.DEFAULT_MODE;
                this.firstDialog.requestDismiss();
                this.secondDialog.requestDismiss();
                return null;
            }
            case 3: {
                this.firstDialog.requestDismiss();
                this.secondDialog.requestDismiss();
                return null;
            }
            default: {
                this.firstDialog.requestDismiss();
                this.secondDialog.requestDismiss();
                return null;
            }
        }
    }
}
