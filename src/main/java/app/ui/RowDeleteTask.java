/*
 * Deletes every database entry grouped under one row of a CategoryBatchFragment, then removes that
 * row from the screen. Kind 0, set by the four-argument constructor, runs off the main thread. It
 * deletes the row's entry ids in one transaction, marks BudgetStore stale and posts a kind 1 copy
 * of itself to the main looper. Kind 1 dismisses both dialogs, drops the row from the list and
 * refreshes the adapter. The index must still point at the same row when the posted copy runs,
 * since both steps read this.index.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;

public final class RowDeleteTask implements Runnable {

    public final int index;
    public final AlertDialogFragment second;
    public final AlertDialogFragment first;
    public final CategoryBatchFragment list;
    public final int kind;

    public RowDeleteTask(int index, AlertDialogFragment rows, AlertDialogFragment progress, CategoryBatchFragment categories) {
        this.kind = 0;
        this.list = categories;
        this.index = index;
        this.first = rows;
        this.second = progress;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase db = new LedgerDatabase(this.list.context);
                db.openDatabase(1);
                db.beginTransaction();
                ArrayList items = this.list.items;
                try {
                    int itemsCount = ((PlanItem) items.get(this.index)).entries.size();
                    int idx = 0;
                    while (idx < itemsCount) {
                        if (this.list.batchMode) {
                            // batchMode chooses the table: entry ids are removed as spendings when
                            // it is true and as earnings otherwise. The same flag later picks
                            // which part of BudgetStore is marked stale.
                            db.deleteSpending(((Number) ((PlanItem) items.get(this.index)).entries.get(idx)).longValue());
                        } else {
                            db.deleteEarning(((Number) ((PlanItem) items.get(this.index)).entries.get(idx)).longValue());
                        }
                        idx++;
                    }
                    // Reached only when every delete returned normally. An exception skips it and
                    // goes straight to endTransaction.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Ignore
                } finally {
                    db.endTransaction();
                }
                db.closeHelper();
                BudgetStore.getInstance().initialized = true;
                if (this.list.batchMode) {
                    BudgetStore.getInstance().markAllStale();
                } else {
                    BudgetStore.getInstance().markPeriodStale();
                }
                // The second constructor carries the same dialogs, list and index with kind 1, so
                // the UI step runs on the main thread after the database is closed.
                handler.post(new RowDeleteTask(this.first, this.second, this.list, this.index, 1));
                return;
            case 1:
                this.first.requestDismiss();
                this.second.requestDismiss();
                this.list.items.remove(this.index);
                if (this.list.adapter != null) {
                    this.list.adapter.notifyDataSetChanged();
                }
                // A list left empty is rebuilt; for example, removing index 0 from a one-row list
                // leaves size 0 and calls refreshList.
                if (this.list.items.size() <= 0) {
                    this.list.refreshList();
                }
                return;
            default:
                this.first.requestDismiss();
                this.second.requestDismiss();
                this.list.items.remove(this.index);
                if (this.list.adapter != null) {
                    this.list.adapter.notifyDataSetChanged();
                }
                if (this.list.items.size() <= 0) {
                    this.list.refreshList();
                }
                return;
        }
    }

    public RowDeleteTask(AlertDialogFragment rows, AlertDialogFragment progress, CategoryBatchFragment categories, int index, int kind) {
        this.kind = kind;
        this.first = rows;
        this.second = progress;
        this.list = categories;
        this.index = index;
    }
}
