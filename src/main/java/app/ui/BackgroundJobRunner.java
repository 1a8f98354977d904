/*
 * Runs a batch save as a dialog callback. invoke interrupts any save thread still alive on the
 * owning SpendingFragment, starts a new thread running a TransactionBatchTask over the stored
 * lists, callback and dialog, and waits for it to finish before returning null. The fragment's
 * saveThread field is shared by every runner, so a newer runner interrupts an older one's work.
 * The kind field only picks the mode passed to the task.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class BackgroundJobRunner implements Function1 {
    public final int kind;
    public final SpendingFragment owner;
    public final ArrayList items;
    public final ArrayList others;
    public final StatsRecord2 callback;
    public final AlertDialogFragment list;

    public BackgroundJobRunner(SpendingFragment owner, ArrayList items,
                               ArrayList others, StatsRecord2 callback,
                               AlertDialogFragment list, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.others = others;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SpendingFragment owner = this.owner;
        AlertDialogFragment callerDialog = (AlertDialogFragment) obj;
        // Kind 0 starts the task in mode 0; every other kind value falls to the default branch and
        // uses mode 1, which is the only difference between the branches.
        switch (kind) {
            case 0: {
                Thread t = owner.saveThread;
                // Interrupting is only a request and the old thread is not joined, so it may still
                // be finishing while the new one starts.
                if (t != null && t.isAlive()) {
                    owner.saveThread.interrupt();
                }
                ArrayList items = this.items;
                ArrayList others = this.others;
                StatsRecord2 callback = this.callback;
                AlertDialogFragment list = this.list;
                TransactionBatchTask task = new TransactionBatchTask(owner, items, others, callback, list, 0);
                owner.saveThread = new Thread(task);
                owner.saveThread.start();
                try {
                    // join blocks the calling thread until the save ends; if that thread is
                    // interrupted, the wait is dropped silently and null is returned while the
                    // save may still be running.
                    owner.saveThread.join();
                } catch (InterruptedException ignored) {
                }
                return null;
            }
            default: {
                Thread t = owner.saveThread;
                if (t != null && t.isAlive()) {
                    owner.saveThread.interrupt();
                }
                ArrayList items = this.items;
                ArrayList others = this.others;
                StatsRecord2 callback = this.callback;
                AlertDialogFragment list = this.list;
                TransactionBatchTask task = new TransactionBatchTask(owner, items, others, callback, list, 1);
                owner.saveThread = new Thread(task);
                owner.saveThread.start();
                try {
                    owner.saveThread.join();
                } catch (InterruptedException ignored) {
                }
                return null;
            }
        }
    }
}
