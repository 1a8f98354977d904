/*
 * Reassigns a set of earning rows inside one database transaction. It opens a LedgerDatabase,
 * updates every selected row, and marks the transaction successful only if all updates finish. It
 * then ends the transaction and closes the helper. Only after a fully applied batch does it set
 * BudgetStore's initialized flag, call markPeriodStale and post a TaskRunner to the main looper,
 * with code 1 for the category branch and 2 for the card branch.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;

/**
 * Applies one edit to several items inside a single transaction. Kind 0 writes firstId and
 * lastId (category), and any other kind writes recordId (card). ids holds Integer positions into items, not
 * row ids.
 */
public final class BatchWriteTask implements Runnable {
    /**
     * Besides choosing which columns are written, kind picks the TaskRunner code posted on
     * success: 1 for kind 0 and 2 for any other value.
     */
    public final int kind;
    public final EarningFragment holder;
    public final ArrayList ids;
    public final ArrayList items;
    public final StatsRecord2 record;
    public final AlertDialogFragment callback;

    public BatchWriteTask(EarningFragment earningFragment, ArrayList arrayList, ArrayList arrayList2, StatsRecord2 statsRecord2, AlertDialogFragment alertDialogFragment, int kind) {
        this.kind = kind;
        this.holder = earningFragment;
        this.ids = arrayList;
        this.items = arrayList2;
        this.record = statsRecord2;
        this.callback = alertDialogFragment;
    }

    @Override
    public final void run() {
        StatsRecord2 statsRecord2 = this.record;
        ArrayList arrayList = this.items;
        int i = 0;
        EarningFragment earningFragment = this.holder;
        ArrayList arrayList2 = this.ids;
        switch (this.kind) {
            case 0: {
                // The handler is bound to the main looper, so the completion posted at the end
                // runs on the UI thread whatever thread run itself is on.
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase appDatabase = new LedgerDatabase(earningFragment.context);
                appDatabase.openDatabase(1);
                appDatabase.beginTransaction();
                // If any update throws, setTransactionSuccessful is skipped and the batch is never
                // marked successful. The exception is dropped and completion is not posted.
                boolean ok = false;
                try {
                    for (; i < arrayList2.size(); i++) {
                        // Each entry of ids is unboxed and used as an index into items; for
                        // example ids [0, 2] updates the rows for items.get(0).id and
                        // items.get(2).id. An out-of-range index or a wrong element type throws
                        // and falls into the catch below.
                        appDatabase.updateEarningCategory(((RecordItem) arrayList.get((Integer) arrayList2.get(i))).id, statsRecord2.firstId, statsRecord2.lastId);
                    }
                    appDatabase.setTransactionSuccessful();
                    ok = true;
                } catch (Exception e) {
                } finally {
                    // Ending the transaction in finally closes it on every path, including after a
                    // failed update that skipped the success mark.
                    appDatabase.endTransaction();
                }
                appDatabase.closeHelper();
                if (!ok) {
                    return;
                }
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().markPeriodStale();
                handler.post(new TaskRunner(this, 1));
                return;
            }
            default: {
                Handler handler2 = new Handler(Looper.getMainLooper());
                LedgerDatabase appDatabase2 = new LedgerDatabase(earningFragment.context);
                appDatabase2.openDatabase(1);
                appDatabase2.beginTransaction();
                boolean ok = false;
                try {
                    for (; i < arrayList2.size(); i++) {
                        // Same flow as the category branch, but each row gets
                        // statsRecord2.recordId, and a failure is likewise dropped with nothing
                        // posted.
                        appDatabase2.updateEarningCard(((RecordItem) arrayList.get((Integer) arrayList2.get(i))).id, statsRecord2.recordId);
                    }
                    appDatabase2.setTransactionSuccessful();
                    ok = true;
                } catch (Exception e) {
                } finally {
                    appDatabase2.endTransaction();
                }
                appDatabase2.closeHelper();
                if (!ok) {
                    return;
                }
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().markPeriodStale();
                handler2.post(new TaskRunner(this, 2));
                return;
            }
        }
    }
}
