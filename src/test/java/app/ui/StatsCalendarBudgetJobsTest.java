/*
 * Builds ledger rows either straight through LedgerDatabase inserts or through the entry editor's
 * keypad, starts the main activity, and then reads the computed figures back from BudgetStore's
 * helpers and from the tab fragments' adapters and views. freshStore runs before each test: it
 * clears the BudgetStore singleton and inserts one top-level Food category, whose id is kept in
 * food for later inserts. Dates come from the clock when the test instance is built, so entries
 * are placed relative to today, and tests that need fixed days pick days 1, 2, 8 or 15, which
 * every month has. Helpers inherited from JobTestSupport drive the dialogs and settle the
 * background work between steps.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.db.LedgerDatabase;

/** Budget, stats, chart and calendar tabs over entries written by the app's database code. */
@RunWith(RobolectricTestRunner.class)
public class StatsCalendarBudgetJobsTest extends JobTestSupport {
    /**
     * Read once per test instance, so year, month and day agree with each other for the whole
     * test; month is made 1-based from Calendar's 0-based MONTH, so March gives 2 + 1 = 3, the
     * form insertSpending is given.
     */
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    private final int month = today.get(Calendar.MONTH) + 1;
    private final int day = today.get(Calendar.DAY_OF_MONTH);

    private Context app;
    /**
     * Row id returned by insertCategory for Food, passed as the category argument of later inserts
     * so that breakdowns can find a "Food" row.
     */
    private long food;

    @Before
    public void freshStore() {
        // Cleared before anything is opened, so getInstance later builds its state from this
        // test's database instead of reusing the previous test's.
        BudgetStore.instance = null;
        app = RuntimeEnvironment.getApplication();
        // no first-run or upgrade dialogs
        notFirstRun();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        food = db.insertCategory(1, 0L, "Food");
        db.closeHelper();
    }

    /** An expense through tab 1's FAB and the editor (keypad amount, Food category). */
    private void addExpense(String place, String... amountKeys) {
        // Tab 1 is selected first because the same FAB adds a budget on tab 3, as
        // budgetAddedShowsMonthUsage relies on.
        content().selectTab(1);
        settle();
        click(content().fab);
        // The editor's form is looked up once through its amount field and reused for the place
        // field, since both live in the same dialog view.
        View form = top(R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        // Digit keys spell the amount and two "exe" presses follow; the tests treat "3", "5", "0",
        // "0", "exe", "exe" as 3500, for example 1200 inserted directly plus this entry gives the
        // 4700 month total asserted below.
        keys(amountKeys);
        ((TextView) form.findViewById(R.id.entry_input_place)).setText(place);
        press(R.id.cvadialog_layout_button_posi);
    }

    /** The whole-number digits shown in a text view of the row. */
    private static String digits(View row, int id) {
        // A trailing separator with exactly two digits is cut first, then every non-digit is
        // dropped: "8,500.00" becomes "8,500" and then "8500", while "1,200" is left whole because
        // its last separator is followed by three digits.
        return ((TextView) row.findViewById(id)).getText().toString().replaceAll("[.,]\\d\\d$", "").replaceAll("[^0-9]", "");
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<StatsRecord> budgets() {
        // Returns the budget rows of the period the budget tab currently shows; the cast is
        // unchecked because getItems returns a raw list.
        return BudgetStore.getInstance().getBudgetState().getItems();
    }

    private void menu(int itemId) {
        // Calls the content fragment's options handler directly with a fake menu item, then
        // settles so the work it starts finishes before the next assertion.
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(itemId));
        settle();
    }

    /** A Food expense dated today through the insert the editor's save uses. */
    private void addFoodExpense(double price) {
        // Writes without the editor, dated today from the captured fields and filed under food, so
        // amounts can be placed without driving dialogs.
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(price, year, month, day, 9, 0, 0L, food, 0L, 1L, 0L, "Lunch", "");
        db.closeHelper();
    }

    /**
     * Finds the first row with the given level and, when title is not null, that title; the tests
     * pass level 2 with a null title to get the total row. On a miss the error lists every row as
     * level:title=amount, so a failing test shows what was produced.
     */
    private Tally2 row(ArrayList<Tally2> rows, int level, String title) {
        for (Tally2 t : rows) if (t.level == level && (title == null || title.equals(t.title))) return t;
        StringBuilder b = new StringBuilder();
        for (Tally2 t : rows) b.append(t.level).append(':').append(t.title).append('=').append(t.amount).append(' ');
        throw new AssertionError("no row " + level + ":" + title + " in " + b);
    }

    /** Tab 4's monthly totals and the by-category breakdown match the entries; back a month; export. */
    @Test
    public void statsTotalsAndBreakdownMatchEntries() throws Exception {
        // 1200 is inserted before launch and 3500 is entered through the editor after it, so both
        // paths must reach the same month total.
        addFoodExpense(1200);
        launch();
        addExpense("Market", "3", "5", "0", "0", "exe", "exe");
        content().selectTab(4);
        settle();
        ArrayList<?> periods = BudgetStore.getInstance().getPickerHelper(app).getBudgetState();
        // Periods are listed newest first, so index 0 is the current month and its amount is 1200
        // + 3500 = 4700.
        PriceRecord current = (PriceRecord) periods.get(0); // newest first: this month
        assertEquals(month, current.month);
        assertEquals(4700, current.amount, 0.001);
        StatsFragment stats = content().statsPage;
        assertEquals("4700", digits(stats.allList.getAdapter().getView(0, null, stats.allList), R.id.statsrow_amount));

        click(act.findViewById(R.id.bt_stats_kind));
        pick(1); // kind 2: spending by standard (category), this month
        @SuppressWarnings("unchecked")
        ArrayList<Tally2> rows = BudgetStore.getInstance().getStatsTally(app).getItems();
        assertEquals(1200, row(rows, 1, "Food").amount, 0.001);
        // The Food row holds only the directly inserted 1200, while the total row at level 2 also
        // counts the editor's 3500.
        assertEquals(4700, row(rows, 2, null).amount, 0.001);

        click(act.findViewById(R.id.stats_period_back));
        // One month back there are no entries, so the total row is still present but reads 0; the
        // next click returns to this month.
        assertEquals(0, row(BudgetStore.getInstance().getStatsTally(app).getItems(), 2, null).amount, 0.001);
        click(act.findViewById(R.id.stats_period_next));
        rows = BudgetStore.getInstance().getStatsTally(app).getItems();
        // The menu is opened for the Food row's position in the current tally, which is refetched
        // after the period moves back and forth.
        StatsFragment.showItemMenu(content().statsPage, rows.indexOf(row(rows, 1, "Food")), "Food");
        settle();
        pick(0); // SEARCH: the search lists the Food spending of the month
        // The search opened from the Food row finds the single 1200 entry, shown as count 1 and
        // price 1200.
        assertEquals("1", ((TextView) act.findViewById(R.id.search_status_count)).getText().toString().replaceAll("[^0-9]", ""));
        assertEquals("1200", digits(act.getWindow().getDecorView(), R.id.search_status_price));
        act.getOnBackPressedDispatcher().onBackPressed();
        settle();

        java.io.File out = new java.io.File(app.getCacheDir(), "stats.spe");
        // Any earlier file is removed so the workbook read below can only come from this export.
        out.delete();
        menu(R.id.menu_content_export);
        press(R.id.cvadialog_layout_button_posi);
        pick(0);
        jxl.Sheet sheet = jxl.Workbook.getWorkbook(out).getSheet(0);
        jxl.Cell food = sheet.findCell("Food");
        assertNotNull(food);
        // Column 1 on the row where "Food" is found holds the category's amount, 1200.
        assertEquals(1200, ((jxl.NumberCell) sheet.getCell(1, food.getRow())).getValue(), 0.001);
    }

    /** Lays the view out at a phone size and draws it once. */
    private static void drawn(View v) {
        // Exact 480 by 480 specs make the measured size fixed regardless of the test device, and
        // drawing onto a bitmap runs the view's drawing code once.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 480);
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 480, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Tab 5 opens on the pie by payment; its slices and the monthly bars with their average match the entries. */
    @Test
    public void chartPieAndBarsMatchEntries() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '00001')");
        Cursor c = ((SQLiteDatabase) db.third).rawQuery("SELECT _id FROM cardlist WHERE d_name = 'Visa'", null);
        c.moveToFirst();
        long visa = c.getLong(0);
        c.close();
        db.insertSpending(1200, year, month, day, 9, 0, visa, food, 0L, 1L, 0L, "Lunch", "");
        db.closeHelper();
        launch();
        addExpense("Market", "3", "5", "0", "0", "exe", "exe");
        content().selectTab(5);
        settle();
        ChartFragment chart = content().getChartPage();
        assertEquals(View.VISIBLE, chart.legendView.getVisibility());
        @SuppressWarnings("unchecked")
        ArrayList<Tally2> slices = BudgetStore.getInstance().getFragmentHelperB(app).getItems();
        // Two slices: Visa with the 1200 tied to it, and the cash slice with the editor's 3500,
        // which was entered without a card.
        assertEquals(2, BudgetStore.getInstance().getFragmentHelperB(app).getCount());
        assertEquals(1200, row(slices, 1, "Visa").amount, 0.001);
        assertEquals(3500, row(slices, 1, app.getString(R.string.lan_cash)).amount, 0.001);
        drawn(chart.legendView);
        click(act.findViewById(R.id.bt_chart_subkind));
        pick(0); // the pie by category
        slices = BudgetStore.getInstance().getFragmentHelperB(app).getItems();
        assertEquals(1200, row(slices, 1, "Food").amount, 0.001);
        // Regrouped by category, the editor's 3500 falls under the no-category label while Food
        // keeps 1200.
        assertEquals(3500, row(slices, 1, app.getString(R.string.lan_nocate)).amount, 0.001);

        click(act.findViewById(R.id.bt_chart_kind));
        pick(0); // kind 1: spending bars by month with the average line
        assertEquals(View.VISIBLE, chart.chartView.getVisibility());
        PriceRecord bar = (PriceRecord) BudgetStore.getInstance().getPickerHelperB(app).getBudgetState().get(0);
        assertEquals(month, bar.month);
        // With entries in only this month, the bar amount and the average line both come to 4700.
        assertEquals(4700, bar.amount, 0.001);
        assertEquals(4700, bar.total, 0.001);
        drawn(chart.chartView);
    }

    /** The pie by subcategory names a slice without subcategory by its category, and a subcategory slice "sub (category)". */
    @Test
    public void chartPieBySubcategoryNamesSlices() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Level 2 with food as parent makes Lunch a subcategory of Food.
        long lunch = db.insertCategory(2, food, "Lunch");
        db.insertSpending(1200, year, month, day, 9, 0, 0L, food, 0L, 1L, 0L, "Market", "");
        db.insertSpending(300, year, month, day, 9, 0, 0L, food, lunch, 1L, 0L, "Cafe", "");
        db.closeHelper();
        launch();
        content().selectTab(5);
        settle();
        click(act.findViewById(R.id.bt_chart_subkind));
        pick(1); // the pie by subcategory
        PieChartView pie = content().getChartPage().legendView;
        @SuppressWarnings("unchecked")
        ArrayList<Tally2> slices = BudgetStore.getInstance().getFragmentHelperB(app).getItems();
        // Slices come ordered by amount, so 1200 (Food without subcategory) is first and 300
        // (Lunch) second.
        Tally2 bare = slices.get(0), sub = slices.get(1); // by amount: 1200, then 300
        assertEquals("Food", pie.formatLabel(bare.title, bare.id, bare.stamp));
        assertEquals("Lunch (Food)", pie.formatLabel(sub.title, sub.id, sub.stamp));
    }

    private void addFoodExpense(double price, Calendar on) {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(price, on.get(Calendar.YEAR), on.get(Calendar.MONTH) + 1, on.get(Calendar.DAY_OF_MONTH), 9, 0, 0L, food, 0L, 1L, 0L, "Lunch", "");
        db.closeHelper();
    }

    /** Adds a whole budget of 1000 on the budget tab, through its add menu and the amount keypad. */
    private void addWholeBudget() {
        menu(R.id.menu_content_add);
        pick(0);
        click(top(R.id.dialog_getbudget_price).requireView().findViewById(R.id.dialog_getbudget_price));
        keys("1", "0", "0", "0", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
    }

    /**
     * A monthly budget with the month starting on day S runs from day S (of last month while today is before day S,
     * else of this month): the day before stays out.
     */
    @Test
    public void budgetMonthFollowsStartDaySetting() {
        // One day after today, capped at 28: on day 10 the start is 11, later than today, so the
        // budget month began on the 11th of last month; on day 30 the start is 28, so it began on
        // the 28th of this month.
        int start = Math.min(day + 1, 28); // the settings offer start days 1 to 28
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("monthstartday", String.valueOf(start)).commit();
        Calendar first = (Calendar) today.clone();
        // Moving to day 1 before subtracting a month keeps the date from rolling over, as March 31
        // minus one month would otherwise land in March again.
        first.set(Calendar.DAY_OF_MONTH, 1);
        if (start > day) first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, start);
        Calendar before = (Calendar) first.clone();
        // The day before the start day lies in the previous budget month, so its 50 must not be
        // counted.
        before.add(Calendar.DAY_OF_MONTH, -1);
        addFoodExpense(700, first);
        addFoodExpense(50, before);
        launch();
        content().selectTab(3);
        settle();
        addWholeBudget();
        DateFilter period = BudgetStore.getInstance().getBudgetState();
        // The period reports the month in which the budget month starts in total and the start day
        // in index.
        assertEquals(first.get(Calendar.MONTH) + 1, period.total);
        assertEquals(start, period.index);
        // Only the 700 dated on the start day is counted; the 50 from the day before stays out.
        assertEquals(700, budgets().get(0).average, 0.001);
    }

    /** A weekly budget starts on the start-of-week setting: with the week starting today, yesterday's spending stays out. */
    @Test
    public void budgetWeekFollowsStartOfWeekSetting() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("startdayofweek", String.valueOf(today.get(Calendar.DAY_OF_WEEK))).commit();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        addFoodExpense(300, today);
        addFoodExpense(40, yesterday);
        launch();
        content().selectTab(3);
        settle();
        click(act.findViewById(R.id.bt_budget_weekly));
        addWholeBudget();
        // After the weekly button the period mode is 1, and only today's 300 is used, not
        // yesterday's 40.
        assertEquals(1, BudgetStore.getInstance().getBudgetState().getMode());
        assertEquals(300, budgets().get(0).average, 0.001);
        click(act.findViewById(R.id.budget_period_back));
        // The budget was added only for this week, so the previous week lists no budget rows.
        assertEquals(0, budgets().size());
    }

    /** Stats monthly totals: the average span picked from column B's title sets the moving average. */
    @Test
    public void statsMovingAverageFollowsPickedSpan() {
        Calendar last = (Calendar) today.clone();
        // Day 1 is set before stepping back months so that a month-end today cannot skip a shorter
        // month.
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        Calendar earlier = (Calendar) last.clone();
        earlier.add(Calendar.MONTH, -1);
        addFoodExpense(600, earlier);
        addFoodExpense(200, last);
        addFoodExpense(400, today);
        launch();
        content().selectTab(4);
        settle();
        ArrayList<?> months = BudgetStore.getInstance().getPickerHelper(app).getBudgetState();
        assertEquals(3, months.size());
        assertEquals(400, ((PriceRecord) months.get(0)).amount, 0.001);
        assertEquals(400, ((PriceRecord) months.get(0)).total, 0.001); // default span 3: (400 + 200 + 600) / 3
        click(act.findViewById(R.id.stats_title_colb));
        pick(1); // 2 months
        months = BudgetStore.getInstance().getPickerHelper(app).getBudgetState();
        // With a 2-month span each month averages with the one before: (400 + 200) / 2 = 300, (200
        // + 600) / 2 = 400, and the oldest month, having nothing earlier, stays at 600.
        assertEquals(300, ((PriceRecord) months.get(0)).total, 0.001);
        assertEquals(400, ((PriceRecord) months.get(1)).total, 0.001);
        assertEquals(600, ((PriceRecord) months.get(2)).total, 0.001);
    }

    /** Stats kind 4 breaks income down by its own categories; kind 5 nets income against spending with a running balance. */
    @Test
    public void statsIncomeBreakdownAndNetBalance() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Income categories are written with insertEcategory into their own table, separate from
        // spending categories like Food.
        long salary = db.insertEcategory(1, 0L, "Salary");
        db.insertEarning(1000, year, month, day, 10, 0, 0L, salary, 0L, 0L, "Payroll", "");
        db.closeHelper();
        addFoodExpense(300);
        launch();
        content().selectTab(4);
        settle();
        click(act.findViewById(R.id.bt_stats_kind));
        pick(3); // kind 4: income by category
        @SuppressWarnings("unchecked")
        ArrayList<Tally2> rows = BudgetStore.getInstance().getStatsTally(app).getItems();
        assertEquals(1000, row(rows, 1, "Salary").amount, 0.001);
        assertEquals(1000, row(rows, 2, null).amount, 0.001);

        click(act.findViewById(R.id.bt_stats_kind));
        pick(4); // kind 5: net by month
        PriceRecord net = (PriceRecord) BudgetStore.getInstance().getPickerHelper(app).getBudgetState().get(0);
        // Net for this month is 1000 income minus 300 spending = 700; with only one month, the
        // running balance is also 700.
        assertEquals(700, net.amount, 0.001);
        assertEquals(700, net.total, 0.001);
    }

    /** Stats filter dialog: a category picked there narrows the monthly total to that category. */
    @Test
    public void statsFilterByCategoryNarrowsTotals() {
        addFoodExpense(1200);
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(90, year, month, day, 9, 0, 0L, 0L, 0L, 1L, 0L, "Bus", "");
        db.closeHelper();
        launch();
        content().selectTab(4);
        settle();
        // Before filtering, the month counts Food's 1200 plus the uncategorised 90, giving 1290.
        assertEquals(1290, ((PriceRecord) BudgetStore.getInstance().getPickerHelper(app).getBudgetState().get(0)).amount, 0.001);
        menu(R.id.menu_content_addfilter);
        click(top(R.id.dialog_stctfilter_cate).requireView().findViewById(R.id.dialog_stctfilter_cate));
        pick(0); // Food
        // The first OK confirms the category picker and the second the filter dialog itself; after
        // them only Food's 1200 remains.
        press(R.id.cvadialog_layout_button_posi); // the picker
        press(R.id.cvadialog_layout_button_posi); // the filter dialog
        assertEquals(1200, ((PriceRecord) BudgetStore.getInstance().getPickerHelper(app).getBudgetState().get(0)).amount, 0.001);
    }

    /**
     * A purchase paid in 3 monthly parts (the rows the editor writes: the first part today, the later parts as
     * day-50 rows of the next months): a monthly budget counts this month's part, a weekly one the whole purchase.
     */
    @Test
    public void budgetCountsInstalmentsByPeriodKind() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // The first part is dated today; the later parts are inserted month by month from day 1,
        // so the month step never overflows a short month.
        long id = db.insertSpending(1000, year, month, day, 9, 0, 0L, food, 0L, 3L, 0L, "Laptop", "");
        Calendar next = (Calendar) today.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        for (int part = 2; part <= 3; part++) {
            next.add(Calendar.MONTH, 1);
            // Each later part carries 1000 + id, which ties it to the first row as the editor
            // writes it, and day 50 as the docstring describes.
            db.insertSpending(1000, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 50, part, 3, 0L, food, 0L, 1000L + id, 0L, "Laptop", "");
        }
        db.closeHelper();
        launch();
        content().selectTab(3);
        settle();
        addWholeBudget();
        // The monthly budget counts only this month's 1000, while the weekly budget added next
        // counts all three parts, 3000.
        assertEquals(1000, budgets().get(0).average, 0.001);
        click(act.findViewById(R.id.bt_budget_weekly));
        addWholeBudget();
        assertEquals(3000, budgets().get(0).average, 0.001);
    }

    /**
     * The month calendar's week row and weekday totals (the same weekday a week earlier joins the weekday total only);
     * the income tab's calendar totals income. Days 15 and 8 of this month: both exist in every month.
     */
    @Test
    public void calendarWeekAndWeekdayTotals() {
        // Stored before launch so the preference is already in place when the activity builds its
        // pages.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DEFMODE_EX", "2").commit();
        Calendar mid = (Calendar) today.clone();
        mid.set(Calendar.DAY_OF_MONTH, 15);
        Calendar weekBefore = (Calendar) mid.clone();
        weekBefore.add(Calendar.DAY_OF_MONTH, -7);
        addFoodExpense(100, mid);
        addFoodExpense(20, weekBefore);
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertEarning(800, year, month, 15, 10, 0, 0L, 0L, 0L, 0L, "Payroll", "");
        db.closeHelper();
        launch();
        CalendarGrid grid = content().dailyPage.calendar;
        int cell = -1;
        for (int i = 0; i < grid.getDayList().size(); i++) {
            DayItem d = (DayItem) grid.getDayList().get(i);
            // The grid also holds days of the neighbouring months, so the cell is searched by
            // in-month day 15 rather than taken as index 15.
            if (d.inMonth && d.day == 15) cell = i;
        }
        assertTrue(cell >= 0);
        assertEquals(100, grid.getWeekSummary(cell).total, 0.001);
        // Seven cells earlier is the same weekday one row up, day 8, whose week holds only the 20.
        assertEquals(20, grid.getWeekSummary(cell - 7).total, 0.001);
        // The weekday summary of day 15's weekday sums both weeks: 100 + 20 = 120.
        assertEquals(120, grid.getMonthSummary(mid.get(Calendar.DAY_OF_WEEK)).total, 0.001);

        content().selectTab(2); // the income tab's calendar (mode 1) totals income
        settle();
        EarningFragment income = content().getMonthlyPage();
        // The same cell index is used in the income calendar, which lays out the same month, so it
        // must again be day 15.
        DayItem payday = (DayItem) income.calendarAdapter.getDayList().get(cell);
        assertEquals(15, payday.day);
        assertEquals(800, payday.amount, 0.001);
    }

    /** Stats by category over a custom period: the start picked in the date picker (day 2) cuts off earlier spending (day 1). */
    @Test
    public void statsCustomPeriodFollowsPickedStart() {
        Calendar second = (Calendar) today.clone();
        second.set(Calendar.DAY_OF_MONTH, 2);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        addFoodExpense(50, second);
        addFoodExpense(7, first);
        launch();
        content().selectTab(4);
        settle();
        click(act.findViewById(R.id.bt_stats_kind));
        pick(1); // kind 2
        click(act.findViewById(R.id.bt_stats_period));
        pick(8); // period 9: a chosen range, this month until one is chosen
        // Until a start is chosen the custom period covers this month, so both days count: 50 + 7
        // = 57.
        assertEquals(57, row(BudgetStore.getInstance().getStatsTally(app).getItems(), 2, null).amount, 0.001);
        click(act.findViewById(R.id.stats_period_startday));
        AlertDialogFragment picker = top(0);
        // Date cells are found by a tag built from "CVADP" and the formatted date, and the click
        // goes to the cell's parent.
        View cell = picker.requireView().findViewWithTag("CVADP".concat(AppUtils.formatDate(Locale.US, year, month, 2)));
        click((View) cell.getParent());
        click(picker.positiveButton);
        // After the picker's OK the selection holds the chosen start day 2 in repeatWeeks, and day
        // 1's 7 drops out of the total.
        assertEquals(2, BudgetStore.getInstance().getExpenseSelection().repeatWeeks);
        assertEquals(50, row(BudgetStore.getInstance().getStatsTally(app).getItems(), 2, null).amount, 0.001);
    }

    /** Stats row menu MULTISELECT on the total row selects every category row; the action mode shows count and sum. */
    @Test
    public void statsMultiSelectShowsCountAndSum() {
        addFoodExpense(1200);
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(300, year, month, day, 9, 0, 0L, 0L, 0L, 1L, 0L, "Bus", "");
        db.closeHelper();
        launch();
        content().selectTab(4);
        settle();
        click(act.findViewById(R.id.bt_stats_kind));
        pick(1); // kind 2
        StatsFragment stats = content().statsPage;
        @SuppressWarnings("unchecked")
        ArrayList<Tally2> rows = BudgetStore.getInstance().getStatsTally(app).getItems();
        // The menu is opened on the total row's position, from which MULTISELECT selects every
        // category row.
        StatsFragment.showItemMenu(stats, rows.indexOf(row(rows, 2, null)), "total");
        settle();
        pick(1); // MULTISELECT
        androidx.appcompat.view.ActionMode mode = (androidx.appcompat.view.ActionMode) stats.pendingTask;
        assertNotNull(mode);
        assertEquals("2", mode.getTitle().toString().replaceAll("[^0-9]", ""));
        // Two rows are selected and their sum is 1200 + 300 = 1500; only the leading digits are
        // compared, so any decimal digits after them are ignored.
        assertTrue(mode.getSubtitle().toString(), mode.getSubtitle().toString().replaceAll("[^0-9]", "").startsWith("1500"));
        stats.endAction();
        settle();
        // Ending the action mode must leave the page out of its updating state.
        assertTrue(!stats.updating);
    }

    /** A whole budget added from the tab-3 menu shows this month's spending as used; edit, copy/paste, delete. */
    @Test
    public void budgetAddedShowsMonthUsage() {
        launch();
        content().selectTab(3);
        settle();
        click(content().fab); // on tab 3 the FAB adds a budget, like the menu's add
        pick(0); // a budget over all categories and cards
        View form = top(R.id.dialog_getbudget_price).requireView();
        click(form.findViewById(R.id.dialog_getbudget_price));
        keys("1", "2", "0", "0", "0", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        ArrayList<StatsRecord> items = budgets();
        assertEquals(1, items.size());
        assertEquals(12000, items.get(0).amount, 0.001);
        // A freshly added budget shows 0 used until spending is entered.
        assertEquals(0, items.get(0).average, 0.001);
        addExpense("Market", "3", "5", "0", "0", "exe", "exe");
        content().selectTab(3);
        settle();
        items = budgets();
        assertEquals(3500, items.get(0).average, 0.001);
        BudgetFragment page = content().getBudgetPage();
        View budgetRow = page.budgetList.getAdapter().getView(0, null, page.budgetList);
        assertEquals("12000", digits(budgetRow, R.id.budget_row_budget));
        assertEquals("3500", digits(budgetRow, R.id.budget_row_nowprice));
        // Spare is the budget minus what was used: 12000 - 3500 = 8500.
        assertEquals("8500", digits(budgetRow, R.id.budget_row_spare));
        BudgetFragment.showItemMenu(page, 0);
        settle();
        pick(0); // SEARCH: the budget's spending of the month
        assertEquals("3500", digits(act.getWindow().getDecorView(), R.id.search_status_price));
        act.getOnBackPressedDispatcher().onBackPressed();
        settle();
        content().selectTab(3);
        settle();
        // items is the list fetched before the search, and its maxValue holds the same 8500 left
        // over.
        assertEquals(8500, items.get(0).maxValue, 0.001);

        BudgetFragment.showItemMenu(content().getBudgetPage(), 0);
        settle();
        pick(1); // EDIT
        click(top(R.id.dialog_getbudget_price).requireView().findViewById(R.id.dialog_getbudget_price));
        // The "clear" key empties the old 12000 before 9000 is typed.
        keys("clear", "9", "0", "0", "0", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(9000, budgets().get(0).amount, 0.001);

        menu(R.id.menu_content_budget_copy);
        click(act.findViewById(R.id.budget_period_next));
        // After copying, the next month has no budgets of its own.
        assertEquals(0, budgets().size());
        menu(R.id.menu_content_budget_paste);
        press(R.id.cvadialog_layout_button_posi);
        items = budgets();
        assertEquals(1, items.size());
        assertEquals(9000, items.get(0).amount, 0.001);
        // The pasted budget keeps the amount 9000 but shows 0 used, since the next month has no
        // spending.
        assertEquals(0, items.get(0).average, 0.001);

        BudgetFragment.showItemMenu(content().getBudgetPage(), 0);
        settle();
        pick(2); // DELETE
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(0, budgets().size());
    }

    /** The tab-3 menu's reorder -> drag the first budget below the second -> OK stores and shows the new order. */
    @Test
    public void budgetsReordered() {
        launch();
        content().selectTab(3);
        settle();
        addWholeBudget();
        LedgerDatabase db = LedgerDatabase.open(app, 1); // a second budget in the same month
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO budget (b_month, b_cateid, b_budget, b_cardid, b_name, b_sort, b_arg)"
                + " SELECT b_month, 'ALL', '500', 'ALL', 'Second', '101', '' FROM budget");
        db.closeHelper();
        // The page is reloaded because the row was written without the page knowing.
        content().getBudgetPage().reloadBudgets();
        settle();
        assertEquals(2, budgets().size());
        // createdAt is kept as the row's _id and used in the query below.
        long first = budgets().get(0).createdAt;
        menu(R.id.menu_content_budget_reorder);
        com.braleria.spbook.CSVReorderListView list = top(R.id.list_dialog_reorder).requireView().findViewById(R.id.list_dialog_reorder);
        // Calls the drop listener directly, as a drag of row 0 to position 1 would.
        list.dropListener.onValues(0, 1);
        press(R.id.cvadialog_layout_button_posi);
        db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery("SELECT b_sort FROM budget WHERE _id = " + first, null);
        assertTrue(c.moveToFirst());
        // The first budget now stores sort key "002", and the list shows it second.
        assertEquals("002", c.getString(0));
        c.close();
        db.closeHelper();
        assertEquals(first, budgets().get(1).createdAt);
    }

    private void addSpending(double price) {
        // Builds the helper and opens it in two steps instead of through LedgerDatabase.open,
        // writing a 1500 spending for today.
        LedgerDatabase db = new LedgerDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase(1);
        db.insertSpending(price, year, month, day, 12, 0, 0L, 0L, 0L, 1L, 0L, "shop", "memo");
        db.closeHelper();
    }

    private ContentFragment launchOnTab(int tab) {
        ActivitySPBook activity = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        // Idles the main looper instead of calling settle, which is enough for the calendar to
        // load before the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        ContentFragment content = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentFragment");
        content.selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    @Test
    public void calendarShowsDayTotalsAndPickerReportsTheDay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("DEFMODE_EX", "2").commit();
        addSpending(1500);
        ContentFragment content = launchOnTab(1);
        DayItem todayCell = null;
        for (Object o : content.dailyPage.calendar.getDayList()) {
            DayItem d = (DayItem) o;
            if (d.inMonth && d.day == day) todayCell = d;
        }
        assertNotNull(todayCell);
        assertEquals(1500, todayCell.amount, 0.001);

        int[] picked = new int[3];
        CalendarSettings picker = AppUtils.createPicker(content.context, 1);
        picker.setDate(year, month, 1);
        // The listener copies year, month and day into picked; hour and minute are ignored.
        picker.listener = (y, m, d, h, min) -> {
            picked[0] = y;
            picked[1] = m;
            picked[2] = d;
        };
        picker.show(((ActivitySPBook) content.context).getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View root = picker.getDialog().getView();
        // The cell for today is found by the same tag scheme as in the custom period test and its
        // parent is clicked, so OK reports today's date to the listener.
        View cell = root.findViewWithTag("CVADP".concat(AppUtils.formatDate(Locale.US, year, month, day)));
        ((View) cell.getParent()).performClick();
        picker.getDialog().positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked[0] == year && picked[1] == month && picked[2] == day);
    }
}
