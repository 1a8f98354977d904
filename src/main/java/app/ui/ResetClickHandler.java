/*
 * Click listener that clears text fields of an EntryForm and refreshes a ChartFragment; action
 * picks which fields are reset. 0 clears the legend selection and the title, where, category and
 * price texts; 1 resets the chart view and clears only title and price; any other value clears the
 * legend selection and the title, where, sub-category and price texts. Every path sets
 * BudgetStore's tagsStale before calling waitForRefresh.
 */
package app.ui;

import android.view.View;

public final class ResetClickHandler implements View.OnClickListener {
    public final int action;
    public final ChartFragment controller;
    public final EntryForm state;

    public ResetClickHandler(ChartFragment controller, EntryForm state, int action) {
        this.action = action;
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EntryForm state = this.state;
        ChartFragment controller = this.controller;
        switch (action) {
            case 0:
                controller.legendView.selectedIndex = -1;
                state.titleText = "";
                state.whereText = "";
                state.categoryText = "";
                state.priceText = "";
                BudgetStore.getInstance().tagsStale = true;
                controller.waitForRefresh();
                return;
            case 1:
                controller.chartView.reset();
                state.titleText = "";
                state.priceText = "";
                BudgetStore.getInstance().tagsStale = true;
                controller.waitForRefresh();
                return;
            default:
                controller.legendView.selectedIndex = -1;
                state.titleText = "";
                state.whereText = "";
                state.subCategoryText = "";
                state.priceText = "";
                BudgetStore.getInstance().tagsStale = true;
                controller.waitForRefresh();
        }
    }
}
