/*
 * On click, clears some of an EntryForm's text fields, marks the budget totals stale and asks the
 * StatsFragment to reload, unless the fragment is already updating. Mode 0 clears title and price;
 * mode 1 also clears where and subcategory; any other mode also clears where and category.
 */
package app.ui;

import android.view.View;

public final class ResetClickListener2 implements View.OnClickListener {
    public final StatsFragment host;
    public final EntryForm prefs;
    public final int mode;

    public ResetClickListener2(StatsFragment frag, EntryForm p, int n) {
        mode = n;
        host = frag;
        prefs = p;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // A click while host.updating is true is dropped and changes nothing.
                if (host.updating)
                    return;
                prefs.titleText = "";
                prefs.priceText = "";
                // The flag is set before reloadData, so it is already true when the reload starts.
                BudgetStore.getInstance().totalsStale = true;
                host.reloadData();
            }
            case 1 -> {
                if (host.updating)
                    return;
                prefs.titleText = "";
                prefs.whereText = "";
                prefs.subCategoryText = "";
                prefs.priceText = "";
                BudgetStore.getInstance().totalsStale = true;
                host.reloadData();
            }
            // Every mode other than 0 and 1 lands here, and this branch clears categoryText where
            // mode 1 clears subCategoryText.
            default -> {
                if (host.updating)
                    return;
                prefs.titleText = "";
                prefs.whereText = "";
                prefs.categoryText = "";
                prefs.priceText = "";
                BudgetStore.getInstance().totalsStale = true;
                host.reloadData();
            }
        }
    }
}
