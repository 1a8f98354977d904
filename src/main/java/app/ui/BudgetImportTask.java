/*
 * Copies budget rows from the month selected by first and second into the end year and month of
 * BudgetStore's budget DateFilter. Each source row is matched in the target month by category id
 * and card id, then updated if found or inserted if not, so running it twice overwrites rather
 * than duplicates. Afterwards the target month's budgets are renumbered and the store is flagged.
 * A TaskRunnable on the main looper then receives whether the source had no rows.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;


/**
 * Kind 0 copies one month's budgets into the month held by the current DateFilter.
 */
public final class BudgetImportTask implements Runnable {
    public final int kind;
    /**
     * Cast to BudgetFragment when kind is 0; an object of any other type throws ClassCastException
     * there.
     */
    public final Object target;
    public final int first;
    public final int second;

    public BudgetImportTask(Object target, int first, int second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int second = this.second;
        int first = this.first;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                Handler handler = new Handler(Looper.getMainLooper());
                BudgetFragment budgetFragment = (BudgetFragment) target;
                LedgerDatabase appDatabase = new LedgerDatabase(budgetFragment.context);
                appDatabase.openDatabase(1);
                Cursor cursor = appDatabase.queryBudgetsByMonth(first, second, 0);
                DateFilter dateFilter = BudgetStore.getInstance().getBudgetState();
                boolean empty;
                // A null cursor counts as an empty source: nothing is copied, but renumbering, the
                // store flags and the posted result still happen.
                if (cursor == null) {
                    empty = true;
                } else {
                    empty = cursor.getCount() == 0;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String name = cursor.getString(cursor.getColumnIndex("b_name"));
                        String categoryId = cursor.getString(cursor.getColumnIndex("b_cateid"));
                        String cardId = cursor.getString(cursor.getColumnIndex("b_cardid"));
                        String budgetText = cursor.getString(cursor.getColumnIndex("b_budget"));
                        // Text that does not parse, or a null column, leaves the amount at 0.0;
                        // for example "12.5" gives 12.5 and "abc" gives 0.0.
                        double budget = 0.0d;
                        try {
                            budget = Double.parseDouble(budgetText);
                        } catch (Exception unused) {
                        }
                        // A result of -1 means no budget exists yet in the target month for this
                        // category and card pair.
                        long budgetId = appDatabase.findBudgetId(dateFilter.endYear, dateFilter.endMonth, 0, categoryId, cardId);
                        if (budgetId == -1L) {
                            appDatabase.insertBudget(dateFilter.endYear, dateFilter.endMonth, 0, name, categoryId, cardId, budget);
                        } else {
                            appDatabase.updateBudget(budgetId, name, categoryId, cardId, budget);
                        }
                        // The cursor is advanced at the end of each pass, and the number of passes
                        // comes from getCount rather than from moveToNext's return value.
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                int endYear = dateFilter.endYear;
                // An endYear of 0 skips renumbering, but the database is still closed and the
                // result still posted.
                if (endYear != 0) {
                    BudgetFragment.renumberBudgets(budgetFragment, appDatabase, endYear, dateFilter.endMonth, 0);
                }
                appDatabase.closeHelper();
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().budgetStale = true;
                handler.post(new TaskRunnable(1, this, empty));
                return;
            }
            default:
                return;
        }
    }
}
