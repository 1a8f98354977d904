/*
 * Kotlin callback that builds a BalanceUpdateTask2 from the captured context, flag, delay, two
 * dialogs and DoneCallback, runs it on a new thread and returns null.
 */
package app.ui;

import android.content.Context;

public final class ThreadedInvoker implements kotlin.jvm.functions.Function1 {

    public final Context context;
    public final boolean flag;
    public final long delayMs;
    public final AlertDialogFragment first;
    public final AlertDialogFragment second;
    public final DoneCallback scheduler;

    public ThreadedInvoker(Context ctx, boolean backup, long timeoutMs, AlertDialogFragment dialogRestore, AlertDialogFragment dialogBackup, DoneCallback sheduler_) {
        context = ctx;
        flag = backup;
        delayMs = timeoutMs;
        first = dialogRestore;
        second = dialogBackup;
        scheduler = sheduler_;
    }

    @Override
    public Object invoke(Object o) {
        AlertDialogFragment alertDialogWarning = (AlertDialogFragment) o;
        BalanceUpdateTask2 deleteTask = new BalanceUpdateTask2(context, flag, delayMs, first, second, scheduler);
        Thread t = new Thread(deleteTask);
        t.start();
        try {
            // join() blocks the caller until the task ends, so invoke returns only afterwards. If
            // the caller is interrupted, invoke returns early while the worker thread keeps
            // running.
            t.join();
        } catch (InterruptedException e) {
        }
        return null;
    }
}
