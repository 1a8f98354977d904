/*
 * Writes a picked date into an entry form. When rawValues is true it stores the raw year, month
 * and day; otherwise it derives a period year and month and keeps the picked values beside them.
 * Kind 0 and every other kind run the same steps. Each call then marks the store's totals stale
 * and reloads the owner's data with its restricted-view flag.
 */
package app.ui;

import java.util.Calendar;

public final class DateSetListener implements DateSetCallback {

    public final int kind;
    public final StatsFragment owner;
    public final boolean rawValues;
    public final EntryForm settings;
    public final Calendar calendar;
    /**
     * The picked day is compared with this value to decide whether the period belongs to the
     * previous month.
     */
    public final int maxDay;

    public DateSetListener(final StatsFragment owner,
                           final boolean rawValues,
                           final EntryForm settings,
                           final Calendar calendar,
                           final int maxDay,
                           final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.rawValues = rawValues;
        this.settings = settings;
        this.calendar = calendar;
        this.maxDay = maxDay;
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        switch (kind) {
            case 0:
                if (rawValues) {
                    settings.flags = year;
                    settings.repeatDays = month;
                    settings.repeatWeeks = day;
                } else {
                    // month arrives 1-based, hence month - 1 for Calendar's 0-based field; the
                    // shared calendar is overwritten on each call.
                    calendar.set(year, month - 1, day);
                    // 32 stands for the last day of the month
                    if (maxDay == 32) {
                        // With 32, only the month's final day keeps the month: day 30 of a 31-day
                        // month steps back one month, while day 31 stays.
                        if (day < calendar.getActualMaximum(Calendar.DATE))
                            calendar.add(Calendar.MONTH, -1);
                    } else if (day < maxDay) {
                        // Example: with maxDay 15, month 1 and day 5 of year Y, 5 < 15 moves the
                        // calendar back to December, so hour gets Y - 1 and minute gets 12.
                        calendar.add(Calendar.MONTH, -1);
                    }
                    int periodYear = calendar.get(Calendar.YEAR);
                    int periodMonth = calendar.get(Calendar.MONTH) + 1;
                    // hour and minute receive the period's year and 1-based month, while
                    // repeatMonths, repeatYears and colorIndex keep the picked values unchanged.
                    settings.hour = periodYear;
                    settings.minute = periodMonth;
                    settings.repeatMonths = year;
                    settings.repeatYears = month;
                    settings.colorIndex = day;
                }
                BudgetStore.getInstance().totalsStale = true;
                owner.loadData(owner.isRestrictedView());
                break;
            default:
                if (rawValues) {
                    settings.flags = year;
                    settings.repeatDays = month;
                    settings.repeatWeeks = day;
                } else {
                    calendar.set(year, month - 1, day);
                    // 32 stands for the last day of the month
                    if (maxDay == 32) {
                        if (day < calendar.getActualMaximum(Calendar.DATE))
                            calendar.add(Calendar.MONTH, -1);
                    } else if (day < maxDay) {
                        calendar.add(Calendar.MONTH, -1);
                    }
                    int periodYear = calendar.get(Calendar.YEAR);
                    int periodMonth = calendar.get(Calendar.MONTH) + 1;
                    settings.hour = periodYear;
                    settings.minute = periodMonth;
                    settings.repeatMonths = year;
                    settings.repeatYears = month;
                    settings.colorIndex = day;
                }
                BudgetStore.getInstance().totalsStale = true;
                owner.loadData(owner.isRestrictedView());
                break;
        }
    }
}
