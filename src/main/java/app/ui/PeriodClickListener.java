/*
 * Handles clicks on the budget screen. Kind 0 moves the shared budget date filter back or forward
 * by one step of its mode, or switches the mode. Kind 1 opens the add dialog and any other kind
 * the help dialog. After each back or next click the store's budgetStale flag is set and
 * loadBudgets reloads the panel.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.R;

import java.util.Calendar;

public final class PeriodClickListener implements View.OnClickListener {

	public final BudgetFragment panel;
	public final int kind;

	public PeriodClickListener(BudgetFragment panel, int i) {
		this.kind = i;
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {

		int kind = this.kind;

		BudgetFragment panel = this.panel;
		switch (kind) {
		case 0:
			int id = view.getId();

			if (id == R.id.budget_period_back) {
				final int zero = BudgetFragment.ZERO;

				DateFilter dateFilter = BudgetStore.getInstance().getBudgetState();

				int mode = dateFilter.mode;

				// Mode 1 moves the start date seven days back. Calendar months are 0-based, hence
				// the -1 and +1, and adding -7 days lets Calendar roll over month and year ends.
				// This happens only while startYear is above 1999.
				if (mode == 1) {
					int startYear = dateFilter.startYear;
					if (startYear > 1999) {
						Calendar cal = Calendar.getInstance();
						cal.set( startYear, dateFilter.startMonth - 1, dateFilter.startDay );
						cal.add(Calendar.DAY_OF_MONTH, - 7);
						dateFilter.startYear = cal.get( Calendar.YEAR);
						dateFilter.startMonth = cal.get( Calendar.MONTH) + 1;
						dateFilter.startDay = cal.get( Calendar.DAY_OF_MONTH);
					}

				} else if (mode == 2) {
					// Mode 2 steps endMonth with wrap, so month 1 becomes month 12 of the previous
					// year. A step into 1999 is clamped back to month 1 of 2000.
					if (--dateFilter.endMonth == 0) {
						dateFilter.endYear--;
						dateFilter.endMonth = 12;
					}

					if (dateFilter.endYear == 1999) {
						dateFilter.endYear = 2000;
						dateFilter.endMonth = 1;	//MIN
					}

				}  else if (mode == 3) {
					// Mode 3 steps the year down but never below 2000.
					int periodYear = dateFilter.periodYear;
					if (periodYear > 2000) {
						dateFilter.periodYear = periodYear - 1;
					}
				}

				// This is set on every back click, even when a limit left the filter unchanged.
				BudgetStore.getInstance().budgetStale = true;

				panel.loadBudgets();

			} else if (id == R.id.budget_period_next) {

				final int zero = BudgetFragment.ZERO;

				DateFilter dateFilter = BudgetStore.getInstance().getBudgetState();

				int mode = dateFilter.mode;

				if (mode == 1) {
					int startYear = dateFilter.startYear;
					if (startYear < 2051) {
						Calendar cal = Calendar.getInstance();
						cal.set( startYear, dateFilter.startMonth - 1, dateFilter.startDay );
						cal.add(Calendar.DAY_OF_MONTH, 7);
						dateFilter.startYear = cal.get( Calendar.YEAR);
						dateFilter.startMonth = cal.get( Calendar.MONTH) + 1;
						dateFilter.startDay = cal.get( Calendar.DAY_OF_MONTH);
					}

				} else if (mode == 2) {
					// Month 12 wraps to month 1 of the next year, and reaching 2051 clamps to
					// month 12 of 2050.
					if (++dateFilter.endMonth == 13) {
						dateFilter.endYear++;
						dateFilter.endMonth = 1;
					}

					if (dateFilter.endYear == 2051) {
						dateFilter.endYear = 2050;
						dateFilter.endMonth = 12;	//MAX
					}

				} else if (mode == 3) {
					int periodYear = dateFilter.periodYear;
					if (periodYear < 2050) {
						dateFilter.periodYear = periodYear + 1;
					}
				}

				BudgetStore.getInstance().budgetStale = true;

				panel.loadBudgets();

			} else {
				// Other ids switch the mode: weekly to 1, monthly to 2 and yearly to 3, matching
				// the mode numbers above. Unknown ids do nothing.
				switch (id) {
					case R.id.bt_budget_weekly:
						BudgetFragment.changeMode(panel, 1);
						return;
					case R.id.bt_budget_yearly:
						BudgetFragment.changeMode(panel, 3);
						return;
					case R.id.bt_budget_monthly:
						BudgetFragment.changeMode(panel, 2);
						return;
					default:
						return;
				}
			}
			break;
		case 1:
			panel.showAddDialog();

			break;
		default:
			panel.showHelpDialog();
			break;
		}
	}
}
