/*
 * Kotlin one-argument callback that asks its dialog to dismiss and then acts on a BalanceFragment.
 * Mode 0 opens the group-name dialog with an empty name, and any other mode runs a BackgroundTask5
 * for that fragment on a new thread that the caller blocks on. invoke returns null on every path.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class ActionTask4 implements Function1 {
    public final int mode;
    public final BalanceFragment state;
    public final AlertDialogFragment target;

    public ActionTask4(BalanceFragment balanceFragment, AlertDialogFragment appAlertDialog, int mode) {
        this.mode = mode;
        this.state = balanceFragment;
        this.target = appAlertDialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        AlertDialogFragment appAlertDialog = this.target;
        switch (mode) {
            case 0:
                // The argument must be null or an AlertDialogFragment, or the cast throws
                // ClassCastException before the dialog is dismissed.
                AlertDialogFragment dialog = (AlertDialogFragment) obj;
                BalanceFragment balanceFragment = this.state;
                // getClass() dereferences the fragment, so a null fragment fails here with
                // NullPointerException before any dismissal.
                balanceFragment.getClass();
                appAlertDialog.requestDismiss();
                balanceFragment.showGroupNameDialog("", -4813L, false);
                return null;
            default:
                AlertDialogFragment dialog2 = (AlertDialogFragment) obj;
                BalanceFragment balanceFragment2 = this.state;
                balanceFragment2.getClass();
                appAlertDialog.requestDismiss();
                // Runs the task on a worker thread and waits for it to finish.
                Thread thread = new Thread(new BackgroundTask5(balanceFragment2, -1L, 0));
                thread.start();
                try {
                    // If the wait is interrupted, invoke returns at once while the started task
                    // keeps running.
                    thread.join();
                    return null;
                } catch (InterruptedException ignored) {
                    return null;
                }
        }
    }
}
