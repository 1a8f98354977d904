/*
 * Runs when a confirmation completes. It dismisses the dialog and starts an EntryList worker for
 * rowId and mainDialog, handing it an ActionTask2 that points back to this launcher.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;


public final class ImportLauncher implements DoneCallback {
    public final boolean flag;
    public final AlertDialogFragment dialog;
    public final ViewGroup parent;
    public final int actionType;
    public final DoneCallback listener;
    public final StatsRecord2 mainDialog;
    public final long rowId;
    public final Context context;
    public final OptionsState task;

    public ImportLauncher(AlertDialogFragment dialog, Context context, long rowId, StatsRecord2 mainDialog,
                          ViewGroup parent, boolean flag, DoneCallback listener, OptionsState task, int position,
                          int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
        this.context = context;
        this.rowId = rowId;
        this.mainDialog = mainDialog;
        this.parent = parent;
        this.flag = flag;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void onDone() {
        // actionType 0 passes true and tags the ActionTask2 with 0. Any other value passes false
        // and tags it with 1.
        switch (this.actionType) {
            case 0:
                this.dialog.requestDismiss();
                ActionTask2 actionTask = new ActionTask2(this, 0);
                EntryList.startWorkerWithCallback(this.context, true, this.rowId, this.mainDialog, actionTask);
                return;
            default:
                this.dialog.requestDismiss();
                ActionTask2 actionTask2 = new ActionTask2(this, 1);
                EntryList.startWorkerWithCallback(this.context, false, this.rowId, this.mainDialog, actionTask2);
                return;
        }
    }
}
