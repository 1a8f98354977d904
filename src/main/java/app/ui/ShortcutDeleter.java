/*
 * Deletes one shortcut row from the shortcutlist table on the calling thread. It then sets two
 * flags on the shared BudgetStore and posts ActionTask3 with code 14 to the main looper.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.db.LedgerDatabase;

public final class ShortcutDeleter implements Runnable {
    public final Context context;
    public final long shortcutId;
    public final AlertDialogFragment dialog;
    public final ViewGroup container;
    public final boolean enabled;
    public final int kind;
    public final int position;

    public ShortcutDeleter(Context context, long shortcutId, AlertDialogFragment dialog, ViewGroup container, boolean enabled, int kind, int position) {
        this.context = context;
        this.shortcutId = shortcutId;
        this.dialog = dialog;
        this.container = container;
        this.enabled = enabled;
        this.kind = kind;
        this.position = position;
    }

    @Override
    public final void run() {
        // The handler is bound to the main looper, so the posted task runs on the UI thread
        // whichever thread calls run.
        Handler handler = new Handler(Looper.getMainLooper());
        LedgerDatabase db = new LedgerDatabase(context);
        db.openDatabase(1);
        // After openDatabase the SQLiteDatabase is read from the helper's third field; the helper
        // is closed right after the delete.
        SQLiteDatabase database = (SQLiteDatabase) db.third;
        database.delete("shortcutlist", "_id='" + shortcutId + "'", null);
        db.closeHelper();
        // Both flags are set before the post, so they are already in place when the posted task
        // runs.
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().budgetStale = true;
        handler.post(new ActionTask3(this, 14));
    }
}
