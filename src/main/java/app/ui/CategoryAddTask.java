/*
 * Background job that inserts a new expense or income category, logs an analytics event, and then
 * posts follow-up work to the main thread. Only mode 0 does anything; any other mode falls through
 * the switch and returns without work.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.db.LedgerDatabase;

/**
 * Runnable whose mode 0 adds a category for a CategoryEditFragment target with an EditText
 * argument.
 */
public final class CategoryAddTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int mode;
    public final long value;

    public CategoryAddTask(Object target, Object argument, long value, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The handler is bound to the main looper so that SwitchTask runs on the UI thread
                // after the database work here.
                Handler handler = new Handler(Looper.getMainLooper());
                CategoryEditFragment fragment = (CategoryEditFragment) this.target;
                LedgerDatabase ledgerDatabase = new LedgerDatabase(fragment.context);
                ledgerDatabase.openDatabase(1);
                // isSpending chooses the expense table through insertCategory; otherwise
                // insertEcategory writes an income category.
                if (fragment.isSpending) {
                    String name = ((EditText) this.argument).getText().toString().trim();
                    // The new entry's order is one past the current child count for value, so a
                    // key with 3 children gives 4; the name is trimmed of surrounding spaces.
                    ledgerDatabase.insertCategory(fragment.categoryTree.childCount(value) + 1, value, name);
                    Context context = fragment.context;
                    if (context != null) {
                        FirebaseAnalytics.getInstance(context).logEvent("user_action_add_cate_expense", null);
                    }
                } else {
                    String name = ((EditText) this.argument).getText().toString().trim();
                    ledgerDatabase.insertEcategory(fragment.categoryTree.childCount(value) + 1, value, name);
                    Context context2 = fragment.context;
                    if (context2 != null) {
                        FirebaseAnalytics.getInstance(context2).logEvent("user_action_add_cate_income", null);
                    }
                }
                // The helper is closed before the UI callback is posted, so the insert has
                // finished when SwitchTask runs.
                ledgerDatabase.closeHelper();
                handler.post(new SwitchTask(this, 12));
                break;
        }
    }
}
