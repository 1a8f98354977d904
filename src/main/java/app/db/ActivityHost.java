package app.db;

import app.ui.BudgetStore;
import app.ui.EarningFragment;

/**
 * Background load before the income row menu (kind 26): fills BudgetStore's category id map,
 * which the menu's balance-only entry needs; com.amazon.aps.shared.util.FourArgTaskDispatcher runs it on a worker
 * thread and then posts the menu action.
 */
public final class ActivityHost implements Runnable {
    public final Object owner;
    public final int kind;

    public ActivityHost(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        BudgetStore.getInstance().loadCategoryIdMap(((EarningFragment) owner).context);
    }
}
