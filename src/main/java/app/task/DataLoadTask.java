/*
 * Loads ledger data for one of five fragment screens on whichever thread runs it, then hands the
 * result to the main thread. The constructor fixes target, arg and kind. run() switches on kind,
 * casts target to the matching fragment, opens a LedgerDatabase on that fragment's context, reads
 * and parses rows, closes the cursor and helper, and posts a dispatcher runnable carrying this
 * task and its result. Kinds 2 and 6 build filtered id/name lists for a reorder-row adapter, kind
 * 3 copies budget rows into a year-level budget, and kinds 4 and 5 load one spending or earning
 * record for editing.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;


import com.braleria.spbook.R;

import java.util.ArrayList;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;
import app.ui.BudgetFragment;
import app.ui.BudgetStore;
import app.ui.CardEditFragment;
import app.ui.CardRegistry;
import app.ui.DateFilter;
import app.ui.EarningFragment;
import app.ui.GroupEditFragment;
import app.ui.IdLabel;
import app.ui.ListRowAdapter2;
import app.ui.RecordItem;
import app.ui.SpendingFragment;
import app.ui.StatsRecord2;
import app.ui.TaskRunnable;

/**
 * Runs one of several jobs chosen by kind, which each constructor fixes. Kinds 2 to 6 read the
 * ledger database and post their result to a main-looper Handler.
 */
public final class DataLoadTask implements Runnable {
    /**
     * Fragment the job works for. Its runtime type must be CardEditFragment, BudgetFragment,
     * SpendingFragment, EarningFragment or GroupEditFragment for kinds 2 to 6 respectively, or the
     * cast in run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Set from the constructor's position. Kinds 4 and 5 use it as an index into the fragment's
     * adapter items, kind 3 passes it as the first budget query argument, and kinds 2 and 6 ignore
     * it.
     */
    public final int arg;
    /**
     * Selects the branch of run(); any value other than 2 to 6 makes run() do nothing.
     */
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                Handler handler = new Handler(Looper.getMainLooper());
                CardEditFragment self = (CardEditFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                // Every branch closes this helper on each exit path, including the early breaks
                // and the return.
                ledgerDb.openDatabase(0);
                Cursor cursor = ledgerDb.queryCards();
                if (cursor == null) {
                    ledgerDb.closeHelper();
                    break;
                }

                // The adapter is built around this list before the list is filled, and both go to
                // DispatchTask under code 13.
                ArrayList<IdLabel> list = new ArrayList<>();
                ListRowAdapter2 listAdapter = new ListRowAdapter2(self.context,
                        R.layout.listrow_reorder, list, self.theme,
                        1);
                // The loop reads a row before calling moveToNext, so it relies on the cursor
                // already sitting on its first row when queryCards returns it.
                for (int z = 0; z < cursor.getCount(); z++) {
                    long d_id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String d_name = cursor.getString(cursor.getColumnIndex("d_name"));
                    String d_attr = cursor.getString(cursor.getColumnIndex("d_attr"));
                    // A card is left out when its d_attr text contains "hide" anywhere; for
                    // example, both "hide" and "x,hide" are skipped.
                    if (!d_attr.contains("hide")) {
                        list.add(new IdLabel(d_id, d_name));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                ledgerDb.closeHelper();
                handler.post(new DispatchTask(13, this, listAdapter, list));
                break;
            }
            case 3: {
                Handler handler = new Handler(Looper.getMainLooper());
                BudgetFragment self = (BudgetFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                // This is the only branch that writes to the database, and the only one that opens
                // with 1 rather than 0.
                ledgerDb.openDatabase(1);
                Cursor cursor = ledgerDb.queryBudgetsByMonth(this.arg, 0, 0);
                // Shared budget state from the BudgetStore singleton; its periodYear is the year
                // that the rows below are copied into.
                DateFilter state = BudgetStore.getInstance().getBudgetState();
                // Stays true when the query returns null, so a missing cursor is reported the same
                // way as a query with no rows.
                boolean isEmpty = true;
                if (cursor != null) {
                    isEmpty = (cursor.getCount() == 0);
                    for (int z = 0; z < cursor.getCount(); z++) {
                        String b_name = cursor.getString(cursor.getColumnIndex("b_name"));
                        String b_cateid = cursor.getString(cursor.getColumnIndex("b_cateid"));
                        String b_cardid = cursor.getString(cursor.getColumnIndex("b_cardid"));
                        String b_budget = cursor.getString(cursor.getColumnIndex("b_budget"));

                        double nBudget;
                        try {
                            // A null or non-numeric budget string becomes 0 instead of the row
                            // being skipped, because the catch covers both NullPointerException
                            // and NumberFormatException.
                            nBudget = Double.parseDouble(b_budget);
                        } catch (Exception e) {
                            nBudget = 0;
                        }

                        // Looks for an existing budget with the same category and card ids under
                        // periodYear, with both other fields set to 0. A result of -1 means none
                        // exists, so the row is inserted; otherwise it is overwritten. Running the
                        // task twice therefore updates the budgets instead of duplicating them.
                        long id = ledgerDb.findBudgetId(state.periodYear, 0, 0, b_cateid, b_cardid);
                        if (id == -1) {
                            ledgerDb.insertBudget(state.periodYear, 0, 0, b_name, b_cateid, b_cardid, nBudget);
                        } else {
                            ledgerDb.updateBudget(id, b_name, b_cateid, b_cardid, nBudget);
                    }
                        cursor.moveToNext();
                }
                    cursor.close();
            }
                // Renumbering runs whenever periodYear is non-zero, even when the query produced
                // no rows.
                if (state.periodYear != 0) {
                BudgetFragment.renumberBudgets(self, ledgerDb, state.periodYear, 0, 0);
            }
                ledgerDb.closeHelper();
                // Both flags are set after the helper is closed and before the post, so the
                // main-thread callback already sees them updated.
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().budgetStale = true;
                handler.post(new TaskRunnable(2, this, isEmpty));
                break;
            }
            case 4: {
                Handler handler = new Handler(Looper.getMainLooper());
                SpendingFragment self = (SpendingFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(0);

                ArrayList items = self.adapter.getItems();
                // arg must be a valid index into the adapter's current items, or get throws. The
                // id of the item at that index selects the spending row.
                Cursor cursor = ledgerDb.querySpendingById(((RecordItem) items.get(this.arg)).id);
                StatsRecord2 edited = new StatsRecord2();
                // A null cursor still posts a record that keeps its default fields. An empty
                // cursor is closed and the method returns without posting, so no callback runs.
                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        ledgerDb.closeHelper();
                        return;
                    }

                    String s_price = cursor.getString(cursor.getColumnIndex("s_price"));
                    String s_cate = cursor.getString(cursor.getColumnIndex("s_cate"));
                    String s_subcate = cursor.getString(cursor.getColumnIndex("s_subcate"));
                    String s_where = cursor.getString(cursor.getColumnIndex("s_where"));
                    String s_memo = cursor.getString(cursor.getColumnIndex("s_memo"));
                    String s_card = cursor.getString(cursor.getColumnIndex("s_card"));
                    String s_month = cursor.getString(cursor.getColumnIndex("s_cardmonth"));

                    double nPrice;
                    long nCategory;
                    long nSubCate;
                    long nCard;
                    long nCardMonth;
                    try {
                        nPrice = Double.parseDouble(s_price);
                    } catch (Exception e) {
                        nPrice = 0;
                    }

                    try {
                        nCategory = Long.parseLong(s_cate);
                    } catch (Exception e) {
                        nCategory = 0;
                    }

                    try {
                        nSubCate = Long.parseLong(s_subcate);
                    } catch (Exception e) {
                        nSubCate = 0;
                    }

                    try {
                        nCard = Long.parseLong(s_card);
                    } catch (Exception e) {
                        nCard = 0;
                    }

                    // A missing or unparsable card-month count defaults to 1, which skips the
                    // extra sum below.
                    try {
                        nCardMonth = Long.parseLong(s_month);
                    } catch (Exception e) {
                        nCardMonth = 1;
                    }

                    // For counts of 2 or more, the amount grows by the sum returned for this
                    // record's id. For example, s_price "10000", s_cardmonth "3" and a sum of
                    // 20000 give an amount of 30000.
                    if (nCardMonth >= 2) {
                        nPrice += ledgerDb.sumSpendingByCardMonth(((RecordItem) self.adapter.getItems().get(this.arg)).id);
                    }
                    edited.amount = nPrice;
                    edited.category = s_where;
                    edited.note = s_memo;
                    // firstId, lastId and recordId take the parsed category, subcategory and card
                    // ids, while category takes the s_where text.
                    edited.firstId = nCategory;
                    edited.lastId = nSubCate;
                    edited.recordId = nCard;

                    cursor.close();
                }
                ledgerDb.closeHelper();
                handler.post(new androidx.appcompat.widget.PairTaskDispatcher(24, this, edited));
                break;
            }
            case 5: {
                Handler handler = new Handler(Looper.getMainLooper());
                EarningFragment self = (EarningFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(0);

                // Same contract as kind 4: arg indexes listAdapter's items, and an out-of-range
                // value throws.
                long recordId = ((RecordItem) self.listAdapter.getItems().get(this.arg)).id;
                Cursor cursor = ledgerDb.queryEarningById(recordId);
                StatsRecord2 edited = new StatsRecord2();
                if (cursor != null) {
                    // This break has the same effect as kind 4's return: nothing is posted for an
                    // empty result.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        ledgerDb.closeHelper();
                        break;
                    }

                    String e_price = cursor.getString(cursor.getColumnIndex("e_price"));
                    String e_cate = cursor.getString(cursor.getColumnIndex("e_cate"));
                    String e_subcate = cursor.getString(cursor.getColumnIndex("e_subcate"));
                    String e_where = cursor.getString(cursor.getColumnIndex("e_where"));
                    String e_memo = cursor.getString(cursor.getColumnIndex("e_memo"));
                    String e_card = cursor.getString(cursor.getColumnIndex("e_card"));

                    double nPrice;
                    long nCategory;
                    long nSubCate;
                    long nCard;
                    try {
                        nPrice = Double.parseDouble(e_price);
                    } catch (Exception e) {
                        nPrice = 0;
                    }

                    try {
                        nCategory = Long.parseLong(e_cate);
                    } catch (Exception e) {
                        nCategory = 0;
                    }

                    try {
                        nSubCate = Long.parseLong(e_subcate);
                    } catch (Exception e) {
                        nSubCate = 0;
                    }

                    try {
                        nCard = Long.parseLong(e_card);
                    } catch (Exception e) {
                        nCard = 0;
                    }

                    // Unlike spending, earnings get no card-month adjustment, and every field that
                    // fails to parse falls back to 0.
                    edited.amount = nPrice;
                    edited.category = e_where;
                    edited.note = e_memo;
                    edited.firstId = nCategory;
                    edited.lastId = nSubCate;
                    edited.recordId = nCard;

                    cursor.close();
                }
                ledgerDb.closeHelper();
                handler.post(new androidx.appcompat.widget.PairTaskDispatcher(25, this, edited));
                break;
            }
            case 6: {
                Handler handler = new Handler(Looper.getMainLooper());
                GroupEditFragment self = (GroupEditFragment) this.target;
                // Uses the fragment's activity field as the context, where the other branches use
                // its context field.
                LedgerDatabase ledgerDb = new LedgerDatabase(self.activity);
                ledgerDb.openDatabase(0);
                Cursor cursor = ledgerDb.queryGroups();
                if (cursor == null) {
                    ledgerDb.closeHelper();
                    break;
                }

                ArrayList<IdLabel> list = new ArrayList<>();
                ListRowAdapter2 listAdapter = new ListRowAdapter2(self.activity,
                        R.layout.listrow_reorder, list, self.theme,
                        1);
                // Type name derived from the fragment's kind. Only groups whose g_kind equals it
                // exactly, case included, are listed.
                String category = CardRegistry.getTypeName(self.kind);

                for (int z = 0; z < cursor.getCount(); z++) {
                    long g_id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String g_kind = cursor.getString(cursor.getColumnIndex("g_kind"));
                    String g_name = cursor.getString(cursor.getColumnIndex("g_name"));
                    if (g_kind.equals(category)) {
                        list.add(new IdLabel(g_id, g_name));
                }
                    cursor.moveToNext();
            }
                cursor.close();
                ledgerDb.closeHelper();
                handler.post(new DispatchTask(21, this, listAdapter, list));
                break;
            }
        }
    }

    /**
     * kind must match the target's type, since run() casts target per kind.
     */
    public DataLoadTask(Object target, int position, int kind) {
        // position is stored as arg. kind is not checked here, so a mismatch with target's type
        // only shows when run() casts.
        this.kind = kind;
        this.target = target;
        this.arg = position;
    }
}
