/*
 * Loads one balance row by id, fills the four given text views with its date, weekday and holiday,
 * relative day count, price and memo, then posts a follow-up to the main thread. Weekend and
 * holiday rows get their own text color per colorMode. The database helper is opened at the start
 * of run and closed on each exit path. An empty result returns before anything is posted, while a
 * null cursor still posts with an empty title.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import app.db.LedgerDatabase;
import com.braleria.spbook.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Runnable whose run does the whole job; nothing is computed in the constructor.
 */
public final class DateInfoUpdater implements Runnable {

    public final Context context;
    /**
     * Row id passed to queryBaldataById.
     */
    public final long dateId;
    public final int colorMode;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView priceView;
    public final TextView memoView;
    /**
     * Kept as a field but not read by run; it reaches later code only through the reference to
     * this that is posted at the end.
     */
    public final DoneCallback host;
    public final ScrollView scroll;
    public final DoneCallback owner;

    public DateInfoUpdater(Context context, long j, int colorMode, TextView titleView, TextView detailView, TextView priceView, TextView memoView, FragmentActionTask actionTask, ScrollView entryListView, FragmentActionAdapter holder) {
        this.context = context;
        dateId = j;
        this.colorMode = colorMode;
        this.titleView = titleView;
        this.detailView = detailView;
        this.priceView = priceView;
        this.memoView = memoView;
        this.host = actionTask;
        this.scroll = entryListView;
        this.owner = holder;
    }

    @Override
    public final void run() {
        // Bound to the main looper so the final dispatch runs on the UI thread, whatever thread
        // run is on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        CurrencyFormat formatter = BudgetStore.getInstance().currency;

        Context context = this.context;
        LedgerDatabase helper = new LedgerDatabase(context);

        // Opened before the query and closed by closeHelper on both exit paths below.
        helper.openDatabase(0);

        Cursor cursor = helper.queryBaldataById(dateId);

        Calendar c = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Today's date with hour, minute and second cleared; used as the reference point for the
        // day count.
        Calendar lastAccessTime2 = Calendar.getInstance();
        lastAccessTime2.set(Calendar.HOUR_OF_DAY, 0);
        lastAccessTime2.set(Calendar.MINUTE, 0);
        lastAccessTime2.set(Calendar.SECOND, 0);
        AppUtils.getLocale(context).getLanguage();
        String empty = "";
        String title;
        if (cursor != null) {
            // Zero rows ends the task here without posting the follow-up, so no title dispatch
            // happens.
            if (cursor.getCount() == 0) {
                cursor.close();
                helper.closeHelper();
                return;
            }
            // bd_date is split on '-' into three parts; a part that does not parse becomes 2010, 1
            // or 1 through parseIntOrDefault.
            String[] et = app.util.AppUtils.splitColumnString(cursor, "bd_date", '-', 3, false);

            int yearI = AppUtils.parseIntOrDefault(2010, et[0]);
            int monthI = AppUtils.parseIntOrDefault(1, et[1]);
            int dayI = AppUtils.parseIntOrDefault(1, et[2]);

            String[] et1 = app.util.AppUtils.splitColumnString(cursor, "bd_time", ':', 2, false);

            int hourI = AppUtils.parseIntOrDefault(0, et1[0]);
            int minutesI = AppUtils.parseIntOrDefault(0, et1[1]);

            // Calendar months are zero-based, so the stored month is reduced by one.
            c.set(yearI, monthI - 1, dayI, hourI, minutesI, 0);
            // The entry's date at midnight, so the day difference ignores the time of day.
            today.set(yearI, monthI - 1, dayI, 0, 0, 0);
            double price = app.util.AppUtils.getDoubleColumn(cursor, "bd_price", 0.0);

            title = cursor.getString(cursor.getColumnIndex("bd_title"));
            String memo = cursor.getString(cursor.getColumnIndex("bd_memo"));

            String holidayName = AppUtils.getHolidayName(yearI, monthI, dayI, AppUtils.getSimCountryCode(context));
            cursor.close();

            int colorMode = this.colorMode;

            // Sundays and holidays get one color, Saturdays another
            long color2;
            // Calendar.DAY_OF_WEEK is 1 for Sunday and 7 for Saturday; a non-blank holiday name
            // for the sim country also counts as the first case.
            if (c.get(Calendar.DAY_OF_WEEK) == 1 || !AppUtils.isBlank(holidayName)) {
                if (colorMode == 2) {
                    color2 = 4293943392L;
                } else {
                    color2 = 4293205027L;
                }
            } else if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                if (colorMode == 2) {
                    color2 = 4285559039L;
                } else {
                    color2 = 4278226625L;
                }
            } else {
                // Ordinary weekdays start from the default literal and colorMode 2, 3 or 5
                // replaces it.
                color2 = 4280295456L;
                switch (colorMode) {
                    case 2:
                        color2 = 4294967295L;
                        break;
                    case 3:
                        color2 = 4285015338L;
                        break;
                    case 5:
                        color2 = 4283183104L;
                        break;
                    default:
                        break;
                }
            }

            int color = (int) color2;
            TextView titleView = this.titleView;
            titleView.setTextColor(color);
            TextView detailView = this.detailView;
            detailView.setTextColor(color);
            // whole days between the entry's date and today
            int countBet = (int) Math.round((lastAccessTime2.getTimeInMillis() - today.getTimeInMillis()) / 8.64E07);

            String countStr;
            // Zero uses the same-day string, a positive count the past string and a negative count
            // the future string with the sign removed.
            if (countBet == 0) {
                countStr = context.getString(R.string.sef_dyc);
            } else if (countBet > 0) {
                countStr = context.getString(R.string.sef_dyb).replace("%d", Integer.toString(countBet));
            } else {
                countStr = context.getString(R.string.sef_dya).replace("%d", Integer.toString(-countBet));
            }

            String countStr2 = AppUtils.pluralizeDays(countStr);

            // Style 1 is DateFormat.LONG for the date and 3 is DateFormat.SHORT for the time.
            titleView.setText(DateFormat.getDateTimeInstance(1, 3).format(new Date(c.getTimeInMillis())));

            String[] weekNames = AppUtils.getWeekdayNames("EEEE", AppUtils.getLocale(context));
            // Weekday names are indexed directly by DAY_OF_WEEK (1 to 7). With no holiday, [holi]
            // becomes empty, giving "Sunday, …".
            detailView.setText("[day][holi], [bef]".replace("[day]", weekNames[c.get(Calendar.DAY_OF_WEEK)])
                    .replace("[bef]", countStr2)
                    .replace("[holi]", !AppUtils.isBlank(holidayName) ? "([na])".replace("[na]", holidayName) : empty).trim());

            String priceStr = "[price]".replace("[price]", formatter.formatValueWith(price, false, true));
            TextView priceView = this.priceView;
            priceView.setText(priceStr);
            // The price color comes from getSignedColor, which takes the value, so it can differ
            // by sign.
            priceView.setTextColor(AppUtils.getSignedColor(colorMode, formatter, price));

            // A blank memo shows the lan_nomemo text inside "( … )" in a lighter color instead of
            // the memo itself.
            int memoColor = AppUtils.isBlank(memo) ? AppUtils.getLightColor(colorMode) : AppUtils.getThemeColor(colorMode);
            TextView memoView = this.memoView;
            memoView.setTextColor(memoColor);
            memoView.setText(AppUtils.isBlank(memo) ? "( [nom] )".replace("[nom]", context.getString(R.string.lan_nomemo)) : memo);
        } else {
            // A null cursor skips all view updates but still reaches the close and the post below.
            title = "";
        }

        helper.closeHelper();

        // Hands code 29, this task and the row title to PairTaskDispatcher on the main thread.
        mainHandler.post(new androidx.appcompat.widget.PairTaskDispatcher(29, this, title));
    }

}
