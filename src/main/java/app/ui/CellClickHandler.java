/*
 * Routes a view click to one of several screens by the kind fixed at construction. Each branch
 * casts owner to the type that its kind expects, so a mismatched owner throws ClassCastException
 * on the first click. The month and mode buttons of kinds 5 and 6 change shared state held by
 * BudgetStore.getInstance() and then ask the fragment to reload. The filter buttons hand their
 * picker results to ListLoadCallback or ListResultHandler. Unknown kinds ignore the click.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;

import app.data.AmountFormatter;

/**
 * Click listener shared by several screens; kind picks the owner: 4 the keypad currency search's clear button, 3 and 7 the drawer's back arrow
 * of the calculator and the search, 5 and 6 the header buttons of the expense and income tabs. Kind 8 is a CalendarGrid cell:
 * its tag is "type,index". An enabled day (type 0) is selected and reported to the grid's listener;
 * a disabled day and the week column (type 3) open the calendar settings.
 */
public final class CellClickHandler implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public CellClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3:
                ((CalculatorFragment) owner).closeCalc();
                return;
            case 4:
                // The keypad currency chooser's clear button: the watcher then drops the filter.
                ((StartupTask) ((SwitchTask) owner).payload).host.searchEdit.setText("");
                return;
            case 5: {
                SpendingFragment f = (SpendingFragment) owner;
                // Buttons are told apart by view id; an id not listed below matches no branch and
                // the click is dropped.
                int id = v.getId();
                if (id == R.id.bt_prvmonth || id == R.id.bt_nextmonth) {
                    if (id == R.id.bt_prvmonth) BudgetStore.getInstance().getExpensePeriod(f.context).previousMonth();
                    else BudgetStore.getInstance().getExpensePeriod(f.context).nextMonth();
                    // The stale flag is raised before reloadData is called, so it is already set
                    // when the reload runs; refreshSummary then redraws the header.
                    BudgetStore.getInstance().dailyStale = true;
                    f.reloadData();
                    SpendingFragment.refreshSummary(f);
                } else if (id == R.id.bt_month) {
                    f.showPicker();
                } else if (id == R.id.bt_moneysum) {
                    // Flips between 0 and 1: 0 gives 1, while 1 or any other value, such as 2,
                    // gives 0.
                    f.dateMode = f.dateMode == 0 ? 1 : 0;
                    SpendingFragment.refreshSummary(f);
                } else if (id == R.id.bt_cardkind) {
                    // The card filter uses the included ids and ListLoadCallback mode 1; the
                    // category filter below uses the excluded ids and mode 0.
                    AmountFormatter.showCardPicker(f.context, f.theme, f.context.getString(R.string.sef_fta), false, false, true, true,
                            BudgetStore.getInstance().getIncludedCategoryIds(), new ListLoadCallback(f, 1));
                } else if (id == R.id.bt_catekind) {
                    AmountFormatter.showCategoryPicker(f.context, f.theme, f.context.getString(R.string.sef_ftb), 1, false, true,
                            BudgetStore.getInstance().getExcludedCategoryIds(), new ListLoadCallback(f, 0));
                } else if (id == R.id.bt_clmode) {
                    // The current mode is read through getExpenseMode but written straight to the
                    // field: 1 becomes 2, and 2 or any other value becomes 1.
                    BudgetStore.getInstance().expenseMode = BudgetStore.getInstance().getExpenseMode(f.context) == 1 ? 2 : 1;
                    f.reloadData();
                }
                return;
            }
            case 6: {
                EarningFragment f = (EarningFragment) owner;
                int id = v.getId();
                if (id == R.id.bt_earn_prvmonth) {
                    BudgetStore.getInstance().getIncomePeriod(f.context).previousMonth();
                    // Kind 6 mirrors kind 5 for income, but it marks periodStale rather than
                    // dailyStale.
                    BudgetStore.getInstance().periodStale = true;
                    f.reloadData();
                    EarningFragment.refreshSummary(f);
                } else if (id == R.id.bt_earn_nextmonth) {
                    BudgetStore.getInstance().getIncomePeriod(f.context).nextMonth();
                    BudgetStore.getInstance().periodStale = true;
                    f.reloadData();
                    EarningFragment.refreshSummary(f);
                } else if (id == R.id.bt_earn_month) {
                    f.showMonthPicker();
                } else if (id == R.id.bt_earn_moneysum) {
                    f.mode = f.mode == 0 ? 1 : 0;
                    EarningFragment.refreshSummary(f);
                } else if (id == R.id.bt_er_sub_second_a) {
                    AmountFormatter.showCardPicker(f.context, f.theme, f.context.getString(R.string.sef_fta), false, false, true, true,
                            BudgetStore.getInstance().getIncludedCardIds(), new ListResultHandler(f, 1));
                } else if (id == R.id.bt_er_sub_second_b) {
                    // Passes 2 to the category picker where the expense tab passes 1.
                    AmountFormatter.showCategoryPicker(f.context, f.theme, f.context.getString(R.string.sef_ftb), 2, false, true,
                            BudgetStore.getInstance().getExcludedCardIds(), new ListResultHandler(f, 0));
                } else if (id == R.id.bt_er_sub_second_c) {
                    BudgetStore.getInstance().incomeMode = BudgetStore.getInstance().getIncomeMode(f.context) == 1 ? 2 : 1;
                    f.reloadData();
                }
                return;
            }
            case 7:
                ((SearchFragment) owner).showAdAndBack();
                return;
            case 8: {
                CalendarGrid grid = (CalendarGrid) owner;
                // With no listener set, the click does nothing at all, not even opening the
                // calendar settings.
                if (grid.listener == null) return;
                // For example, a tag of "0,12" gives type 0 and index 12; a field that does not
                // parse falls back to the 0 passed first.
                String[] fields = AppUtils.splitToArray((String) v.getTag(), ',', 2, false);
                int type = AppUtils.parseIntOrDefault(0, fields[0]);
                int index = AppUtils.parseIntOrDefault(0, fields[1]);
                // enabled is checked only for type 0, and index must lie within the grid's day
                // list or the get call throws.
                if (type == 0 && ((DayItem) grid.getDayList().get(index)).enabled) {
                    CalendarGrid.selectDay(grid, index);
                    grid.listener.onToggle(index, false);
                } else if (type == 0 || type == 3) {
                    AppUtils.openPrefScreen((FragmentActivity) grid.context, "DEI_CO_Calendar");
                }
                return;
            }
            default:
                return;
        }
    }
}
