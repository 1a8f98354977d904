package app.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The five pages of ContentFragment: expense, income, budget, stats and chart. Every page the
 * pager keeps is resumed, so the refreshes of resumed pages reach the tabs beside the one on
 * screen too. Pages the fragment manager restores are handed back to the owner's fields,
 * so its page getters return the instances on screen.
 */
public final class ContentPagerAdapter extends FragmentPagerAdapter {
    public final ContentFragment owner;

    public ContentPagerAdapter(ContentFragment owner, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return owner.getDailyPage();
            case 1:
                return owner.getMonthlyPage();
            case 2:
                return owner.getBudgetPage();
            case 3:
                if (owner.statsPage == null) owner.statsPage = new StatsFragment();
                return owner.statsPage;
            default:
                return owner.getChartPage();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0: owner.dailyPage = (SpendingFragment) page; break;
            case 1: owner.monthlyPage = (EarningFragment) page; break;
            case 2: owner.budgetPage = (BudgetFragment) page; break;
            case 3: owner.statsPage = (StatsFragment) page; break;
            default: owner.chartPage = (ChartFragment) page; break;
        }
        return page;
    }
}
