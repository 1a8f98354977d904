/*
 * Runs a BatchWriteTask for EarningFragment on the fragment's backgroundThread and blocks until it
 * finishes. Mode 0 starts the task with its mode 1, and every other mode starts it with its mode
 * 0. Both branches replace any running thread first, and the argument to invoke is never read.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ReloadHandler implements Function1 {
    public final int mode;
    public final EarningFragment owner;
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final StatsRecord2 record;
    public final AlertDialogFragment dialog;

    public ReloadHandler(EarningFragment earningFragment, ArrayList firstList, ArrayList secondList, StatsRecord2 record, AlertDialogFragment alertDialogFragment, int mode) {
        this.mode = mode;
        this.owner = earningFragment;
        this.firstList = firstList;
        this.secondList = secondList;
        this.record = record;
        this.dialog = alertDialogFragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0:
                // A thread that is still running is only asked to stop through interrupt; it is
                // not awaited before its replacement starts.
                if (this.owner.backgroundThread != null && this.owner.backgroundThread.isAlive()) {
                    this.owner.backgroundThread.interrupt();
                }
                this.owner.backgroundThread = new Thread(new BatchWriteTask(this.owner, this.firstList, this.secondList, this.record, this.dialog, 1));
                this.owner.backgroundThread.start();
                try {
                    // join makes invoke synchronous for its caller; if the caller is interrupted
                    // while waiting, invoke returns null early while the write thread keeps
                    // running.
                    this.owner.backgroundThread.join();
                } catch (InterruptedException ignored) {
                }
                return null;
            default:
                if (this.owner.backgroundThread != null && this.owner.backgroundThread.isAlive()) {
                    this.owner.backgroundThread.interrupt();
                }
                this.owner.backgroundThread = new Thread(new BatchWriteTask(this.owner, this.firstList, this.secondList, this.record, this.dialog, 0));
                this.owner.backgroundThread.start();
                try {
                    this.owner.backgroundThread.join();
                } catch (InterruptedException ignored) {
                }
                return null;
        }
    }
}
