/*
 * Recomputes budgets on a worker thread and saves one budget row per statistics record in the
 * ledger database. run points period firstInt + 1 at today, or at the range start when today is
 * outside the range, and computes it. It then restores the filter's saved date and computes period
 * 0. Next it inserts or updates a row for each StatsRecord in the filter's entries list, closes
 * the database and posts a TaskRunnable to the main looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class BackgroundTask2 implements Runnable {

    /**
     * The only constructor sets 0, so run always takes case 0.
     */
    public final int mode;
    public final Object owner;
    public final Object firstObject;
    public final Object secondObject;
    public final int firstInt;
    public final int secondInt;

    public BackgroundTask2(BudgetFragment budgetFragment, DateFilter dateFilter, int firstInt, int secondInt, AlertDialogFragment alertDialogFragment) {
        this.mode = 0;
        this.owner = budgetFragment;
        this.firstObject = dateFilter;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.secondObject = alertDialogFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Handler handler = new Handler(Looper.getMainLooper());
                DateFilter filter = (DateFilter) firstObject;
                ArrayList entries;
                // The list is created and attached when missing, so the loop below reads the same
                // list the filter holds.
                if (filter.entries == null) {
                    entries = new ArrayList();
                    filter.entries = entries;
                } else {
                    entries = filter.entries;
                }
                // Saved before setDate changes the filter, and put back after the first budget
                // computation.
                int startYear = firstInt == 1 ? filter.startYear : filter.endYear;
                int startMonth = firstInt == 1 ? filter.startMonth : filter.endMonth;
                int startDay = firstInt == 1 ? filter.startDay : 0;
                // Scale for the currency's minor unit, for example 100 for a currency with 2
                // decimal digits.
                double pow = Math.pow(10.0, CurrencyFormat.getDecimalDigits(BudgetStore.getInstance().currency.getCurrencyCode()));
                Calendar instance = Calendar.getInstance();
                Calendar instance2 = Calendar.getInstance();
                Calendar instance3 = Calendar.getInstance();

                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                // Filter months are 1-based and Calendar months 0-based, hence the minus one.
                instance2.set(filter.count, filter.total - 1, filter.index, 0, 0, 0);
                instance2.set(Calendar.MILLISECOND, 0);
                // Only the date is set, so instance3 keeps the current time of day and lies after
                // midnight of the end day.
                instance3.set(filter.day, filter.rows - 1, filter.flags);
                instance3.set(Calendar.MILLISECOND, 999);

                if (instance.before(instance2) || instance.after(instance3)) {
                    filter.setDate(firstInt + 1, secondInt, instance2.get(1), instance2.get(2) + 1, instance2.get(5));
                } else {
                    filter.setDate(firstInt + 1, secondInt, instance.get(1), instance.get(2) + 1, instance.get(5));
                }

                // Counts the days with the end day included: a March 1 to March 31 range gives i =
                // 31.
                int i = 0;
                while (instance2.before(instance3)) {
                    i++;
                    instance2.add(Calendar.DATE, 1);
                }

                BudgetStore.getInstance().budgetStale = true;
                int j = 0;
                BudgetStore.getInstance().computeBudget(((BudgetFragment) owner).context, firstInt + 1);

                filter.setDate(firstInt, secondInt, startYear, startMonth, startDay);
                BudgetStore.getInstance().budgetStale = true;
                BudgetStore.getInstance().computeBudget(((BudgetFragment) owner).context, 0);
                int yearEnd;
                int monthEnd;
                int dayEnd;
                // When firstInt is 1, rows are keyed by the first Sunday on or after the range
                // start. A Wednesday start moves forward 4 days, and a Sunday start stays put.
                if (firstInt == 1) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(filter.count, filter.total - 1, filter.index);
                    while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        calendar.add(Calendar.DATE, 1);
                    }
                    yearEnd = calendar.get(1);
                    monthEnd = calendar.get(2) + 1;
                    dayEnd = calendar.get(5);
                } else {
                    yearEnd = filter.endYear;
                    monthEnd = filter.endMonth;
                    dayEnd = 0;
                }
                LedgerDatabase ledgerDB = new LedgerDatabase(((BudgetFragment) owner).context);
                ledgerDB.openDatabase(1);

                while (j < entries.size()) {
                    // Daily rate times days, rounded down to the minor unit, with negative rates
                    // counted as 0. For rate 1.2345, pow 100 and i 31, 3826.95 floors to 3826,
                    // giving 38.26.
                    double d2 = Math.floor(Math.max(((StatsRecord) entries.get(j)).rate, 0.0) * pow * i) / pow;
                    String title = ((StatsRecord) entries.get(j)).title;
                    String sqlOut = app.data.AmountFormatter.joinIds(((StatsRecord) entries.get(j)).entries);
                    String sqlOut2 = app.data.AmountFormatter.joinIds(((StatsRecord) entries.get(j)).groups);
                    // -1 means no row has this date and these ids, so a rerun updates rows instead
                    // of adding duplicates.
                    long foundId = ledgerDB.findBudgetId(yearEnd, monthEnd, dayEnd, sqlOut, sqlOut2);
                    if (foundId == -1) {
                        ledgerDB.insertBudget(yearEnd, monthEnd, dayEnd, title, sqlOut, sqlOut2, d2);
                    } else {
                        ledgerDB.updateBudget(foundId, title, sqlOut, sqlOut2, d2);
                    }
                    j++;
                }

                if (yearEnd != 0) {
                    BudgetFragment.renumberBudgets((BudgetFragment) owner, ledgerDB, yearEnd, monthEnd, dayEnd);
                }
                ledgerDB.closeHelper();
                // The flag tells the main-thread task whether any records were processed.
                handler.post(new TaskRunnable(3, this, entries.size() != 0));
                break;
        }
    }
}
