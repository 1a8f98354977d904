/*
 * Dialog callback for BalanceFragment that dismisses the target dialog and reopens the group list
 * dialog when refreshNeeded is false; both kind values run the same steps and return null.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class RefreshCallback implements Function1 {
    public final int kind;
    public final BalanceFragment host;
    public final AlertDialogFragment target;
    public final boolean refreshNeeded;

    public RefreshCallback(BalanceFragment host, AlertDialogFragment target, boolean refreshNeeded, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
        this.refreshNeeded = refreshNeeded;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        boolean refresh = this.refreshNeeded;
        AlertDialogFragment target = this.target;
        BalanceFragment host = this.host;
        AlertDialogFragment callerDialog = (AlertDialogFragment) obj;
        switch (kind) {
            case 0:
                // getClass serves only as a null check, throwing NullPointerException before
                // anything is dismissed if host is null.
                host.getClass();
                target.requestDismiss();
                if (!refresh) {
                    host.showGroupListDialog();
                }
                return null;
            default:
                host.getClass();
                target.requestDismiss();
                if (!refresh) {
                    host.showGroupListDialog();
                }
                return null;
        }
    }
}
