/*
 * Undoes a set of recorded entries in one database transaction and books each reversal as a
 * balance row. For each index in indices, it takes the RecordItem at that position in items. When
 * the item's card has an entry in BudgetStore's categoryIdMap, it deletes the spending (kind 92)
 * or earning (kind 87) record. It then inserts a "BDADD" balance row holding the resolved id, the
 * item's year, month, day, hour and minute, its title and memo, and the signed amount. After
 * closing the database, it posts ActionTask3 to the main looper, whether or not the work
 * succeeded.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecordReverseTask implements Runnable {
    public final Context context;
    public final ArrayList indices;
    public final ArrayList items;
    public final AlertDialogFragment dialog;
    public final ProgressView listener;
    public final EntryListView service;
    public final DoneCallback repository;

    public RecordReverseTask(Context context, ArrayList indices, ArrayList items, AlertDialogFragment dialog, ProgressView listener, EntryListView service, DoneCallback repository) {
        this.context = context;
        this.indices = indices;
        this.items = items;
        this.dialog = dialog;
        this.listener = listener;
        this.service = service;
        this.repository = repository;
    }

    @Override
    public final void run() {
        ArrayList indices = this.indices;
        ArrayList items = this.items;
        Context context = this.context;

        // Created up front so that the completion task can be posted to the main thread once the
        // background work ends.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        HashMap idMap = BudgetStore.getInstance().categoryIdMap.getMap();

        long resolvedId;

        LedgerDatabase db = new LedgerDatabase(context);
        db.openDatabase(1);
        db.beginTransaction();

        try {
            for (int i = 0; i < indices.size(); i++) {
                // -1 means the card is not in the map; such items are skipped entirely, and
                // nothing is deleted for them.
                resolvedId = -1;
                if (idMap.containsKey(((RecordItem) items.get((int) indices.get(i))).card))
                    resolvedId = (long) idMap.get(((RecordItem) items.get((int) indices.get(i))).card);
                int cardCode = ((RecordItem) items.get((int) indices.get(i))).year;
                int groupA = ((RecordItem) items.get((int) indices.get(i))).month;
                int groupB = ((RecordItem) items.get((int) indices.get(i))).day;
                int groupC = ((RecordItem) items.get((int) indices.get(i))).hour;
                int groupD = ((RecordItem) items.get((int) indices.get(i))).minute;
                String notes = ((RecordItem) items.get((int) indices.get(i))).title;
                String flags = ((RecordItem) items.get((int) indices.get(i))).memo;
                if (resolvedId != -1) {
                    double amount;
                    // Spending is undone with a negative amount and earning with a positive one.
                    // For example, price 1200 on kind 92 gives a -1200 balance row, and price 500
                    // on kind 87 gives +500.
                    if (((RecordItem) items.get((int) indices.get(i))).kind == 92) {
                        db.deleteSpending(((RecordItem) items.get((int) indices.get(i))).id);
                        // Removes the card-month rows keyed to the same id as well as the spending
                        // record itself.
                        db.deleteSpendingByCardMonth(((RecordItem) items.get((int) indices.get(i))).id);
                        amount = -((RecordItem) items.get((int) indices.get(i))).price;
                        BudgetStore.getInstance().markAllStale();
                    } else if (((RecordItem) items.get((int) indices.get(i))).kind == 87) {
                        db.deleteEarning(((RecordItem) items.get((int) indices.get(i))).id);
                        amount = ((RecordItem) items.get((int) indices.get(i))).price;
                        BudgetStore.getInstance().markPeriodStale();
                    } else {
                        // sentinel: other kinds add no balance entry
                        amount = -0.52124489;
                    }

                    if (amount != -0.52124489) {
                        db.insertBaldata("BDADD", resolvedId, cardCode, groupA,
                                groupB, groupC, groupD, notes, flags, amount);
                    }
                    // Set for every item whose card resolved, whatever its kind.
                    BudgetStore.getInstance().initialized = true;
                }
            }
            // Reached only if the whole loop completes. The catch swallows any exception, and
            // endTransaction runs either way.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // setTransactionSuccessful is reached only when every index was processed without an
            // exception; otherwise the transaction ends without being marked successful.
            db.endTransaction();
        }

        db.closeHelper();

        // Posted after closeHelper, even when the transaction was not marked successful.
        mainHandler.post(new ActionTask3(this, 3));
    }
}
