/*
 * Replaces one of BudgetStore's card id lists with the chosen list, marks period data stale and
 * reloads the fragment. Kind 0 targets the excluded ids, and every other kind targets the included
 * ids.
 */
package app.ui;

import java.util.ArrayList;

/**
 * 선택된 목록으로 카드 목록을 교체하고 화면을 다시 불러오는 리스너
 */

public final class ListResultHandler implements ListListener {
    public final int kind;
    public final EarningFragment target;

    public ListResultHandler(EarningFragment target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onList(ArrayList list) {
        switch (this.kind) {
            case 0:
                ArrayList ref = BudgetStore.getInstance().getExcludedCardIds();
                // The stored list is cleared and refilled in place rather than swapped for a new
                // one, so every holder of that same list object sees the new contents.
                ref.clear();

                ref.addAll(list);
                BudgetStore.getInstance().periodStale = true;
                target.reloadData();
                break;
            default:
                ref = BudgetStore.getInstance().getIncludedCardIds();
                ref.clear();

                ref.addAll(list);
                BudgetStore.getInstance().periodStale = true;
                target.reloadData();
        }
    }
}
