/*
 * Loads one spending or earning row by id, chosen by isStart, and fills the given views with its
 * date, weekday, relative day text, amount, category, card and memo. Column names use the s_ or e_
 * prefix by isStart, and category names come from BudgetStore's primary or secondary tree. Colors
 * of the date, day and memo views follow colorStyle, weekend or holiday status and a blank memo.
 * Unless the query finds no row, it ends by posting a PairTaskDispatcher with the row's where
 * value to the main looper.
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

public final class SummaryUpdater implements Runnable {
    public final Context context;
    public final boolean isStart;
    public final long rowId;
    /**
     * Picks the text colors: 2, 3 and 5 have their own values, and any other value shares a
     * default.
     */
    public final int colorStyle;
    public final TextView dateView;
    public final TextView dayView;
    public final TextView priceView;
    public final TextView categoryView;
    public final TextView cardView;
    public final TextView memoView;
    public final FragmentActionTask dataSource;
    public final ScrollView scrollView;
    public final FragmentActionAdapter backupSource;

    public SummaryUpdater(Context context, boolean isStart, long rowId, int colorStyle, TextView dateView, TextView dayView, TextView priceView, TextView categoryView, TextView cardView, TextView memoView, FragmentActionTask dataSource, ScrollView scrollView, FragmentActionAdapter backupSource) {
        this.context = context;
        this.isStart = isStart;
        this.rowId = rowId;
        this.colorStyle = colorStyle;
        this.dateView = dateView;
        this.dayView = dayView;
        this.priceView = priceView;
        this.categoryView = categoryView;
        this.cardView = cardView;
        this.memoView = memoView;
        this.dataSource = dataSource;
        this.scrollView = scrollView;
        this.backupSource = backupSource;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        CurrencyFormat currency = BudgetStore.getInstance().currency;
        Context context = this.context;
        LedgerDatabase database = new LedgerDatabase(context);
        database.openDatabase(0);
        // Stays empty unless a row is read; it is the value posted at the end.
        String locState = "";
        Cursor c = this.isStart ? database.querySpendingById(this.rowId) : database.queryEarningById(this.rowId);
        Calendar cal = Calendar.getInstance();
        Calendar yCal = Calendar.getInstance();
        // Today at midnight; milliseconds are not cleared, and the rounding of the day count
        // absorbs them.
        Calendar t = Calendar.getInstance();
        t.set(Calendar.HOUR_OF_DAY, 0);
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        String lang = AppUtils.getLocale(context).getLanguage();
        if (c != null) {
            // An empty result returns after closing, so nothing is posted and the views keep their
            // old text.
            if (c.getCount() == 0) {
                c.close();
                database.closeHelper();
                return;
            }

            long ban;
            String sttDayText, sttDayTextEng;

            // <카테고리 데이터 준비>
            BudgetStore appState = BudgetStore.getInstance();
            com.google.android.gms.internal.measurement.CategoryTree categories;
            if (this.isStart) {
                categories = appState.primaryClient;
            } else {
                categories = appState.secondaryClient;
            }
            // </카테고리 데이터 준비>

            // <날짜 데이터 처리>
            String eDate = this.isStart ? "s_date" : "e_date";
            // The date column is split on '-' into three parts, with 2010, 1 and 1 given as
            // defaults to parseIntOrDefault.
            String[] date = app.util.AppUtils.splitColumnString(c, eDate, '-', 3, false);

            int year = AppUtils.parseIntOrDefault(2010, date[0]);
            int month = AppUtils.parseIntOrDefault(1, date[1]);
            int day = AppUtils.parseIntOrDefault(1, date[2]);
            // </날짜 데이터 처리>

            // <시간 데이터 처리>
            String eTime = this.isStart ? "s_time" : "e_time";
            String[] time = app.util.AppUtils.splitColumnString(c, eTime, ':', 2, false);

            int hour = AppUtils.parseIntOrDefault(0, time[0]);
            int minute = AppUtils.parseIntOrDefault(0, time[1]);
            // </시간 데이터 처리>

            cal.set(year, month - 1, day, hour, minute, 0);
            yCal.set(year, month - 1, day, 0, 0, 0);

            // <데이터 준비>
            double data1 = app.util.AppUtils.getDoubleColumn(c, this.isStart ? "s_price" : "e_price", 0D);
            long data3 = app.util.AppUtils.getLongColumn(c, this.isStart ? "s_cate" : "e_cate", 0);
            long data4 = app.util.AppUtils.getLongColumn(c, this.isStart ? "s_subcate" : "e_subcate", 0);
            locState = c.getString(c.getColumnIndex(this.isStart ? "s_where" : "e_where"));
            String comment = c.getString(c.getColumnIndex(this.isStart ? "s_memo" : "e_memo"));
            long data7 = app.util.AppUtils.getLongColumn(c, this.isStart ? "s_card" : "e_card", 0);

            // Only spending rows read s_cardmonth. Earnings use 1, which keeps them out of the
            // installment paths.
            long cardMonth = this.isStart ? app.util.AppUtils.getLongColumn(c, "s_cardmonth", 1) : 1L;
            // For two or more months, sumSpendingByCardMonth(rowId) is added to the amount before
            // it is shown.
            if (this.isStart && cardMonth >= 2) {
                data1 += database.sumSpendingByCardMonth(this.rowId);
            }
            // </데이터 준비>


            // <휴일 처리>
            String holiName = AppUtils.getHolidayName(year, month, day, AppUtils.getSimCountryCode(context));
            // Closed once all columns are read; the database stays open until after this block.
            c.close();
            // </휴일 처리>

            // <상위 색상 처리>
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || !AppUtils.isBlank(holiName)) {
                ban = this.colorStyle == 2 ? 4293943392L : 4293205027L;
            } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                ban = this.colorStyle == 2 ? 4285559039L : 4278226625L;
            } else {
                switch (this.colorStyle) {
                    case 2:
                        ban = 4294967295L;
                        break;
                    case 3:
                        ban = 4285015338L;
                        break;
                    case 5:
                        ban = 4283183104L;
                        break;
                    default:
                        ban = 4280295456L;
                        break;
                }
            }
            // The long constants are narrowed to int, keeping their low 32 bits as the color.
            this.dateView.setTextColor((int) ban);
            this.dayView.setTextColor((int) ban);
            // </상위 색상 처리>


            // <날짜 차 처리>
            long dateSub2 = t.getTimeInMillis() - yCal.getTimeInMillis();
            int dt = (int) Math.round(dateSub2/86400000D);
            // Zero uses the same-day string. A positive dt fills %d with dt, and a negative one
            // fills it with the absolute value, e.g. -3 puts 3 into sef_dya.
            if (dt == 0) {
                sttDayText = context.getString(R.string.sef_dyc);
                sttDayTextEng = sttDayText;
            } else if (dt > 0) { // 현재 시간이 작성한 시간보다 이후
                sttDayText = context.getString(R.string.sef_dyb);
                sttDayTextEng = sttDayText.replace("%d", Integer.toString(dt));
            } else if (dt < 0) { // 현재 시간이 작성한 시간보다 이전
                sttDayText = context.getString(R.string.sef_dya);
                sttDayTextEng = sttDayText.replace("%d", Integer.toString(-dt));
            } else {
                sttDayText = "";
                sttDayTextEng = "";
            }
            // The filled text passes through pluralizeDays, and its result is what the day view
            // shows.
            sttDayText = AppUtils.pluralizeDays(sttDayTextEng);
            // </날짜 차 처리>

            // <날짜 텍스트 처리>
            this.dateView.setText(
                    DateFormat.getDateTimeInstance(
                            DateFormat.LONG, DateFormat.SHORT).format(new Date(cal.getTimeInMillis()))
                    );

            // Joins weekday, the holiday name in parentheses when present and the relative day
            // text; trim strips only outer spaces.
            this.dayView.setText("[day][holi], [bef]"
                    .replace("[day]", AppUtils.getWeekdayNames("EEEE", AppUtils.getLocale(context))[cal.get(Calendar.DAY_OF_WEEK)])
                    .replace("[bef]", sttDayText)
                    .replace("[holi]", (AppUtils.isBlank(holiName)) ? "" : "([na])".replace("[na]", holiName))
                    .trim());
            // </날짜 텍스트 처리>

            String textPrice = "[price] ([kind])"
                    .replace("[price]", currency.formatValue(data1))
                    .replace("[kind]", context.getString((this.isStart) ? R.string.lan_expense : R.string.lan_income));

            this.priceView.setText(textPrice);

            String textCate;
            // Category id 0 shows the no-category text; otherwise parent and child names both come
            // from the tree chosen above.
            if (data3 == 0) {
                textCate = "( [nostr] )"
                        .replace("[nostr]", context.getString(R.string.lan_nocate));
            } else {
                textCate = "[par] ([chi])"
                        .replace("[par]", categories.nameOf(data3))
                        .replace("[chi]", categories.nameOf(data4));
            }

            this.categoryView.setText(textCate);

            // Spending with cardMonth 1 shows the card name plus the lump-sum note, only for
            // Korean. Other month counts show the installment text with %d set to the count.
            // Earnings show only the name, also looked up in expenseCategories.
            if (this.isStart) {
                if (cardMonth == 1) {
                    this.cardView.setText(
                            "[card] [lump]".replace("[card]",
                                    BudgetStore.getInstance().expenseCategories.getNameById(data7))
                                    .replace("[lump]", ((lang.equals("ko")) ?
                                            "([ls])".replace("[ls]", context.getString(R.string.lan_lumpsum))
                                            : ""))
                    );
                } else {
                    this.cardView.setText(
                            "[card]([inst])".replace("[card]",
                                    BudgetStore.getInstance().expenseCategories.getNameById(data7))
                                    .replace("[inst]", context.getString(R.string.lan_installment).replace("%d", Long.toString(cardMonth))));
                }
            } else {
                this.cardView.setText("[card]".replace("[card]", BudgetStore.getInstance().expenseCategories.getNameById(data7)));
            }

            // A blank memo gets its own color set and the placeholder text; a filled memo uses the
            // same colors as weekday dates.
            if (AppUtils.isBlank(comment)) {
                ban = 4287664272L;
                switch (this.colorStyle) {
                    case 2:
                        ban = 4287466893L;
                        break;
                    case 3:
                        ban = 4289367952L;
                        break;
                    case 5:
                        ban = 4289042303L;
                        break;
                }
            } else {
                switch (this.colorStyle) {
                    case 2:
                        ban = 4294967295L;
                        break;
                    case 3:
                        ban = 4285015338L;
                        break;
                    case 5:
                        ban = 4283183104L;
                        break;
                    default:
                        ban = 4280295456L;
                        break;
                }
            }

            this.memoView.setTextColor((int) ban);
            this.memoView.setText((AppUtils.isBlank(comment)) ? "( [nom] )".replace("[nom]", context.getString(R.string.lan_nomemo)) : comment);
        }

        // Closes on the null-cursor path and after a row was read; the empty-result path closed
        // earlier.
        database.closeHelper();

        // locState is empty here when the cursor was null.
        handler.post(new androidx.appcompat.widget.PairTaskDispatcher(28, this, locState));
    }
}
