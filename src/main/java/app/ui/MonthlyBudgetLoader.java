/*
 * Copies the budgets returned for a year, month and day into the week date derived from the shared
 * BudgetStore filter. For each row it inserts a new budget, or updates the one already stored
 * there for the same category and card ids. After renumbering that week's budgets, it marks the
 * store initialized and stale. It then posts a TaskRunnable to the main thread carrying whether
 * the query found nothing.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.Calendar;

public final class MonthlyBudgetLoader implements Runnable {
    public final BudgetFragment owner;
    public final int year;
    public final int month;
    public final int day;

    public MonthlyBudgetLoader(BudgetFragment owner, int year, int month, int day) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        BudgetFragment owner = this.owner;
        LedgerDatabase db = new LedgerDatabase(owner.context);
        db.openDatabase(1);
        int year = this.year;
        int month = this.month;
        int day = this.day;
        Cursor cursor = db.queryBudgetsByMonth(year, month, day);
        DateFilter filter = BudgetStore.getInstance().getBudgetState();
        int weekYear = 0;
        int weekMonth;
        int weekDay;
        boolean isEmpty;
        if (cursor == null) {
            isEmpty = true;
            weekMonth = 0;
            weekDay = 0;
        } else {
            isEmpty = cursor.getCount() == 0;
            weekYear = 0;
            weekMonth = 0;
            weekDay = 0;
            int row = 0;
            while (row < cursor.getCount()) {
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, so the filter's total is reduced by one. The
                // date is rebuilt from the same filter for every row, so all rows land on the same
                // week date; a Wednesday start moves forward four days, and a Sunday stays as it
                // is.
                cal.set(filter.count, filter.total - 1, filter.index);
                // advance to the next Sunday
                for (; cal.get(7) != 1; cal.add(5, 1)) {
                }
                String bname = cursor.getString(cursor.getColumnIndex("b_name"));
                String cateid = cursor.getString(cursor.getColumnIndex("b_cateid"));
                String cardid = cursor.getString(cursor.getColumnIndex("b_cardid"));
                String budgetStr = cursor.getString(cursor.getColumnIndex("b_budget"));
                double budget = 0;
                try {
                    // A missing or non-numeric budget string is stored as 0.
                    budget = Double.parseDouble(budgetStr);
                } catch (Exception ignored) {
                }
                weekYear = cal.get(1);
                weekMonth = cal.get(2) + 1;
                weekDay = cal.get(5);
                long existId = db.findBudgetId(weekYear, weekMonth, weekDay, cateid, cardid);
                // findBudgetId returns -1 when no budget matches the week date, category and card,
                // which selects an insert instead of an update.
                if (existId == -1) {
                    db.insertBudget(weekYear, weekMonth, weekDay, bname, cateid, cardid, budget);
                } else {
                    db.updateBudget(existId, bname, cateid, cardid, budget);
                }
                row++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        // weekYear stays 0 when the cursor is null or empty, so renumbering is skipped when
        // nothing was written.
        if (weekYear != 0) {
            BudgetFragment.renumberBudgets(owner, db, weekYear, weekMonth, weekDay);
        }
        db.closeHelper();
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().budgetStale = true;
        handler.post(new TaskRunnable(0, this, isEmpty));
    }
}
