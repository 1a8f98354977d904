/*
 * Kotlin Function1 that forwards each call to ActionTask3.showConfirmSave with the arguments
 * captured at construction. The task field is typed Runnable, but invoke casts it to ActionTask3,
 * so any other Runnable throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

public final class DelayedInvoker implements kotlin.jvm.functions.Function1 {

    public final int mode;
    public final Runnable task;
    public final AlertDialogFragment callback;
    public final Context context;
    /**
     * Filled from the timeoutMs argument and passed on unchanged to showConfirmSave.
     */
    public final long delayMs;
    public final StatsRecord2 config;
    public final ViewGroup container;
    public final boolean flag;
    public final DoneCallback scheduler;
    public final OptionsState listener;
    /**
     * Filled from the timeoutSec argument and passed as the last argument to showConfirmSave.
     */
    public final int count;

    public DelayedInvoker(Runnable task_, AlertDialogFragment callback_, Context ctx, long timeoutMs, StatsRecord2 config_, ViewGroup contentView, boolean isScheduled, DoneCallback sheduler_, OptionsState listener_, int timeoutSec, int m) {
        mode = m;
        task = task_;
        callback = callback_;
        context = ctx;
        delayMs = timeoutMs;
        config = config_;
        container = contentView;
        flag = isScheduled;
        scheduler = sheduler_;
        listener = listener_;
        count = timeoutSec;
    }

    @Override
    public Object invoke(Object o) {
        // Both branches make the same call with the same arguments, so mode does not change what
        // happens.
        switch (mode) {
            case 0:
                ActionTask3 actionTask3 = (ActionTask3) task;
                AlertDialogFragment alertDialogProgress = (AlertDialogFragment) o;
                actionTask3.showConfirmSave(callback, context, delayMs, config, container, flag, scheduler, listener, count);
                break;

            default:
                ActionTask3 actionTask32 = (ActionTask3) task;
                AlertDialogFragment alertDialogProgress2 = (AlertDialogFragment) o;
                actionTask32.showConfirmSave(callback, context, delayMs, config, container, flag, scheduler, listener, count);
                break;

        }
        return null;
    }
}
