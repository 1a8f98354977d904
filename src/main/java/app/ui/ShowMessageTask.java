/*
 * When showDialog is true and flag is false, saves the trimmed message to the ledger database and
 * marks the shared store as initialized. In every case it then posts a PermissionRunnable,
 * carrying the dialog, both flags and the fragment, to the main thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import kotlin.text.StringsKt;

public final class ShowMessageTask implements Runnable {
    public final boolean showDialog;
    public final boolean flag;
    public final PushOnFragment owner;
    public final String message;
    public final AlertDialogFragment dialog;

    public ShowMessageTask(boolean showDialog, boolean flag, PushOnFragment owner, String message, AlertDialogFragment dialog) {
        this.showDialog = showDialog;
        this.flag = flag;
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Handler uiThread = new Handler(Looper.getMainLooper());
        boolean dismissAfterSave = showDialog;
        boolean refreshAfterSave = flag;
        AlertDialogFragment alertDialog = dialog;
        PushOnFragment fragment = owner;
        if (dismissAfterSave && !refreshAfterSave) {
            LedgerDatabase db = new LedgerDatabase(fragment.context);
            db.openDatabase(1);
            // Leading and trailing whitespace is removed before saving, so "  hi " is stored as
            // "hi".
            String noticeText = StringsKt.trim(message).toString();
            db.setNoaiApp(noticeText, true);
            BudgetStore.getInstance().initialized = true;
            db.closeHelper();
        }

        // Posted in every case, including when nothing was saved, so the UI step always runs.
        uiThread.post(new PermissionRunnable(alertDialog, dismissAfterSave, refreshAfterSave, fragment));
    }
}
