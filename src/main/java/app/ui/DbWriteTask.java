/*
 * Runs one of three database writes off the main thread and then posts a follow-up task to the
 * main looper. Which constructor was used fixes kind, and run branches on it: 0 deletes a balance
 * and moves rows grouped under it back to group 0, 1 rewrites balance sort positions from an
 * ordered list, and 2 renames a row in catelist or ecatelist depending on the fragment's
 * isSpending flag. Each branch opens a LedgerDatabase on the fragment's context, writes, closes
 * the helper and only then posts a task carrying this instance.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;

import java.util.ArrayList;

public final class DbWriteTask implements Runnable {

    /**
     * 0, 1 or 2, set by the constructor; run switches on it, and no branch matches any other
     * value.
     */
    public final int kind;
    public final Object target;
    public final long rowId;
    /**
     * Untyped slots whose meaning depends on kind: for 0 both hold dialogs, for 1 value is the
     * ordered list of IdLabel and extra a dialog, for 2 value is the EditText holding the new
     * name.
     */
    public final Object value, extra;

    public DbWriteTask(long balanceId, AlertDialogFragment dialog, AlertDialogFragment edited, BalanceFragment fragment) {
        kind = 0;
        target = fragment;
        rowId = balanceId;
        extra = dialog;
        value = edited;
    }

    public DbWriteTask(DispatchTask task, ArrayList order, AlertDialogFragment dialog, long balanceId) {
        kind = 1;
        target = task;
        value = order;
        extra = dialog;
        rowId = balanceId;
    }

    public DbWriteTask(long categoryId, EditText name, AlertDialogFragment dialog, CategoryEditFragment fragment) {
        kind = 2;
        target = fragment;
        rowId = categoryId;
        value = name;
        extra = dialog;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                Handler uiHandler = new Handler(Looper.getMainLooper());
                BalanceFragment fragment = (BalanceFragment)target;

                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.deleteBalance(rowId);
                // The group reset runs only for positive ids other than -4813, so a zero or
                // negative id is deleted without touching other rows' ba_group.
                if (rowId != -4813L && rowId > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("ba_group", Long.valueOf(0L));
                    ((SQLiteDatabase) db.third).update("balacntlist", cv, "ba_group=\"" + rowId + "\"", null);
                }
                db.closeHelper();
                uiHandler.post(new androidx.activity.BalanceTaskDispatcher(this, 19));
                break;
            case 1 :
                Handler h = new Handler(Looper.getMainLooper());
                DispatchTask task = (DispatchTask)target;
                // The fragment is reached through the task's owner, which must be a
                // BackgroundTask5 whose payload is a BalanceFragment; anything else throws
                // ClassCastException here.
                BalanceFragment f = (BalanceFragment)(((BackgroundTask5) task.owner).payload);

                LedgerDatabase ledgerDatabase = new LedgerDatabase(f.context);
                ledgerDatabase.openDatabase(1);
                // Positions are written 1-based in list order, e.g. a list of three items gives
                // their ids sort values 1, 2 and 3; an empty list writes nothing.
                for (int i = 0; i < ((ArrayList)value).size(); i++) {
                    ledgerDatabase.updateBalanceSort(i + 1, ((IdLabel)((ArrayList)value).get(i)).id);
                }
                ledgerDatabase.closeHelper();
                h.post(new androidx.activity.BalanceTaskDispatcher(this, 20));
                break;
            case 2 :
                Handler handler = new Handler(Looper.getMainLooper());
                CategoryEditFragment frag = (CategoryEditFragment)target;

                LedgerDatabase database = new LedgerDatabase(frag.context);
                database.openDatabase(1);
                // The table and column differ by fragment mode; the text is trimmed first, so
                // leading or trailing spaces do not reach the database.
                if (frag.isSpending) {
                    ContentValues values = new ContentValues();
                    values.put("c_name", ((EditText)value).getText().toString().trim());
                    ((SQLiteDatabase) database.third).update("catelist", values, "_id=\"" + rowId + "\"", null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("ec_name", ((EditText)value).getText().toString().trim());
                    ((SQLiteDatabase) database.third).update("ecatelist", values, "_id=\"" + rowId + "\"", null);
                }
                database.closeHelper();
                // Posted after closeHelper, so the main-thread task runs once the rename is
                // stored.
                handler.post(new SwitchTask(this, 10));
                break;
        }
    }
}
