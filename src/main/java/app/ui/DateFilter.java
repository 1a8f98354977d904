/*
 * Holds a date range and period settings; setDate turns a picked date into a start date, into an
 * end year and month shifted by a monthly start day, or into a period year.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Calendar;

public final class DateFilter {
	public int startYear;
	public int startMonth;
	public int startDay;
	public int endYear;
	public int endMonth;
	public int periodYear;
	public int mode;
	public final ArrayList getItems(){if (items == null){items = new ArrayList();}return items;}
	public ArrayList items;
	public ArrayList entries = null;
	public int count = 0;
	public int total = 0;
	public int flags = 0;
	public int day;
	public int rows = 0;
	public int index = 0;
	/**
	 * A mode outside 1 to 3 is replaced by 2 and stored.
	 */
	public final int getMode(){if (mode < 1 || mode > 3) {mode = 2;}return mode;}

	public final void setDate(int flag, int day, int year, int month, int d) {
		if (flag == 1) {
			startYear = year;
			startMonth = month;
			startDay = d;
		} else if (flag == 2) {
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, hence month - 1; the calendar is used only for the
			// month's day count.
			c.set(year, month - 1, d);
			endYear = year;
			endMonth = month;
			// A date before the start day belongs to the previous month, so day 25 with d 10 in
			// month 1 gives endMonth 12 and an endYear one lower; with day 32, the month's last
			// day takes no step back.
			if (d != 0 && d < day) {
				if (day == 32 && d == c.getActualMaximum(Calendar.DAY_OF_MONTH)) return;
				if (--endMonth == 0) {
					--endYear;
					endMonth = 12;
				}
			}
		} else if (flag == 3) {
			periodYear = year;
		}
	}

	public final void setToday(int mode, int day) {
		Calendar c = Calendar.getInstance();
		// startMonth and startDay are overwritten with today's values for every flag, not only
		// flag 1.
		setDate(mode, day, c.get(Calendar.YEAR), startMonth = c.get(Calendar.MONTH) + 1, startDay = c.get(Calendar.DAY_OF_MONTH));
	}
}
