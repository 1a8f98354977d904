/*
 * Dialog callback whose behavior is fixed by the constructor used: the BalanceFragment constructor
 * sets kind 0 and the DoneCallback constructor sets kind 1. On invoke, both paths first ask the
 * host dialog to dismiss. Kind 0 then asks the fragment to confirm deleting the ids selected for
 * position, and kind 1 notifies the callback. invoke returns null on both paths.
 */
package app.ui;


public final class CallbackAction implements kotlin.jvm.functions.Function1 {

    public final Object target;
    public final AlertDialogFragment host;
    public final long position;
    public final int kind;

    public CallbackAction(BalanceFragment target, AlertDialogFragment host, long position) {
        this.kind = 0;
        this.target = target;
        this.host = host;
        this.position = position;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                BalanceFragment fragment = (BalanceFragment) this.target;
                AlertDialogFragment dialog = (AlertDialogFragment) obj;
                fragment.getClass();
                this.host.requestDismiss();
                fragment.confirmDelete(fragment.getSelectedIds(this.position));
                return null;
            default:
                DoneCallback utils = (DoneCallback) this.target;
                AlertDialogFragment otherDialog = (AlertDialogFragment) obj;
                this.host.requestDismiss();
                int sign = this.position < 0L ? -1 : this.position == 0L ? 0 : 1;
                utils.onDone();
                return null;
        }
    }

    public CallbackAction(long position, DoneCallback target, AlertDialogFragment host) {
        this.kind = 1;
        this.host = host;
        this.position = position;
        this.target = target;
    }
}
