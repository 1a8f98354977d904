/*
 * When invoked, restarts the budget fragment's background worker with the stored filter, values
 * and dialog, ignoring its argument and returning null.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class ThreadRestartAction implements Function1 {
    public final BudgetFragment service;
    public final DateFilter store;
    public final int first;
    public final int second;
    public final AlertDialogFragment dialog;

    public ThreadRestartAction(BudgetFragment service, DateFilter store, int first, int second, AlertDialogFragment dialog) {
        this.service = service;
        this.store = store;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object o) {
        BudgetFragment fragment = this.service;
        Thread running = fragment.workerThread;
        // interrupt only asks the old thread to stop and does not wait for it, so it may still be
        // running when the new one starts.
        if (running != null && running.isAlive()) {
            fragment.workerThread.interrupt();
        }

        // The new thread is stored in the field before it starts, so the next call interrupts this
        // one.
        fragment.workerThread = new Thread(new BackgroundTask2(fragment, store, first, second, dialog));
        fragment.workerThread.start();

        return null;
    }
}
