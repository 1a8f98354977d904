/*
 * Takes a list of category ids delivered through onList and copies it into BudgetStore. Kind 0
 * fills the excluded list and any other kind fills the included list. It then sets dailyStale and
 * calls reloadData on the SpendingFragment.
 */
package app.ui;

import java.util.ArrayList;

public final class ListLoadCallback implements ListListener {
    public final int kind;
    public final SpendingFragment listener;

    public ListLoadCallback(SpendingFragment spendingFragment, int kind) {
        this.kind = kind;
        this.listener = spendingFragment;
    }

    @Override
    public final void onList(ArrayList arrayList) {
        switch (this.kind) {
            case 0:
                ArrayList excludedCategoryIds = BudgetStore.getInstance().getExcludedCategoryIds();
                // Clearing and then adding edits the list returned by BudgetStore in place; an
                // empty argument leaves it empty.
                excludedCategoryIds.clear();
                excludedCategoryIds.addAll(arrayList);
                BudgetStore.getInstance().dailyStale = true;
                this.listener.reloadData();
                return;
            default:
                ArrayList includedCategoryIds = BudgetStore.getInstance().getIncludedCategoryIds();
                includedCategoryIds.clear();
                includedCategoryIds.addAll(arrayList);
                BudgetStore.getInstance().dailyStale = true;
                this.listener.reloadData();
                return;
        }
    }
}
