/*
 * Reassigns fields of selected search results on a background thread, writing the ledger and the
 * cached ExportRow items of a SearchFragment in one transaction. Mode 0 sets category and
 * subcategory from range.firstId and range.lastId; any other mode sets the card from
 * range.recordId. searchMode picks spending (1) or earning (2) updates. Afterwards the BudgetStore
 * is marked initialized and stale, and a TaskRunner with code 21 or 22 is posted to the main
 * looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.db.LedgerDatabase;

public final class RecordUpdateTask implements Runnable {
    public final int mode;
    public final SearchFragment session;
    /**
     * Integer positions into session.items, not record ids, so each must be a valid index.
     */
    public final ArrayList ids;
    /**
     * Supplies the new values: firstId and lastId in mode 0, recordId in the other mode.
     */
    public final StatsRecord2 range;
    public final AlertDialogFragment store;

    public RecordUpdateTask(SearchFragment session, ArrayList arrayList, StatsRecord2 record, AlertDialogFragment dialogFragment, int mode) {
        this.mode = mode;
        this.session = session;
        this.ids = arrayList;
        this.range = record;
        this.store = dialogFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StatsRecord2 range = this.range;
        SearchFragment session = this.session;
        ArrayList ids = this.ids;
        switch (mode) {
        case 0:
        Handler h = new Handler(Looper.getMainLooper());
        // The database is opened for each run and closed after the transaction, whether the
        // updates succeed or fail.
        LedgerDatabase db = new LedgerDatabase(session.context);
        db.openDatabase(1);
        // If an update throws, the empty catch skips setTransactionSuccessful and the loop stops.
        // The rows of session.items changed before the throw get their old values back.
        long[] oldCategory = new long[session.items.size()];
        long[] oldSubCategory = new long[session.items.size()];
        for (int k = 0; k < session.items.size(); k++) {
            oldCategory[k] = ((ExportRow) session.items.get(k)).categoryId;
            oldSubCategory[k] = ((ExportRow) session.items.get(k)).subCategoryId;
        }
        db.beginTransaction();
        int i = 0;
        try {
            for (; i < ids.size(); i++) {
                // A spending row gets the new pair in both the database and its ExportRow. A row
                // with count above 1 also gets the month update, and every item sharing its id is
                // changed too, so duplicate rows in the list stay in step.
                if (session.searchMode == 1) {
                    db.updateSpendingCategory(((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).id, range.firstId, range.lastId);
                    ((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).categoryId = range.firstId;
                    ((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).subCategoryId = range.lastId;
                    if (((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).count > 1) {
                        db.updateSpendingCategoryMonth(((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).id, range.firstId, range.lastId);
                        for (int k = 0; k < session.items.size(); k++) {
                            if (((ExportRow) session.items.get(k)).id == ((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).id) {
                                ((ExportRow) session.items.get(k)).categoryId = range.firstId;
                                ((ExportRow) session.items.get(k)).subCategoryId = range.lastId;
                            }
                        }
                    }
                }
                else if (session.searchMode == 2) {
                    // Earning rows are updated one at a time, with no month update or propagation.
                    // A searchMode other than 1 or 2 changes nothing but still reaches
                    // setTransactionSuccessful.
                    db.updateEarningCategory(((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).id, range.firstId, range.lastId);
                    ((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).categoryId = range.firstId;
                    ((ExportRow) session.items.get((int) ((Integer) ids.get(i)).intValue())).subCategoryId = range.lastId;
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            for (int k = 0; k < session.items.size(); k++) {
                ((ExportRow) session.items.get(k)).categoryId = oldCategory[k];
                ((ExportRow) session.items.get(k)).subCategoryId = oldSubCategory[k];
            }
        }
        finally {
            // endTransaction sits in finally, so the transaction is closed even when an update
            // throws.
            db.endTransaction();
        }

        db.closeHelper();
        // Spending changes mark everything stale, while earning changes mark only the period
        // stale.
        BudgetStore.getInstance().initialized = true;
        if (session.searchMode == 1) {
            BudgetStore.getInstance().markAllStale();
        }
        else if (session.searchMode == 2) {
            BudgetStore.getInstance().markPeriodStale();
        }
        h.post(new TaskRunner(this, 21));
        break;
        default:
            Handler h2 = new Handler(Looper.getMainLooper());
            LedgerDatabase db2 = new LedgerDatabase(session.context);
            db2.openDatabase(1);
            // Old card ids of every item are kept so that a throwing update puts them all back,
            // the same way mode 0 restores categories.
            long[] oldCard = new long[session.items.size()];
            for (int l = 0; l < session.items.size(); l++) {
                oldCard[l] = ((ExportRow) session.items.get(l)).cardId;
            }
            db2.beginTransaction();
            int j = 0;
            try {
                for (; j < ids.size(); j++) {
                    if (session.searchMode == 1) {
                        // A spending row with count above 1 is skipped when the new card is 0. For
                        // example, count 3 with recordId 0 leaves that row untouched in the
                        // database and in memory.
                        if (((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).count > 1 && range.recordId == 0) {
                        }
                        else {
                            db2.updateSpendingCard(((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).id, range.recordId);
                            ((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).cardId = range.recordId;
                            // Otherwise the card is written. A row with count above 1 also gets
                            // the month update, and every list item with the same id takes the new
                            // card.
                            if (((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).count > 1) {
                                db2.updateSpendingCardMonth(((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).id, range.recordId);
                                for (int l = 0; l < session.items.size(); l++) {
                                    if (((ExportRow) session.items.get(l)).id == ((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).id) {
                                        ((ExportRow) session.items.get(l)).cardId = range.recordId;
                                    }
                                }
                            }
                        }
                    }
                    else if (session.searchMode == 2) {
                        db2.updateEarningCard(((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).id, range.recordId);
                        ((ExportRow) session.items.get((int) ((Integer) ids.get(j)).intValue())).cardId = range.recordId;
                    }
                }
                db2.setTransactionSuccessful();
            }
            catch (Exception e2) {
                for (int l = 0; l < session.items.size(); l++) {
                    ((ExportRow) session.items.get(l)).cardId = oldCard[l];
                }
            }
            finally {
                db2.endTransaction();
            }

            db2.closeHelper();
            BudgetStore.getInstance().initialized = true;
            if (session.searchMode == 1) {
                BudgetStore.getInstance().markAllStale();
            }
            else if (session.searchMode == 2) {
                BudgetStore.getInstance().markPeriodStale();
            }
            h2.post(new TaskRunner(this, 22));
        }
    }
}
