/*
 * Runs one of two jobs chosen by mode. Mode 0 reads balance rows from the ledger database into
 * IdLabel items, builds a ListRowAdapter2 for them and posts a DispatchTask carrying both to the
 * main looper. Mode 1 compares targetId with the ShortcutSaveTask payload's recordId. Zero or a
 * match dismisses the task's database request and calls EntryList.startWorker with the task's
 * fields. Any other value shows a throttled toast.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * mode fixes the payload type: 0 is BalanceFragment, 1 is ShortcutSaveTask. A mismatched payload
 * throws ClassCastException.
 */
public final class BackgroundTask5 implements Runnable {
    /**
     * Selects the branch in run and the class the payload is cast to; values other than 0 and 1
     * make run do nothing.
     */
    public final int mode;
    public final Object payload;
    /**
     * In mode 0, -1 selects the group query and any other value is the id passed to the item
     * query. In mode 1, 0 or the payload's recordId starts the worker.
     */
    public final long targetId;

    public BackgroundTask5(Object payload, long targetId, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Bound to the main looper, so the posted DispatchTask runs on the main thread
                // whichever thread calls run.
                Handler handler = new Handler(Looper.getMainLooper());

                BalanceFragment fragment = (BalanceFragment) this.payload;
                LedgerDatabase database = new LedgerDatabase(fragment.context);
                database.openDatabase(0);

                Cursor cursor = this.targetId == -1L
                        ? database.queryBalanceGroups()
                        : database.queryBalanceItems(this.targetId);
                if (cursor != null) {
                    ArrayList<IdLabel> items = new ArrayList<>();
                    // Built before the loop with the list the loop then fills; both are handed to
                    // the DispatchTask below.
                    ListRowAdapter2 adapter = new ListRowAdapter2(fragment.context, R.layout.listrow_reorder, items, fragment.themeIndex, 1);

                    // Reads one _id and ba_title pair per row, getCount times, advancing with
                    // moveToNext after each read.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        long cid = cursor.getLong(cursor.getColumnIndex("_id"));
                        String title = cursor.getString(cursor.getColumnIndex("ba_title"));
                        items.add(new IdLabel(cid, title));
                        cursor.moveToNext();
                    }

                    // The cursor and helper are closed before posting, so the main-thread task
                    // receives only the built list and adapter.
                    cursor.close();
                    database.closeHelper();
                    handler.post(new DispatchTask(11, this, adapter, items));
                } else {
                    // A null cursor posts nothing; only the helper is closed.
                    database.closeHelper();
                }
                break;
            case 1:
                // Zero skips the recordId comparison and starts the worker at once.
                if (this.targetId == 0) {
                    ShortcutSaveTask task = (ShortcutSaveTask) this.payload;
                    task.database.requestDismiss();

                    EntryList.startWorker(
                            task.mode, task.shortcutDate, task.context, task.container, task.isAuto
                    );
                }
                else {
                    ShortcutSaveTask body = (ShortcutSaveTask) this.payload;
                    if (this.targetId == body.recordId) {
                        ShortcutSaveTask task = (ShortcutSaveTask) this.payload;
                        task.database.requestDismiss();

                        EntryList.startWorker(
                                task.mode, task.shortcutDate, task.context, task.container, task.isAuto
                        );
                    }
                    else {
                        Context context = body.context;
                        String message;

                        if (context != null && (message = context.getString(R.string.sef_sif)) != null) {
                            ;
                        } else {
                            message = "";
                        }

                        if (context != null && message.length() != 0) {
                            long now = System.currentTimeMillis();
                            // The last-toast time in ToastHelper is shared, and a toast shows only
                            // after more than 3000 ms. With the last toast at 10000, now = 13000
                            // shows nothing and 13001 shows it and stores 13001.
                            if (ToastHelper.lastToastTime + 3000L < now) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                }
                break;
        }
    }
}
