/*
 * Dismisses the stored dialog, then runs a BackupTask for the owner over the fromTime to toTime
 * range on a new thread. It waits with join, so invoke returns only after the task ends or the
 * wait is interrupted.
 */
package app.ui;

public final class TimedRefreshAction implements kotlin.jvm.functions.Function1 {
    public final CategoryEditFragment owner;
    public final AlertDialogFragment callback;
    public final long fromTime;
    public final long toTime;

    public TimedRefreshAction(CategoryEditFragment owner, AlertDialogFragment callback, long fromTime, long toTime) {
        this.owner = owner;
        this.callback = callback;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object invoke(Object dialog) {
        AlertDialogFragment dialotger = (AlertDialogFragment) dialog;
        callback.requestDismiss();
        Thread task = new Thread(new BackupTask(owner, fromTime, toTime, 0));
        task.start();
        try {
            task.join();
        } catch (InterruptedException ignored) {}
        return null;
    }
}
