/*
 * Runs one of three deferred actions when invoked as a Kotlin one-argument function, chosen by
 * mode. Modes 0 and 1 hand a context, dialog, done callback and item id to
 * AmountFormatter.runItemAction with a true or false flag. Any other mode validates and saves a
 * budget being edited in a BudgetFragment. The save path reads the name from an EditText and
 * compares the fragment's draft against every other budget held by BudgetStore, showing one
 * throttled toast on a failed check; otherwise it hides the keyboard and runs BudgetSaveTask on a
 * worker thread that it waits for. The invoke argument is never read, and every path returns null.
 */
package app.ui;

import app.data.AmountFormatter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ActionCallback implements kotlin.jvm.functions.Function1 {

    /**
     * Selects the branch taken in invoke: 0 and 1 run the item action, any other value runs the
     * budget save, and the second constructor fixes it at 2.
     */
    public final int mode;
    /**
     * Holds a Context in modes 0 and 1 or the BudgetFragment in save mode; invoke casts it
     * according to mode.
     */
    public final Object target;
    /**
     * Index of the budget being edited, skipped in both duplicate scans so a budget never clashes
     * with itself.
     */
    public final int position;
    public final AlertDialogFragment dialog;
    /**
     * Holds a DoneCallback in modes 0 and 1 or the name EditText in save mode.
     */
    public final Object argument;
    public final long itemId;

    public ActionCallback(Context context, int i, AlertDialogFragment alertDialogFragment, DoneCallback appUtils, long j, int i2) {
        this.mode = i2;
        this.target = context;
        this.position = i;
        this.dialog = alertDialogFragment;
        this.argument = appUtils;
        this.itemId = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            case 0:
                AmountFormatter.runItemAction((Context) target, this.dialog, (DoneCallback) argument, this.itemId, true);
                return null;
            case 1:
                AmountFormatter.runItemAction((Context) target, this.dialog, (DoneCallback) argument, this.itemId, false);
                return null;
            default:
                BudgetFragment budgetFragment = (BudgetFragment) target;
                EditText editText = (EditText) argument;
                // The name is trimmed once here, and this same value is used for the
                // duplicate-name check, the empty check and the save.
                String trim = editText.getText().toString().trim();
                double amount = budgetFragment.draft.amount;
                // Both duplicate checks run before the empty-name and amount checks, so a clash is
                // reported even when the name is blank.
                ArrayList budgets = BudgetStore.getInstance().getBudgetState().getItems();
                // another budget already covers the same categories and accounts
                for (int i4 = 0; i4 < budgets.size(); i4++) {
                    // Two budgets clash only when both joined id strings match exactly: entries
                    // against draft.tag and groups against draft.description. The first clash
                    // found ends invoke.
                    if (i4 != this.position && AmountFormatter.joinIds(((StatsRecord) budgets.get(i4)).entries).equals(budgetFragment.draft.tag) && AmountFormatter.joinIds(((StatsRecord) budgets.get(i4)).groups).equals(budgetFragment.draft.description)) {
                        Context context5 = budgetFragment.context;
                        String str = budgetFragment.draft.tag;
                        // bgf_mmc is used when both draft.tag and draft.description are null or
                        // blank, and bgf_mmb when either one has text.
                        int i6 = R.string.bgf_mmc;
                        if (str != null && app.util.AppUtils.trimmedLength(str) != 0) {
                            i6 = R.string.bgf_mmb;
                        } else {
                            String str2 = budgetFragment.draft.description;
                            if (str2 != null && app.util.AppUtils.trimmedLength(str2) != 0) {
                                i6 = R.string.bgf_mmb;
                            }
                        }
                        String message = context5 == null ? "" : context5.getString(i6);
                        if (context5 != null && message.length() != 0) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // All toasts share one global timestamp, so at most one shows per 3000
                            // ms. For example, with the last toast at 10000, a message at 12500 is
                            // dropped because 13000 is not below 12500, and the timestamp stays
                            // unchanged.
                            if (ToastHelper.lastToastTime + 3000 < currentTimeMillis) {
                                Toast.makeText(context5, message, 0).show();
                                ToastHelper.lastToastTime = currentTimeMillis;
                            }
                        }
                        return null;
                    }
                }
                // another budget already has this name
                for (int i4 = 0; i4 < budgets.size(); i4++) {
                    // The name comparison is exact and case-sensitive against the trimmed text;
                    // the first other budget with that title ends invoke.
                    if (i4 != this.position && ((StatsRecord) budgets.get(i4)).title.equals(trim)) {
                        Context context3 = budgetFragment.context;
                        String string = context3 == null ? "" : context3.getString(R.string.bgf_mma);
                        if (context3 != null && string.length() != 0) {
                            long currentTimeMillis2 = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000 < currentTimeMillis2) {
                                Toast.makeText(context3, string, 0).show();
                                ToastHelper.lastToastTime = currentTimeMillis2;
                            }
                        }
                        return null;
                    }
                }
                // A null or all-whitespace name shows bgf_ipn and saves nothing.
                if (trim == null || app.util.AppUtils.trimmedLength(trim) == 0) {
                    Context context6 = budgetFragment.context;
                    String string2 = context6 == null ? "" : context6.getString(R.string.bgf_ipn);
                    if (context6 == null || string2.length() == 0) {
                        return null;
                    }
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < currentTimeMillis3) {
                        Toast.makeText(context6, string2, 0).show();
                        ToastHelper.lastToastTime = currentTimeMillis3;
                    }
                } else if (amount == -0.52124489d) {
                    Context context8 = budgetFragment.context;
                    String string3 = context8 == null ? "" : context8.getString(R.string.bgf_ipp);
                    if (context8 == null || string3.length() == 0) {
                        return null;
                    }
                    long currentTimeMillis4 = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < currentTimeMillis4) {
                        Toast.makeText(context8, string3, 0).show();
                        ToastHelper.lastToastTime = currentTimeMillis4;
                    }
                } else {
                    Context context10 = budgetFragment.context;
                    View[] viewArr = {editText};
                    // Without a context, or when the service is not an InputMethodManager, the
                    // keyboard is left as it is.
                    Object systemService = context10 != null ? context10.getSystemService("input_method") : null;
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    View view = viewArr[0];
                    if (view != null && inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    Thread thread = budgetFragment.workerThread;
                    // A still-running earlier save is interrupted before the field is replaced, so
                    // the fragment only references the newest thread.
                    if (thread != null && thread.isAlive()) {
                        budgetFragment.workerThread.interrupt();
                    }
                    budgetFragment.workerThread = new Thread(new BudgetSaveTask(budgetFragment, this.itemId, trim, amount, this.dialog));
                    budgetFragment.workerThread.start();
                    try {
                        // join blocks the calling thread until BudgetSaveTask finishes, so the
                        // save completes before invoke returns. An interrupt during the wait
                        // returns early without retrying.
                        budgetFragment.workerThread.join();
                        return null;
                    } catch (InterruptedException unused) {
                        return null;
                    }
                }
                return null;
        }
    }

    /**
     * Builds the budget-save callback; its argument order differs from the other constructor, and
     * mode is always 2.
     */
    public ActionCallback(BudgetFragment budgetFragment, EditText editText, int i, long j, AlertDialogFragment alertDialogFragment) {
        this.mode = 2;
        this.target = budgetFragment;
        this.argument = editText;
        this.position = i;
        this.itemId = j;
        this.dialog = alertDialogFragment;
    }
}
