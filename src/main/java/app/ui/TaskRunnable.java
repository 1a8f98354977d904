/*
 * Runs a follow-up step once a task has finished, with kind choosing the step. Kinds 0 to 2 reach
 * a BudgetFragment through a MonthlyBudgetLoader, a BudgetImportTask or a DataLoadTask. They then
 * show the bgf_nby toast when flag is set, or reload budgets otherwise. Kind 3 dismisses the
 * task's dialog, then either marks BudgetStore initialized and stale and reloads budgets, or shows
 * one of two toasts. Kind 24 writes each ItemRecord's links to its grouplist row and marks group
 * data stale.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.task.DataLoadTask;
import com.braleria.spbook.R;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import app.db.LedgerDatabase;
import java.util.ArrayList;

/**
 * 작업 결과로 만들어진 Runnable객체 Dispatcher
 */

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * In kinds 0 to 3, flag chooses between a toast and a reload; kind 24 always gets false from
     * its constructor.
     */
    public final boolean flag;

    public TaskRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * context and items are set only by the four-argument constructor and are read only by kind
     * 24.
     */
    public Context context;
    public ArrayList items;

    /** Kind 24: owner is the CardRegistry whose group links were rebuilt; items the ItemRecords. */
    public TaskRunnable(int kind, Object owner, Context context, ArrayList items) {
        // Delegates so that target holds the owner and flag is false; kind is passed straight
        // through.
        this(kind, owner, false);
        this.context = context;
        this.items = items;
    }

    @Override
    public final void run() {
        boolean state;
        String str;
        // Kinds not listed below do nothing.
        switch (this.kind) {
            case 0:
                BudgetFragment budgetFragment = ((MonthlyBudgetLoader) this.target).owner;
                // With flag set, budgets are not reloaded, and the toast is the only effect.
                if (this.flag) {
                    Context context = budgetFragment.context;
                    // No toast is shown when the context is missing or the string is empty.
                    if (context != null && (str = context.getString(R.string.bgf_nby)) != null) {
                        if (context != null && str.length() != 0) {
                            long now = System.currentTimeMillis();
                            long duration = 3000L;
                            // Toasts are spaced more than 3000 ms apart through
                            // ToastHelper.lastToastTime, which ResultCallback also updates, so a
                            // toast from either class can suppress the other's within that window.
                            if (duration + ToastHelper.lastToastTime < now) {
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                } else {

                    budgetFragment.loadBudgets();
                }
                return;
            case 1:
                // Same flow as kind 0, but the fragment comes from the import task's target field.
                budgetFragment = (BudgetFragment) ((BudgetImportTask) this.target).target;
                if (this.flag) {
                    Context context = budgetFragment.context;
                    if (context != null && (str = context.getString(R.string.bgf_nby)) != null) {
                        if (context != null && str.length() != 0) {
                            long now = System.currentTimeMillis();
                            long duration = 3000L;
                            if (duration + ToastHelper.lastToastTime < now) {
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                } else {

                    budgetFragment.loadBudgets();
                }
                return;
            case 2:
                // Same flow as kind 0, but the fragment comes from the load task's target field.
                budgetFragment = (BudgetFragment) ((DataLoadTask) this.target).target;
                if (this.flag) {
                    Context context = budgetFragment.context;
                    if (context != null && (str = context.getString(R.string.bgf_nby)) != null) {
                        if (context != null && str.length() != 0) {
                            long now = System.currentTimeMillis();
                            long duration = 3000L;
                            if (duration + ToastHelper.lastToastTime < now) {
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                } else {

                    budgetFragment.loadBudgets();
                }
                return;
            case 3:
                // The dialog held in task.secondObject is dismissed first, whatever the outcome.
                BackgroundTask2 task = (BackgroundTask2) this.target;
                ((AlertDialogFragment) task.secondObject).requestDismiss();
                if (this.flag) {



                    // Both store flags are set before loadBudgets runs, so the reload starts with
                    // the store marked initialized and its budget data stale.
                    BudgetStore.getInstance().initialized = true;
                    BudgetStore.getInstance().budgetStale = true;
                    BudgetFragment fragment = (BudgetFragment) task.owner;
                    fragment.loadBudgets();
                } else {
                    budgetFragment = (BudgetFragment) task.owner;
                    Context context = budgetFragment.context;
                    // task.firstInt 1 selects the bgf_dew message and any other value selects
                    // bgf_dem.
                    int resId = task.firstInt == 1 ? R.string.bgf_dew : R.string.bgf_dem;
                    if (context != null && (str = context.getString(resId)) != null) {
                        if (context != null && str.length() != 0) {
                            long now = System.currentTimeMillis();
                            long duration = 3000L;
                            if (duration + ToastHelper.lastToastTime < now) {
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                }
                return;
            case 24: {
                // Writes the group links rebuilt by CardRegistry.refreshSums back to grouplist.
                LedgerDatabase db = new LedgerDatabase(this.context);
                db.openDatabase(1);
                // Each record updates only the grouplist row whose _id equals its id; a record
                // with no matching row changes nothing. An empty items list still opens and closes
                // the database and raises groupStale.
                for (Object o : this.items) {
                    ContentValues cv = new ContentValues();
                    cv.put("g_content", ((ItemRecord) o).links);
                    ((SQLiteDatabase) db.third).update("grouplist", cv, "_id=?", new String[]{String.valueOf(((ItemRecord) o).id)});
                }
                // groupStale is raised only after every update and the close have finished; an
                // exception during an update skips both.
                db.closeHelper();
                BudgetStore.getInstance().groupStale = true;
                return;
            }
        }
    }
}
