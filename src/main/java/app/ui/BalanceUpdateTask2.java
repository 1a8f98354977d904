/*
 * Runs one of two database jobs and then posts a follow-up to the main thread. Mode 0, set by the
 * first constructor, dismisses a dialog and either inserts a new group or renames an existing
 * balacntlist row. Mode 1, set by the second constructor, deletes a spending or an earning inside
 * a transaction and marks cached budget data stale. The untyped fields first, value and holder
 * change meaning with the mode.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

public final class BalanceUpdateTask2 implements Runnable {
    public final boolean flag;
    public final Object first;
    public final Object value;
    public final int mode;
    public final Object holder;
    public final AlertDialogFragment account;
    public final long rowId;

    public BalanceUpdateTask2(BalanceFragment holder, AlertDialogFragment account, long rowId, String name, String detail, boolean option) {
        this.mode = 0;
        this.holder = holder;
        this.account = account;
        this.rowId = rowId;
        this.first = name;
        this.value = detail;
        this.flag = option;
    }

    public BalanceUpdateTask2(Context context, boolean primary, long index, AlertDialogFragment dialogA, AlertDialogFragment dialogB, DoneCallback util) {
        this.mode = 1;
        this.first = context;
        this.flag = primary;
        this.rowId = index;
        this.account = dialogA;
        this.value = dialogB;
        this.holder = util;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                handleCategoryOrGroupUpdate();
                break;
            default:
                handleDeletionTask();
                break;
        }
    }

    private void handleCategoryOrGroupUpdate() {
        account.requestDismiss();
        Handler handler = new Handler(Looper.getMainLooper());

        // Casting holder to BalanceFragment is only valid in mode 0, where the first constructor
        // stored a BalanceFragment there.
        LedgerDatabase db = new LedgerDatabase(((BalanceFragment) holder).context);
        db.openDatabase(1);

        // -4813 stands for a row that is not stored yet
        if (rowId == -4813L) {
            db.insertGroup((String) first, (String) value);
        } else {
            // Update the title of the existing row
            ContentValues cv = new ContentValues();
            // Only the ba_title column changes, and it is taken from detail with leading and
            // trailing whitespace removed.
            String cleanName = ((String) value).trim();
            cv.put("ba_title", cleanName);
            ((SQLiteDatabase) db.third).update("balacntlist", cv, app.util.AppUtils.concatLongString("_id=\"", rowId, "\""), null);
        }

        db.closeHelper();
        handler.post(new androidx.activity.BalanceTaskDispatcher(this, 18));
    }

    private void handleDeletionTask() {
        Handler handler = new Handler(Looper.getMainLooper());
        LedgerDatabase db = new LedgerDatabase((Context) first);
        db.openDatabase(1);

        // For a spending, both deletes share one transaction. setTransactionSuccessful is reached
        // only when every delete returned without throwing.
        db.beginTransaction();

        try {
            if (flag) {
                db.deleteSpending(rowId);
                db.deleteSpendingByCardMonth(rowId);
            } else {
                db.deleteEarning(rowId);
            }

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
            // Ignore
        } finally {
            // If a delete throws, the exception is swallowed and the transaction ends without the
            // success mark set.
            db.endTransaction();
        }

        db.closeHelper();

        // The store is flagged and marked stale even when the deletes threw; a spending triggers
        // markAllStale, while an earning triggers only markPeriodStale.
        BudgetStore.getInstance().initialized = true;
        BudgetStore store = BudgetStore.getInstance();

        if (flag) {
            store.markAllStale();
        } else {
            store.markPeriodStale();
        }

        // The follow-up runs on the main looper, and only after the database helper is closed.
        handler.post(new ActionTask3(this, 13));
    }
}
