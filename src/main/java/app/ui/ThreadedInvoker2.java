/*
 * Runs a RecordUpdateTask with the stored fragment, item list, record and dialog on a new thread,
 * passing 0 for kind 0 and 1 for any other kind. The calling thread blocks until that thread ends,
 * and invoke always returns null.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ThreadedInvoker2 implements Function1 {
    public final int kind;
    public final SearchFragment fragment;
    public final ArrayList items;
    public final StatsRecord2 category;
    public final AlertDialogFragment callback;

    public ThreadedInvoker2(SearchFragment searchFragment, ArrayList arrayList, StatsRecord2 statsRecord2, AlertDialogFragment alertDialogFragment, int i) {
        this.kind = i;
        this.fragment = searchFragment;
        this.items = arrayList;
        this.category = statsRecord2;
        this.callback = alertDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        AlertDialogFragment alertDialogFragment = this.callback;
        StatsRecord2 statsRecord2 = this.category;
        ArrayList arrayList = this.items;
        SearchFragment searchFragment = this.fragment;
        AlertDialogFragment it = (AlertDialogFragment) obj;
        switch (i) {
            case 0:
                // Starting a separate thread and joining it straight away means the caller waits
                // for the task just as if it ran inline.
                Thread thread = new Thread(new RecordUpdateTask(searchFragment, arrayList, statsRecord2, alertDialogFragment, 0));
                thread.start();
                try {
                    // join makes the call synchronous; an interruption is swallowed, so invoke can
                    // return null while the worker is still running.
                    thread.join();
                } catch (InterruptedException unused) {
                }
                return null;
            default:
                Thread thread2 = new Thread(new RecordUpdateTask(searchFragment, arrayList, statsRecord2, alertDialogFragment, 1));
                thread2.start();
                try {
                    thread2.join();
                } catch (InterruptedException unused2) {
                }
                return null;
        }
    }
}
