package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.jobs.TaskHolder;
import app.task.DataLoadTask;
import com.braleria.spbook.R;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zziy;

/**
 * 작업 결과로 만들어진 Runnable객체 Dispatcher
 */

public final class TaskRunnable implements Runnable {
    /**
     * kind picks the branch in run(). target must have the type that branch casts to, and flag
     * means something different in each branch.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    public TaskRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean state;
        String str;
        // Cases 0 to 2 differ only in how the BudgetFragment is reached from target. When flag is
        // true they show the bgf_nby toast, and when it is false they reload the budgets.
        switch (this.kind) {
            case 0:
                BudgetFragment budgetFragment = ((MonthlyBudgetLoader) this.target).owner;
                if (this.flag) {
                    Context context = budgetFragment.context;
                    if (context != null && (str = context.getString(R.string.bgf_nby)) != null) {
                        if (context != null && str.length() != 0) {
                            long now = System.currentTimeMillis();
                            long duration = 3000L;
                            // All toasts share ToastHelper.lastToastTime, so a message is dropped
                            // if any toast appeared in the last 3000 ms. For example, with the
                            // last toast at 10000, a call at 12500 is skipped and one at 13001 is
                            // shown.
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
                budgetFragment = (BudgetFragment) ((BudgetImportTask) this.target).payload;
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
                // The dialog held in task.second is dismissed first, whatever the outcome.
                BackgroundTask2 task = (BackgroundTask2) this.target;
                ((AlertDialogFragment) task.second).requestDismiss();
                if (this.flag) {



                    // Both store flags are set before loadBudgets runs.
                    BudgetStore.getInstance().initialized = true;
                    BudgetStore.getInstance().budgetStale = true;
                    BudgetFragment fragment = (BudgetFragment) task.owner;
                    fragment.loadBudgets();
                } else {
                    budgetFragment = (BudgetFragment) task.owner;
                    Context context = budgetFragment.context;
                    // task.index 1 selects the bgf_dew message and any other value selects
                    // bgf_dem.
                    int resId = task.index == 1 ? R.string.bgf_dew : R.string.bgf_dem;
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
            case 4:
                ((TaskHolder) this.target).task.execute();
                return;
            default:
                // The old value of A is read before flag overwrites it, with null counted as
                // false. A match only logs that the state was already set.
                zziy host = (zziy) this.target;
                state = ((zzho) host.a_4).e();
                boolean prevFlag = (((zzho) host.a_4).A != null && ((zzho) host.a_4).A.booleanValue());
                ((zzho) host.a_4).A = this.flag;
                if (prevFlag == this.flag) {
                    zzgb logger = ((zzho) host.a_4).i;
                    zzho.d(logger);
                    logger.n.a(Boolean.valueOf(this.flag), "Default data collection state already set to");
                }
                // N() is called on every path. The mismatch message is skipped only when e()
                // changed and now agrees with A.
                if (((zzho) host.a_4).e() != state) {
                    boolean afterState = ((zzho) host.a_4).e();
                    boolean hostEnabled = (((zzho) host.a_4).A != null && ((zzho) host.a_4).A.booleanValue());
                    if (afterState == hostEnabled) {
                        host.N();
                        return;
                    }
                }
                zzgb statusLogger = ((zzho) host.a_4).i;
                zzho.d(statusLogger);
                statusLogger.k.b(Boolean.valueOf(this.flag), "Default data collection is different than actual status", Boolean.valueOf(state));
                host.N();
        }
    }
}
