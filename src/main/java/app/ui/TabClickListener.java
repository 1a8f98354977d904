package app.ui;

import android.view.View;

import com.braleria.spbook.R;

/**
 * One listener with two roles, chosen by tabIndex: index 0 maps buttons a to e onto tabs 1 to 5,
 * and any other index (the FAB) starts a new entry on the current tab.
 */
public final class TabClickListener implements View.OnClickListener {

    public final int tabIndex;
    public final ContentFragment tabs;

    public TabClickListener(final ContentFragment tabs, final int tabIndex) {
        this.tabIndex = tabIndex;
        this.tabs = tabs;
    }

    @Override
    public void onClick(final View v) {
        switch (tabIndex) {
            case 0:
                // A view id that is not one of the five tab buttons is ignored.
                switch (v.getId()) {
                    case R.id.content_tab_button_a:
                        tabs.selectTab(1);
                        break;
                    case R.id.content_tab_button_b:
                        tabs.selectTab(2);
                        break;
                    case R.id.content_tab_button_c:
                        tabs.selectTab(3);
                        break;
                    // Tabs 4 and 5 also call showStatsAdProgress, and only after the tab has been
                    // selected.
                    case R.id.content_tab_button_d:
                        tabs.selectTab(4);
                        ContentFragment.showStatsAdProgress(tabs);
                        break;
                    case R.id.content_tab_button_e:
                        tabs.selectTab(5);
                        ContentFragment.showStatsAdProgress(tabs);
                        break;
                }
                break;
            default:
                // Only tabs 1 to 3 add something (an expense, an income, a budget); any other
                // current tab makes this a no-op.
                switch (tabs.getCurrentTab()) {
                    case 1:
                        tabs.getDailyPage()
                            .prepareRecord(-0.52124489);
                        break;
                    case 2:
                        tabs.getMonthlyPage()
                            .prepareNewEntry(-0.52124489);
                        break;
                    case 3:
                        tabs.getBudgetPage()
                            .showAddDialog();
                        break;
                }
                break;
        }
    }
}
