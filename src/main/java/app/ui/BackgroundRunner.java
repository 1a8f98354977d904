/*
 * Acts as a dialog callback that builds a BackgroundTask from the fields set in the constructor,
 * starts it on a new thread and blocks the caller until that thread ends. The dialog passed to
 * invoke is cast but not handed to the task; the stored dialog is the one it gets.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import app.tasks.DispatchTask;

import java.util.ArrayList;

public final class BackgroundRunner implements kotlin.jvm.functions.Function1 {

    public final Context context;
    public final AlertDialogFragment builder;
    public final ViewGroup container;
    public final ValueListener callback;

    public BackgroundRunner(DispatchTask task, Context context, ArrayList arrayList,
        AlertDialogFragment alertDialogFragment, ViewGroup viewGroup,
        EntryItem entryItem, boolean z, ValueListener valueListener) {
        this.task = task;
        this.context = context;
        this.items = arrayList;
        this.builder = alertDialogFragment;
        this.container = viewGroup;
        this.helper = entryItem;
        this.forceRefresh = z;
        this.callback = valueListener;
    }

    @Override
    public final Object invoke(Object objReceiver) {
        AlertDialogFragment dialogFragment = (AlertDialogFragment) objReceiver;
        DispatchTask executor = this.task;
        // Calling getClass throws NullPointerException when task is null, before any thread is
        // started.
        executor.getClass();
        // Runs the work on a separate thread and waits for it to finish.
        Thread backgroundThread = new Thread(
            new BackgroundTask(executor, this.context, this.items,
                this.builder, this.container, this.helper, this.forceRefresh, this.callback));
        backgroundThread.start();
        try {
            // Joining blocks the calling thread until the task finishes; if the wait is
            // interrupted, the exception is swallowed and invoke returns while the task may still
            // be running.
            backgroundThread.join();
        } catch (InterruptedException ignored) {
        }
        return null;
    }

    /**
     * These fields are declared after invoke but are set in the constructor like the others.
     */
    public final DispatchTask task;
    public final ArrayList items;
    public final EntryItem helper;
    public final boolean forceRefresh;
}
