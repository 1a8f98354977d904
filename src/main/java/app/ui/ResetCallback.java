/*
 * Callback run from a dialog that dismisses a panel and, when the item id is -1, asks the balance
 * screen to show its group list dialog. It reaches that screen through the DispatchTask's owner,
 * cast to BackgroundTask5, whose payload is the BalanceFragment. Both modes run the same steps and
 * return null.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import app.tasks.DispatchTask;

public final class ResetCallback implements Function1 {
    public final DispatchTask holder;
    public final AlertDialogFragment panel;
    public final long itemId;
    public final int mode;

    public ResetCallback(DispatchTask activity, AlertDialogFragment dialog, long id, int resetMode) {
        mode = resetMode;
        holder = activity;
        panel = dialog;
        itemId = id;
    }

    @Override
    public final Object invoke(Object callbackTarget) {
        switch (mode) {
            case 0:
                AlertDialogFragment dialog = (AlertDialogFragment) callbackTarget;
                DispatchTask holder = this.holder;
                // Fails fast with a NullPointerException if the holder is null.
                holder.getClass();
                panel.requestDismiss();
                // An id of -1 marks the case where the group list is reopened; any other id only
                // dismisses the panel.
                if (itemId == -1) {
                    // Throws ClassCastException if the owner or payload has another type.
                    BalanceFragment activity = (BalanceFragment) ((BackgroundTask5) holder.owner).payload;
                    activity.showGroupListDialog();
                }
                return null;
            case 1:
            default:
                dialog = (AlertDialogFragment) callbackTarget;
                holder = this.holder;
                holder.getClass();
                panel.requestDismiss();
                if (itemId == -1) {
                    BalanceFragment activity2 = (BalanceFragment) ((BackgroundTask5) holder.owner).payload;
                    activity2.showGroupListDialog();
                }
                return null;
        }
    }
}
