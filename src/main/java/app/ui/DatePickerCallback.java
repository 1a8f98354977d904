/*
 * Receives picked date values for a chart's period and writes them into an EntryForm. It then
 * clears the legend selection, marks BudgetStore tags stale and reloads the chart. In edit mode
 * the three values go straight into flags, repeatDays and repeatWeeks. Otherwise a Calendar works
 * out the period's month from the chosen day and maxDay. Both mode branches run the same steps.
 */
package app.ui;

import java.util.Calendar;

public final class DatePickerCallback implements DateSetCallback {

	public final int mode;
	public final boolean editMode;
	public final Calendar calendar;
	public final ChartFragment owner;
	public final EntryForm dateInfo;

	public final int maxDay;

	public DatePickerCallback(ChartFragment owner, boolean editMode, EntryForm dateInfo, Calendar calendar, int maxDay, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.editMode = editMode;
		this.dateInfo = dateInfo;
		this.calendar = calendar;
		this.maxDay = maxDay;
	}

	@Override
	public final void onBoundsChanged(int year, int p2, int p3, int p4, int p5) {
		int mode = this.mode;
		ChartFragment owner = this.owner;
		int maxDay = this.maxDay;
		Calendar calendar = this.calendar;
		EntryForm dateInfo = this.dateInfo;
		boolean editMode = this.editMode;
		switch (mode) {
			case 0: {
				if (editMode) {
					dateInfo.flags = year;
					dateInfo.repeatDays = p2;
					dateInfo.repeatWeeks = p3;
				} else {
					// p2 is a 1-based month and is converted to Calendar's 0-based month.
					calendar.set(year, p2 - 1, p3);
					// 32 means the last day of the month
					if (maxDay == 32) {
						// 5 is Calendar.DAY_OF_MONTH and 2 is Calendar.MONTH. A chosen day before
						// the period's end day moves back one month. For example, with maxDay 25,
						// month 3 day 10 gives month 2, while month 3 day 28 stays month 3.
						int lastDay = calendar.getActualMaximum(5);
						if (p3 < lastDay) {
							calendar.add(2, -1);
						}
					} else {
						if (p3 < maxDay) {
							calendar.add(2, -1);
						}
					}

					// 1 is Calendar.YEAR. The month is stored back into minute as a 1-based value.
					int calYear = calendar.get(1);
					int calMonth = calendar.get(2);
					dateInfo.hour = calYear;
					dateInfo.minute = calMonth + 1;
					dateInfo.repeatMonths = year;
					dateInfo.repeatYears = p2;
					dateInfo.colorIndex = p3;
				}
				// Setting selectedIndex to -1 clears any highlighted legend entry before the
				// reload.
				PieChartView view = owner.legendView;
				view.selectedIndex = -1;
				BudgetStore store = BudgetStore.getInstance();
				store.tagsStale = true;
				boolean notify = owner.isNotiNeeded();
				owner.runLoad(notify);
				break;
			}
			default: {
				if (editMode) {
					dateInfo.flags = year;
					dateInfo.repeatDays = p2;
					dateInfo.repeatWeeks = p3;
				} else {
					calendar.set(year, p2 - 1, p3);
					if (maxDay == 32) {
						int lastDay = calendar.getActualMaximum(5);
						if (p3 < lastDay) {
							calendar.add(2, -1);
						}
					} else {
						if (p3 < maxDay) {
							calendar.add(2, -1);
						}
					}

					int calYear = calendar.get(1);
					int calMonth = calendar.get(2);
					dateInfo.hour = calYear;
					dateInfo.minute = calMonth + 1;
					dateInfo.repeatMonths = year;
					dateInfo.repeatYears = p2;
					dateInfo.colorIndex = p3;
				}
				PieChartView view = owner.legendView;
				view.selectedIndex = -1;
				BudgetStore store = BudgetStore.getInstance();
				store.tagsStale = true;
				boolean notify = owner.isNotiNeeded();
				owner.runLoad(notify);
				break;
			}
		}
	}
}
