/*
 * Applies one bulk change to selected spending rows, each addressed by an Integer in indices that
 * gives a position in rows, whose elements are RecordItem. Mode 0 sets each row's category to
 * range.firstId and range.lastId. Any other mode sets each row's card to range.recordId. All
 * updates run between one beginTransaction and endTransaction, and rows with count above 1 also
 * get the month-level variant. On success, BudgetStore is flagged initialized and stale, and a
 * SwitchTask with code 23 or 24 is posted to the main looper. Otherwise the task returns without
 * any UI step.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;

public final class TransactionBatchTask implements Runnable {
    public final int mode;
    public final SpendingFragment owner;
    /**
     * Each entry is unboxed as Integer and must be a valid position in rows.
     */
    public final ArrayList indices;
    public final ArrayList rows;
    /**
     * Mode 0 reads only firstId and lastId from it; any other mode reads only recordId.
     */
    public final StatsRecord2 range;
    public final AlertDialogFragment dialog;

    public TransactionBatchTask(SpendingFragment owner, ArrayList indices, ArrayList rows, StatsRecord2 range, AlertDialogFragment dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.indices = indices;
        this.rows = rows;
        this.range = range;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Handler handler;
        int i;
        LedgerDatabase db;
        boolean ok;
        switch (mode) {
            case 0:
                handler = new Handler(Looper.getMainLooper());
                db = new LedgerDatabase(owner.context);
                db.openDatabase(1);
                db.beginTransaction();
                ok = false;
                try {
                    for (i = 0; i < indices.size(); i++) {
                        // For example, indices [0, 2] update rows 0 and 2, and if row 2 has count
                        // 3 it also gets updateSpendingCategoryMonth.
                        db.updateSpendingCategory(((RecordItem) rows.get((Integer) indices.get(i))).id, range.firstId, range.lastId);
                        if (((RecordItem) rows.get((Integer) indices.get(i))).count > 1)
                            db.updateSpendingCategoryMonth(((RecordItem) rows.get((Integer) indices.get(i))).id, range.firstId, range.lastId);
                    }
                    // Reached only if every update succeeded. An exception skips it, is swallowed,
                    // and the UI step is not posted.
                    db.setTransactionSuccessful();
                    ok = true;
                } catch (Exception ignore) {

                } finally {
                    db.endTransaction();
                }
                // The handle is closed on both outcomes before the ok check, so a failed batch
                // returns with it already closed.
                db.closeHelper();
                if (!ok) {
                    return;
                }
                // 분류 변경 후 예산 캐시를 강제 무효화한다
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().markAllStale();
                // Code 23 tells this category step apart from the card path's 24.
                handler.post(new SwitchTask(this, 23));
                break;
            default:
                handler = new Handler(Looper.getMainLooper());
                db = new LedgerDatabase(owner.context);
                db.openDatabase(1);
                db.beginTransaction();
                ok = false;
                try {
                    for (i = 0; i < indices.size(); i++) {
                        // A row with count above 1 is skipped when range.recordId is 0. A row with
                        // count 1 or less is updated to any recordId, including 0.
                        if (((RecordItem) rows.get((Integer) indices.get(i))).count <= 1 || range.recordId != 0) {
                            db.updateSpendingCard(((RecordItem) rows.get((Integer) indices.get(i))).id, range.recordId);
                            if (((RecordItem) rows.get((Integer) indices.get(i))).count > 1)
                                db.updateSpendingCardMonth(((RecordItem) rows.get((Integer) indices.get(i))).id, range.recordId);
                        }
                    }
                    // As in mode 0, an exception in any update skips this line, and no UI step is
                    // posted.
                    db.setTransactionSuccessful();
                    ok = true;
                } catch (Exception ignore) {

                } finally {
                    db.endTransaction();
                }
                db.closeHelper();
                if (!ok) {
                    return;
                }
                BudgetStore.getInstance().initialized = true;
                // 결제수단 변경 후 예산 캐시를 강제 무효화한다
                BudgetStore.getInstance().markAllStale();
                handler.post(new SwitchTask(this, 24));
        }
    }
}
