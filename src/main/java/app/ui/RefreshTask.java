/*
 * Does budget work, then posts a SwitchTask to a Handler on the main looper, so the follow-up step
 * runs on the main thread. Action 0 sets up the sync client, loads the currency and the
 * category-id map, computes the budget with 0, and then posts SwitchTask 16. Any other action
 * saves the current budget mode under BudgetLastKind and then posts SwitchTask 17.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

public final class RefreshTask implements Runnable {
    public final int action;
    public final BudgetFragment fragment;


    public RefreshTask(BudgetFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        BudgetFragment owner = this.fragment;
        switch (action) {
            case 0:
                Handler handler = new Handler(Looper.getMainLooper());
                // These four store calls run one after another, and the post comes only after all
                // of them return.
                BudgetStore.getInstance().initSyncClient(owner.context);
                BudgetStore.getInstance().loadCurrency(owner.context);
                BudgetStore.getInstance().loadCategoryIdMap(owner.context);
                BudgetStore.getInstance().computeBudget(owner.context, 0);
                handler.post(new SwitchTask(this,16));
                return;
            default:
                Handler handler1 = new Handler(Looper.getMainLooper());
                // apply() stores the value in memory right away and writes it to disk
                // asynchronously, so the post that follows does not wait for the disk write.
                owner.prefs.edit().putInt("BudgetLastKind",
                    BudgetStore.getInstance().getBudgetState().getMode()).apply();
                handler1.post(new SwitchTask(this,17));
        }
    }
}
