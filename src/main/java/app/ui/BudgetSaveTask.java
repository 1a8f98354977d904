/*
 * Saves a budget from BudgetFragment and then signals the main thread. run derives a period key
 * (year, month, day) from the shared DateFilter in BudgetStore. It inserts a new budget row when
 * budgetId is 0 and updates the existing row otherwise. It then renumbers the budgets of that
 * period, closes the database, sets two BudgetStore flags and posts a SwitchTask with code 13 to
 * the main looper.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public final class BudgetSaveTask implements Runnable {
    public final BudgetFragment owner;
    public final long budgetId;
    public final String name;
    public final double amount;
    public final AlertDialogFragment dialog;

    public BudgetSaveTask(BudgetFragment budgetFragment, long budgetId, String name, double amount, AlertDialogFragment alertDialogFragment) {
        this.owner = budgetFragment;
        this.budgetId = budgetId;
        this.name = name;
        this.amount = amount;
        this.dialog = alertDialogFragment;
    }

    @Override
    public final void run() {
        int day;
        int month;
        int year;
        DateFilter dateFilter = BudgetStore.getInstance().getBudgetState();
        Handler handler = new Handler(Looper.getMainLooper());
        LedgerDatabase ledgerDatabase = new LedgerDatabase(this.owner.context);
        ledgerDatabase.openDatabase(1);
        // Mode 1 keys by week: the filter's count, total and index are the year, one-based month
        // and day, and the date is advanced to the following Sunday, so a Wednesday moves three
        // days and a Sunday stays put.
        if (dateFilter.getMode() == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(dateFilter.count, dateFilter.total - 1, dateFilter.index);
            // Move forward to the next Sunday
            while (calendar.get(7) != 1) {
                calendar.add(5, 1);
            }
            year = calendar.get(1);
            month = calendar.get(2) + 1;
            day = calendar.get(5);
        } else {
            // The other modes leave day at 0: mode 2 keys by end year and month, mode 3 by year
            // alone, and any other mode uses 0 for all three.
            if (dateFilter.getMode() == 2) {
                year = dateFilter.endYear;
                month = dateFilter.endMonth;
            } else {
                year = dateFilter.getMode() == 3 ? dateFilter.periodYear : 0;
                month = 0;
            }
            day = 0;
        }
        if (this.budgetId == 0) {
            double value = this.amount;
            // Only an insert is logged to Firebase Analytics, and only when the fragment still has
            // a context.
            ledgerDatabase.insertBudget(year, month, day, this.name, this.owner.draft.tag, this.owner.draft.description, value);
            Context context = this.owner.context;
            if (context != null) {
                FirebaseAnalytics.getInstance(context).logEvent("user_action_input_budget", null);
            }
        } else {
            long id = this.budgetId;
            String label = this.name;
            double total = this.amount;
            ledgerDatabase.updateBudget(id, label, this.owner.draft.tag, this.owner.draft.description, total);
        }
        // Renumbering uses the still-open database with the same period key, so it has to run
        // before closeHelper.
        BudgetFragment.renumberBudgets(this.owner, ledgerDatabase, year, month, day);
        ledgerDatabase.closeHelper();
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().budgetStale = true;
        handler.post(new SwitchTask(this, 13));
    }
}
