/*
 * Completion callback that, when onDone fires, starts a BalanceTaskDispatcher built from this
 * runner with code 26 and blocks until that thread ends. The repository, list and index it holds
 * sit in public fields.
 */
package app.ui;

import androidx.activity.BalanceTaskDispatcher;
import java.util.ArrayList;

public final class BackgroundTaskRunner implements DoneCallback {
    public final int index;
    public final ArrayList items;
    public final BalanceDataFragment repository;

    public BackgroundTaskRunner(BalanceDataFragment repository, ArrayList items, int index) {
        this.repository = repository;
        this.items = items;
        this.index = index;
    }

    @Override // app.ui.AppUtils
    public final void onDone() {
        // Runs the task on a worker thread and waits for it to finish.
        Thread thread = new Thread(new BalanceTaskDispatcher(this, 26));
        thread.start();
        try {
            // An interrupt ends the wait early and onDone returns normally.
            thread.join();
        } catch (InterruptedException ignored) {
        }
    }
}
