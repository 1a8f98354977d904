/*
 * Finishes a dialog action: mode 0 stores message through setNoaiNum and then queues DbTask with
 * code 25, and any other mode uses setNoaiWord and code 27. Both branches open the database,
 * write, close it and set the BudgetStore initialized flag before posting, so the main-thread task
 * is queued only after the write has finished.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

/**
 * Dismisses the dialog, writes the given value to the database and posts a
 * follow-up task for the settings fragment to the main thread.
 */
public final class ResultNotifier implements Runnable {
    public final SettingsFragment task;
    public final AlertDialogFragment dialogs;
    public final String message;
    public final int mode;

    public ResultNotifier(AlertDialogFragment dialogs, SettingsFragment task, String message, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                dialogs.requestDismiss();
                // Bound to the main looper, so the posted DbTask runs on the UI thread whichever
                // thread calls run().
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase helper = new LedgerDatabase(task.context3 != null ? task.context3 : null);
                helper.openDatabase(1);
                helper.setNoaiNum(message, true);
                helper.closeHelper();
                BudgetStore.getInstance().initialized = true;
                handler.post(new DbTask(task, 25));
                break;
            default:
                dialogs.requestDismiss();
                Handler handler2 = new Handler(Looper.getMainLooper());
                LedgerDatabase helper2 = new LedgerDatabase(task.context3 != null ? task.context3 : null);
                helper2.openDatabase(1);
                helper2.setNoaiWord(message, true);
                helper2.closeHelper();
                BudgetStore.getInstance().initialized = true;
                handler2.post(new DbTask(task, 27));
                break;
        }
    }
}
