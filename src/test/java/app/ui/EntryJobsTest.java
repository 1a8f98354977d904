/*
 * Drives the launched ledger app under Robolectric through its expense and income tabs, entry
 * editor, keypad, calculator, shortcut list, search and multi-select. It checks the outcome in the
 * ledger tables through sum() queries and in the tab header texts. Most tests seed rows straight
 * through LedgerDatabase (open, insert, closeHelper) and then call launch(). After that they
 * simulate taps with the helpers inherited from JobTestSupport. The private helpers build on each
 * other: rowMenu opens today's day row and then taps one record, multiSelect starts from rowMenu,
 * and action sends a menu id to a MultiChooseCallback. Each helper that launches must come after
 * the seeding.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.db.LedgerDatabase;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Expense and income tabs, editors, multi-select, keypad, calculator, shortcuts, suggestions, search, from the launched app. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest extends JobTestSupport {
    /**
     * Application context from Robolectric, used to open the ledger, read string resources and
     * write default SharedPreferences.
     */
    private Context app;
    /**
     * Row id of the "Food" expense category created in seed. Seeded expenses use it as their
     * category, and the assertions expect it as s_cate or h_cate.
     */
    private long food;

    /**
     * Runs before each test, so every test starts with the two categories and with no BudgetStore
     * left from an earlier test.
     */
    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance so that a later BudgetStore.getInstance() builds a new one
        // for this launch, instead of reusing one from an earlier test.
        BudgetStore.instance = null;
        // no first-run or upgrade dialogs
        notFirstRun();
        // Mode 1 is passed wherever this file inserts or saves; mode 0 appears only in the
        // read-back queries.
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // The returned id is the one that addSpending and the shortcut inserts reference.
        food = db.insertCategory(1, 0L, "Food");
        // Income category, which later tests look up by ec_name in ecatelist rather than keeping
        // its id.
        db.insertEcategory(1, 0L, "Salary");
        // Closed before launch so the app opens the ledger on its own.
        db.closeHelper();
    }

    /**
     * Inserts an expense dated today at 09:00 in the Food category, with card id 0. The pickers in
     * these tests list card 0 as cash. It returns the new row id.
     */
    private long addSpending(double price, String where) {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Calendar.MONTH is zero-based, so the +1 stores months as 1 to 12; for example,
        // zero-based month 2 is written as 3.
        long id = db.insertSpending(price, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0,
                0L, food, 0L, 1L, 0L, where, "");
        db.closeHelper();
        return id;
    }

    /**
     * Taps each view under root whose tag matches, in the given order; for example, "7",
     * "multiple", "6", "exe", "exe" enters 7×6 on the calculator.
     */
    private void keysOn(View root, String... tags) {
        for (String t : tags) click(root.findViewWithTag(t));
    }

    /** Taps today's day row of the month list, which lists that day's records under it. */
    private void openToday(SpendingFragment tab) {
        // Day headers are the items of type 0. This loop opens the first header whose day matches
        // today's date. If there is none, it returns without tapping, and the failure shows up
        // later in rowOf.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < tab.adapter.getItems().size(); i++) {
            RecordItem r = tab.adapter.getItems().get(i);
            if (r.type == 0 && r.day == today) {
                // The view argument is null because only the list's item-click listener matters
                // here; position and id are both i.
                tab.spendingList.performItemClick(null, i, i);
                // Lets the work posted by the tap run before the caller reads the list again.
                settle();
                return;
            }
        }
    }

    /**
     * Builds a diagnostic string of "type:day:title" entries, with a * after a selected one; for
     * example, "1:14:Taxi* " is a selected record on day 14. It serves as an assertion message and
     * as a text to search for titles.
     */
    private static String rows(SpendingFragment tab) {
        StringBuilder b = new StringBuilder();
        for (RecordItem r : tab.adapter.getItems()) b.append(r.type).append(':').append(r.day).append(':').append(r.title).append(r.selected ? "* " : " ");
        return b.toString();
    }

    /** Ticks a row of the showing multi-choice list. */
    private void check(int position) {
        // The dialog holding the list is found by the list's own id, so this works only while that
        // multi-choice dialog is on top.
        ListView list = top(R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        // Builds a fresh row view from the adapter (no convertView) and clicks its row layout, so
        // the tap reaches the listener that getView attaches to that row.
        click(list.getAdapter().getView(position, null, list).findViewById(R.id.cvadialog_listrow_layout));
    }

    /** The showing tab's FAB -> editor, amount typed on the keypad, place; returns the editor's form. */
    private View fillEditor(String place, String... amountKeys) {
        // Uses whichever tab is showing, so on the income tab the same steps fill the income
        // editor.
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        // Tapping the amount field brings up the keypad, which the tag-based keys() calls then
        // drive.
        click(form.findViewById(R.id.entry_input_amount));
        keys(amountKeys);
        // These tests end every keypad amount with two "exe" taps.
        keys("exe", "exe");
        ((TextView) form.findViewById(R.id.entry_input_place)).setText(place);
        // Returns without confirming, so callers can still set the category, card, memo or pay
        // months before pressing OK.
        return form;
    }

    /** fillEditor, then OK. */
    private void addThroughEditor(String place, String... amountKeys) {
        fillEditor(place, amountKeys);
        // The positive button saves the entry, as the database checks after addThroughEditor show.
        press(R.id.cvadialog_layout_button_posi);
    }

    /**
     * Linear scan by record id. A missing id throws an AssertionError that carries rows(tab), so
     * the failure shows what was actually listed.
     */
    private static int rowOf(SpendingFragment tab, long id) {
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if (tab.adapter.getItems().get(i).id == id) return i;
        throw new AssertionError("row " + id + " not listed: " + rows(tab));
    }

    /** Opens today's records on tab 1 and taps the record with this id: its row menu shows. */
    private SpendingFragment rowMenu(long id) {
        // Tab 1's page; expanding today's header is what puts the record rows in the adapter.
        SpendingFragment tab = content().getDailyPage();
        openToday(tab);
        int row = rowOf(tab, id);
        // A tap on a record row (not on its day header) shows that record's row menu, which the
        // callers then pick from.
        tab.spendingList.performItemClick(null, row, row);
        settle();
        return tab;
    }

    /** Row menu -> MULTISELECT on the first id, a tap adds the others; returns the tab in selection mode. */
    private SpendingFragment multiSelect(long... ids) {
        // Launches the app itself, so callers seed the rows first and must not launch again.
        launch();
        SpendingFragment tab = rowMenu(ids[0]);
        // The first id becomes selected on entering selection mode. While selecting, further item
        // clicks toggle a row's selection instead of opening its menu.
        pick(4); // MULTISELECT
        for (int i = 1; i < ids.length; i++) {
            int row = rowOf(tab, ids[i]);
            tab.spendingList.performItemClick(null, row, row);
            settle();
        }
        // Fails with the row dump if the selection count differs; for example, multiSelect(a, b)
        // must end with exactly 2 selected indices.
        assertEquals(rows(tab), ids.length, tab.adapter.getSelectedIndices(-1).size());
        return tab;
    }

    /** Clicks an item of the multi-select action bar through the app's action-mode callback. */
    private void action(SpendingFragment tab, int itemId) {
        // Calls the app's action-mode callback directly with the adapter's live action mode and
        // the menu item looked up by id, without tapping the action bar view.
        new MultiChooseCallback(tab.adapter).onActionItemClicked(tab.adapter.actionMode, tab.adapter.actionMode.getMenu().findItem(itemId));
        settle();
    }

    /** Network up (the export asks for the target document only online), then the export menu's "monthly" choice. */
    private android.content.Intent export(androidx.fragment.app.Fragment screen, int menuId) {
        // The export needs the network reported as up before it requests the target document.
        networkUp();
        // A RoboMenuItem carrying only the menu id is enough to reach the screen's
        // onOptionsItemSelected branch.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(menuId));
        settle();
        // Confirms the first export dialog. The following pick(0) chooses the "monthly" option.
        press(R.id.cvadialog_layout_button_posi);
        pick(0);
        // The shadow records the activity started for result; a null here means the export never
        // asked for a document.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertNotNull("create-document request", req);
        return req.intent;
    }

    /**
     * Opens the workbook that the export left in the app's cache directory with the JXL reader. It
     * then asserts that the first sheet has a cell whose text matches; findCell returns null when
     * no cell matches.
     */
    private void assertSheetHolds(String cacheFile, String text) throws Exception {
        jxl.Workbook book = jxl.Workbook.getWorkbook(new java.io.File(app.getCacheDir(), cacheFile));
        assertNotNull(text + " in " + cacheFile, book.getSheet(0).findCell(text));
        // Closes the workbook so the file is released before the next test.
        book.close();
    }

    /**
     * Depth-first walk that appends EditTexts in child order. The price-range test relies on this
     * order to take the first field as the lower bound and the second as the upper bound.
     */
    private static void editTexts(View v, java.util.List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText) out.add((android.widget.EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) editTexts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The income tab with today's day opened, which lists that day's incomes under it. */
    private EarningFragment openIncomeToday() {
        // Tab button b switches to the income tab, whose page is the EarningFragment returned by
        // getMonthlyPage.
        click(act.findViewById(R.id.content_tab_button_b));
        EarningFragment tab = content().getMonthlyPage();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < tab.listAdapter.getItems().size(); i++) {
            RecordItem r = tab.listAdapter.getItems().get(i);
            // Takes the first type-0 row for today that is not marked bold and expands it. If
            // there is none, the tab is returned unexpanded.
            if (r.type == 0 && r.day == today && !r.bold) {
                tab.listView.performItemClick(null, i, i);
                settle();
                break;
            }
        }
        return tab;
    }

    /** Taps the listed income with this id (its row menu, or its selection in multi-select). */
    private static void incomeRowMenu(EarningFragment tab, long id) {
        int row = -1;
        // Keeps the last matching index; -1 means the id is not in the list and fails the next
        // assertion.
        for (int i = 0; i < tab.listAdapter.getItems().size(); i++) if (tab.listAdapter.getItems().get(i).id == id) row = i;
        assertTrue("income row listed", row >= 0);
        // Opens the income's row menu, or toggles its selection when the tab is already in
        // selection mode.
        tab.listView.performItemClick(null, row, row);
        settle();
    }

    /** Income tab: today's day opened, row menu -> MULTISELECT on the first id, taps add the others. */
    private EarningFragment incomeMultiSelect(long... ids) {
        // Launches by itself, like multiSelect, so the income rows must be seeded before it is
        // called.
        launch();
        EarningFragment tab = openIncomeToday();
        for (int k = 0; k < ids.length; k++) {
            incomeRowMenu(tab, ids[k]);
            // Only the first tap opens a row menu that needs the MULTISELECT choice; later taps
            // toggle selection.
            if (k == 0) pick(4); // MULTISELECT
        }
        // The selection size must match the number of ids passed.
        assertEquals(ids.length, tab.listAdapter.getSelectedIndices(-1).size());
        return tab;
    }

    /**
     * Inserts an income dated today at 09:00 with card, category and the following id set to 0; it
     * returns the new row id.
     */
    private long addEarning(double price, String where) {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long id = db.insertEarning(price, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, 0L, 0L, 0L, 0L, where, "");
        db.closeHelper();
        return id;
    }

    /**
     * Reads a header or status text from the activity; a view that is not a TextView throws
     * ClassCastException.
     */
    private String text(int viewId) {
        return ((TextView) act.findViewById(viewId)).getText().toString();
    }

    /** Tab 1's FAB -> expense editor, amount by a keypad expression, place -> spending.db. */
    @Test
    public void expenseAddedThroughEditorLandsInDb() {
        // Checks the keypad's operator order: 12 + 3 × 2 must give 18, so multiplication is
        // applied before addition (left to right would give 30).
        launch();
        click(content().fab);
        AlertDialogFragment editor = top(R.id.entry_input_amount);
        View form = editor.requireView();
        click(form.findViewById(R.id.entry_input_amount));
        keys("1", "2", "plus", "3", "multiple", "2", "exe", "exe");
        // Keeps the digits only and then drops a trailing "00". For example, a display of "18.00"
        // becomes "1800" and then "18", whatever the currency sign or separators.
        assertEquals("18", ((TextView) form.findViewById(R.id.entry_input_amount)).getText().toString().replaceAll("[^0-9]", "").replaceAll("00$", ""));
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Bakery");
        press(R.id.cvadialog_layout_button_posi);
        // sum() returns the SQL result as a double, compared within 0.001.
        assertEquals(18.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Bakery'"), 0.001);
    }

    /** Today's day row opens its records; a record's row menu edits its amount. */
    @Test
    public void expenseEditedThenDeletedFromRowMenu() {
        // A 40 expense for today; launch comes after it so the tab lists it.
        long id = addSpending(40, "Taxi");
        launch();
        rowMenu(id);
        pick(1); // EDIT
        click(top(R.id.entry_input_amount).requireView().findViewById(R.id.entry_input_amount));
        // "clear" empties the loaded 40 first, so typing 2 and 5 gives 25 rather than adding
        // digits to the old amount.
        keys("clear", "2", "5", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        // The edit updates the same row id rather than adding a new one.
        assertEquals(25.0, sum("SELECT s_price FROM spendinglist WHERE _id = " + id), 0.001);
    }

    /** The income tab's FAB -> income editor -> earninglist and the tab total. */
    @Test
    public void incomeAddedOnIncomeTab() {
        launch();
        // After the switch, the FAB belongs to the income tab, so fillEditor opens the income
        // editor.
        click(act.findViewById(R.id.content_tab_button_b));
        addThroughEditor("Payroll", "3", "0", "0");
        assertEquals(300.0, sum("SELECT SUM(e_price) FROM earninglist WHERE e_where = 'Payroll'"), 0.001);
        // Besides the earninglist row, the income header total must show the 300 right after
        // saving.
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("300"));
    }

    /** The calculator screen's result (7x6) chosen as an expense goes to the expense tab. */
    @Test
    public void calculatorResultUsedAsExpense() {
        launch();
        AppUtils.openScreen(act, 300); // drawer row 9 (its install-source check stays in force)
        settle();
        // The calculator screen is found by its fragment tag; 7 × 6 gives the 42 checked below.
        keysOn(act.getSupportFragmentManager().findFragmentByTag("CalculatorFragment").requireView(), "7", "multiple", "6", "exe", "exe");
        pick(0); // use as expense: stored for tab 1 (kind 1), whose page then opens the editor on it
        // Choosing "use as expense" leaves tab 1 showing, with the editor opened on the result.
        assertEquals(1, content().getCurrentTab());
        View form = top(R.id.entry_input_amount).requireView();
        // The same digit stripping as in the first test turns the displayed 42 into "42".
        assertEquals("42", ((TextView) form.findViewById(R.id.entry_input_amount)).getText().toString().replaceAll("[^0-9]", "").replaceAll("00$", ""));
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Calc");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(42.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Calc'"), 0.001);
    }

    /** A stored shortcut fills a new expense through the editor's shortcut button; places are suggested. */
    @Test
    public void shortcutFillsNewExpenseAndPlaceIsSuggested() {
        addSpending(3, "Corner Shop");
        // The shortcut row goes in by raw SQL on the ledger's SQLiteDatabase, with the Food id
        // bound as the parameter for h_cate.
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO shortcutlist (h_aumode, h_audate, h_where, h_memo, h_card, h_cate, h_subcate, h_price)"
                + " VALUES ('0', '0', 'Coffee', '', '0', ?, '0', '3.5')", new Object[]{food});
        db.closeHelper();
        launch();
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        android.widget.AutoCompleteTextView place = form.findViewById(R.id.entry_input_place);
        // The place field must already carry a suggestion adapter when the editor opens.
        assertNotNull(place.getAdapter());
        ((android.widget.Filterable) place.getAdapter()).getFilter().filter("Corn");
        settle();
        // The suggestion comes from the place of the earlier expense seeded in this test.
        assertEquals("Corner Shop", String.valueOf(place.getAdapter().getItem(0)));
        // In a new expense editor the neutral button opens the shortcut list; pick(0) applies the
        // Coffee shortcut.
        press(R.id.cvadialog_layout_button_neut); // shortcuts
        pick(0);
        // The editor form is looked up again after the shortcut list closes, instead of reusing
        // the earlier reference.
        form = top(R.id.entry_input_amount).requireView();
        assertEquals("Coffee", ((TextView) form.findViewById(R.id.entry_input_place)).getText().toString());
        press(R.id.cvadialog_layout_button_posi);
        // The saved amount is the shortcut's 3.5, although no amount was typed.
        assertEquals(3.5, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Coffee'"), 0.001);
    }

    /** The row menu's search icon searches the title; results show count and total. */
    @Test
    public void searchShowsCountAndTotal() {
        // Two Cafe rows (12 and 8) and one Bus row, so a title search for Cafe must find 2 rows
        // totalling 20.
        addSpending(12, "Cafe");
        addSpending(8, "Cafe");
        addSpending(99, "Bus");
        launch();
        SpendingFragment tab = content().getDailyPage();
        openToday(tab);
        int row = -1;
        // Picks the last Cafe row in the list; either Cafe row would do for a title search.
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if ("Cafe".equals(tab.adapter.getItems().get(i).title)) row = i;
        assertTrue("row listed: " + rows(tab), row >= 0);
        tab.spendingList.performItemClick(null, row, row);
        settle();
        // The row menu's title button starts a search; pick(0) chooses the title as the search
        // term.
        press(R.id.cvadialog_layout_title_btn_a);
        pick(0); // TITLE row
        assertTrue(text(R.id.search_status_count), text(R.id.search_status_count).contains("2"));
        assertTrue(text(R.id.search_status_price), text(R.id.search_status_price).contains("20"));
    }

    /** An expense saved through the editor counts in tab 1's month total; previous/next month move the shown month and total. */
    @Test
    public void expenseTabTotalAndMonthNavigation() {
        // Day 1 of the previous month. The Kiosk expense of 5 goes on day 3 of that month.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(5, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 3, 9, 0, 0L, food, 0L, 1L, 0L, "Kiosk", "");
        db.closeHelper();
        launch();
        // Today's 18 is entered through the editor, so this month's total must show 18 and the
        // previous month's must show 5.
        addThroughEditor("Bakery", "1", "8");
        assertEquals(18.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Bakery'"), 0.001);
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("18"));
        String month = text(R.id.bt_month);
        // The month label must change, and the total must switch to last month's 5 without the 18.
        click(act.findViewById(R.id.bt_prvmonth));
        assertTrue(month + " -> " + text(R.id.bt_month), !month.equals(text(R.id.bt_month)));
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("5") && !text(R.id.bt_moneysum).contains("18"));
        SpendingFragment tab = content().getDailyPage();
        // Each listed item must carry last month's number; for example, if last month is month 4,
        // every r.month must be 4.
        for (RecordItem r : tab.adapter.getItems()) assertEquals(rows(tab), last.get(Calendar.MONTH) + 1, r.month);
        // Going forward again restores the original label and the 18.
        click(act.findViewById(R.id.bt_nextmonth));
        assertEquals(month, text(R.id.bt_month));
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("18"));
    }

    /** The category filter narrows tab 1 to the picked category. */
    @Test
    public void expenseTabCategoryFilterNarrowsList() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // A second category so the filter has something to leave out; Landlord's 700 is filed
        // under it.
        long rent = db.insertCategory(2, 0L, "Rent");
        db.closeHelper();
        addSpending(12, "Market");
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        db.insertSpending(700, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 8, 0,
                0L, rent, 0L, 1L, 0L, "Landlord", "");
        db.closeHelper();
        launch();
        // With no filter, the total is 12 + 700 = 712.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("712"));
        click(act.findViewById(R.id.bt_catekind));
        // Index 0 of the category checklist is Food, the first category inserted.
        check(0); // Food
        press(R.id.cvadialog_layout_button_posi);
        // Only Food remains, so the total shows 12 and not 712; the filter button label names the
        // category.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("12") && !text(R.id.bt_moneysum).contains("712"));
        assertTrue(text(R.id.bt_catekind), text(R.id.bt_catekind).contains("Food"));
        SpendingFragment tab = content().getDailyPage();
        // The expanded day must list the Food record and hide the Rent one.
        openToday(tab);
        assertTrue(rows(tab), rows(tab).contains("Market") && !rows(tab).contains("Landlord"));
    }

    /** Multi-select on tab 1, delete: both rows leave spendinglist and the total. */
    @Test
    public void multiSelectBatchDelete() {
        // Three rows: the two selected ones (40 and 3) go, and the 7 stays.
        long a = addSpending(40, "Taxi");
        long b = addSpending(3, "Bus");
        addSpending(7, "Kept");
        SpendingFragment tab = multiSelect(a, b);
        action(tab, R.id.menu_multichoose_delete);
        press(R.id.cvadialog_layout_button_posi);
        // After deletion the table sum is 7, and the header no longer shows the old 50.
        assertEquals(7.0, sum("SELECT SUM(s_price) FROM spendinglist"), 0.001);
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("7") && !text(R.id.bt_moneysum).contains("50"));
        // Leaving selection mode clears the adapter's selecting flag and makes the previous-month
        // button clickable again.
        assertTrue("selection ended", !tab.adapter.selecting && act.findViewById(R.id.bt_prvmonth).isClickable());
    }

    /** Multi-select on tab 1, batch category change to the picked category. */
    @Test
    public void multiSelectBatchCategoryChange() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // The Rent category is the target of the batch change.
        long rent = db.insertCategory(2, 0L, "Rent");
        db.savePreference("isMakeDefaultCaterory", "true"); // a ledger set up already: no default categories added
        db.closeHelper();
        long a = addSpending(40, "Taxi");
        long b = addSpending(3, "Bus");
        SpendingFragment tab = multiSelect(a, b);
        action(tab, R.id.menu_multichoose_batch_category);
        // The batch dialog's field opens a category list; its index 2 is Rent because index 0 is
        // "no category" and 1 is Food.
        click(top(R.id.batch_cate_to_cate).requireView().findViewById(R.id.batch_cate_to_cate));
        pick(2); // Rent (0: no category, 1: Food)
        press(R.id.cvadialog_layout_button_posi);
        // Both selected rows now point at Rent's id.
        assertEquals(2.0, sum("SELECT COUNT(*) FROM spendinglist WHERE s_cate = " + rent), 0.001);
        assertTrue("selection ended", !tab.adapter.selecting && act.findViewById(R.id.bt_prvmonth).isClickable());
    }

    /** The editor's category and card pickers set the saved row's category and card. */
    @Test
    public void editorCategoryAndCardPickers() {
        // A card row for the card picker, inserted by raw SQL.
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        launch();
        // The editor is filled but left open, so the category and card pickers can be used before
        // saving.
        View form = fillEditor("Diner", "9");
        click(form.findViewById(R.id.entry_input_cate));
        // Index 0 of the category list is "no category", so index 1 is Food.
        pick(1); // Food (0: no category)
        assertEquals("Food", ((TextView) form.findViewById(R.id.entry_input_cate)).getText().toString());
        click(form.findViewById(R.id.entry_input_card));
        // Index 0 of the card list is cash, so index 1 is the card seeded above.
        pick(1); // Visa (0: cash)
        assertEquals("Visa", ((TextView) form.findViewById(R.id.entry_input_card)).getText().toString());
        press(R.id.cvadialog_layout_button_posi);
        // The saved row's s_cate must equal the Food id.
        assertEquals(food, sum("SELECT s_cate FROM spendinglist WHERE s_where = 'Diner'"), 0.001);
        // The saved s_card must equal the card's _id, read from cardlist by name.
        assertEquals(sum("SELECT _id FROM cardlist WHERE d_name = 'Visa'"), sum("SELECT s_card FROM spendinglist WHERE s_where = 'Diner'"), 0.001);
    }

    /** Tab 1's spreadsheet export writes the month's rows to a .xls and asks for the target document. */
    @Test
    public void expenseTabExportWritesTheRows() throws Exception {
        // One expense for this month, so the export has a row to write.
        addSpending(12, "Kiosk");
        launch();
        android.content.Intent req = export(content(), R.id.menu_content_export);
        // The request is a document-creation intent whose suggested title ends in .xls.
        assertEquals(android.content.Intent.ACTION_CREATE_DOCUMENT, req.getAction());
        assertTrue(req.getStringExtra(android.content.Intent.EXTRA_TITLE), req.getStringExtra(android.content.Intent.EXTRA_TITLE).endsWith(".xls"));
        // The rows are written to expense.spe in the cache directory, and that file must read as a
        // workbook containing the place.
        assertSheetHolds("expense.spe", "Kiosk");
    }

    /** The search screen's export writes the found rows to a .xls. */
    @Test
    public void searchExportWritesTheFoundRows() throws Exception {
        long id = addSpending(12, "Cafe");
        launch();
        // Opens today's records and the Cafe row's menu; its search button then searches the
        // title.
        rowMenu(id);
        press(R.id.cvadialog_layout_title_btn_a);
        pick(0); // TITLE row
        // The export is driven on the SearchFragment with its own export menu id, and the rows go
        // to search.spe.
        export(act.getSupportFragmentManager().findFragmentByTag("SearchFragment"), R.id.menu_search_export);
        assertSheetHolds("search.spe", "Cafe");
    }

    /** Multi-select on tab 1, batch card change to the picked card. */
    @Test
    public void multiSelectBatchCardChange() {
        // Card row that is the target of the batch card change.
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        long a = addSpending(40, "Taxi");
        long b = addSpending(3, "Bus");
        SpendingFragment tab = multiSelect(a, b);
        action(tab, R.id.menu_multichoose_batch_card);
        // The batch dialog's field opens the card list, where index 1 is the seeded card after
        // cash at index 0.
        click(top(R.id.batch_card_to).requireView().findViewById(R.id.batch_card_to));
        pick(1); // Visa (0: cash)
        press(R.id.cvadialog_layout_button_posi);
        // Both selected rows now have s_card equal to that card's id.
        assertEquals(2.0, sum("SELECT COUNT(*) FROM spendinglist WHERE s_card = (SELECT _id FROM cardlist WHERE d_name = 'Visa')"), 0.001);
        assertTrue("selection ended", !tab.adapter.selecting && act.findViewById(R.id.bt_prvmonth).isClickable());
    }

    /** An expense paid by a card tied to a balance account, row menu "Balance only": it leaves spendinglist, the account keeps it as a history row. */
    @Test
    public void rowMenuBalanceOnlyMovesExpenseToAccount() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Two cards are inserted so that the card used here gets an id different from the Food
        // category's.
        for (String card : new String[]{"Amex", "Visa"}) // Visa's id differs from the category's
            ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES (?, '', '', '', '002')", new Object[]{card});
        db.closeHelper();
        // The card's id, read back by name because the inserts do not return it.
        long visa = (long) sum("SELECT _id FROM cardlist WHERE d_name = 'Visa'");
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO balacntlist (ba_kind, ba_group, ba_date, ba_title, ba_memo, ba_content, ba_limit, ba_main, ba_attr, ba_drza, ba_drzb, ba_drzc, ba_sort)"
                + " VALUES ('item', '0', '2020-01-01', 'Bank', '', ?, '', 'false', '', '', '', '', '01000')", new Object[]{visa + ",-1"});
        // An expense of 40 paid with that card, so its row menu offers the balance choice.
        long id = db.insertSpending(40, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, visa, food, 0L, 1L, 0L, "Fuel", "");
        db.closeHelper();
        launch();
        rowMenu(id);
        // Picks the row-menu entry by its string resource rather than by position.
        pickText(R.string.bal_dma);
        press(R.id.cvadialog_layout_button_posi);
        // The expense is gone from spendinglist.
        assertEquals(0.0, sum("SELECT COUNT(*) FROM spendinglist"), 0.001);
        // The account holds it as a BDADD history row of -40, titled with the expense's place.
        assertEquals(-40.0, sum("SELECT bd_price FROM baldatalist WHERE bd_kind = 'BDADD' AND bd_title = 'Fuel'"
                + " AND bd_acnt = (SELECT _id FROM balacntlist WHERE ba_title = 'Bank')"), 0.001);
    }

    /** On the keypad, a currency picked from the rate list, then 10, converts with the stored rate (1 USD = 1300 KRW). */
    @Test
    public void keypadConvertsWithStoredRate() {
        // Stores KRW at 1300 and USD at 1 as the current rates, with the rate time set to now.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NowRate_KRW", "1300").putString("NowRate_USD", "1")
                .putString("LastCurRateTime", Long.toString(System.currentTimeMillis())).commit();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // The ledger's own currency is KRW, so a USD amount is converted into it.
        db.savePreference("UsingCurrency", "KRW");
        db.closeHelper();
        launch();
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        // The "mores" key opens the currency chooser.
        keys("mores");
        View chooser = top(R.id.dialog_searchlist_list).requireView();
        ((TextView) chooser.findViewById(R.id.dialog_searchlist_search_edit)).setText("USD");
        settle();
        ListView list = chooser.findViewById(R.id.dialog_searchlist_list);
        // Row 0 after filtering is taken as the USD row and tapped through its row layout.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.listrow_currency_chooser));
        keys("1", "0", "exe", "exe"); // <USD>(10)
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Abroad");
        press(R.id.cvadialog_layout_button_posi);
        // The stored amount is 10 × 1300 / 1 = 13000.
        assertEquals(13000.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Abroad'"), 0.001);
    }

    /** Select-all on tab 1 then delete of 20 or more rows asks for the typed word; a wrong word deletes nothing. */
    @Test
    public void batchDeleteOfTwentyNeedsTheTypedWord() {
        long first = 0;
        // Twenty rows of 1 each, the count at which the test expects the typed-word check.
        for (int i = 0; i < 20; i++) {
            long id = addSpending(1, "Row" + i);
            if (i == 0) first = id;
        }
        // Selection starts from the first row only, and select-all then adds the other 19.
        SpendingFragment tab = multiSelect(first);
        action(tab, R.id.menu_multichoose_selectall);
        assertEquals(rows(tab), 20, tab.adapter.getSelectedIndices(-1).size());
        action(tab, R.id.menu_multichoose_delete);
        // The first confirmation is followed by a dialog that asks for a typed word.
        press(R.id.cvadialog_layout_button_posi);
        TextView word = top(R.id.initdialog_edit).requireView().findViewById(R.id.initdialog_edit);
        // A wrong word, and the positive press must delete nothing.
        word.setText("nope");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(20.0, sum("SELECT COUNT(*) FROM spendinglist"), 0.001);
        // The same field is reused, so the word dialog is still open after the refused attempt.
        // The resource word is trimmed of surrounding spaces before it is typed.
        word.setText(app.getString(R.string.lan_delete_many_word).trim());
        press(R.id.cvadialog_layout_button_posi);
        // With the right word, all 20 rows are deleted.
        assertEquals(0.0, sum("SELECT COUNT(*) FROM spendinglist"), 0.001);
    }

    /** The income tab's previous-month button shows last month's income total. */
    @Test
    public void incomeTabPreviousMonth() {
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // An income of 77 on day 2 of last month.
        db.insertEarning(77, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 2, 9, 0, 0L, 0L, 0L, 0L, "Bonus", "");
        db.closeHelper();
        launch();
        click(act.findViewById(R.id.content_tab_button_b));
        // This month's income total must not include it.
        assertTrue(text(R.id.bt_earn_moneysum), !text(R.id.bt_earn_moneysum).contains("77"));
        // The income tab's own previous-month button brings it into the total.
        click(act.findViewById(R.id.bt_earn_prvmonth));
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("77"));
    }

    /** The income tab's header buttons: sum -> daily average, card filter, category filter, list/calendar mode. */
    @Test
    public void incomeTabHeaderButtons() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        long visa = (long) sum("SELECT _id FROM cardlist WHERE d_name = 'Visa'");
        // The Salary income category's id, read by name from ecatelist.
        long salary = (long) sum("SELECT _id FROM ecatelist WHERE ec_name = 'Salary'");
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        // Three incomes today: 300 with no card or category, 50 with the card and Salary, and 7
        // with the card only.
        db.insertEarning(300, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, 0L, 0L, 0L, 0L, "Payroll", "");
        db.insertEarning(50, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, visa, salary, 0L, 0L, "Tip", "");
        db.insertEarning(7, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, visa, 0L, 0L, 0L, "Bonus", "");
        db.closeHelper();
        launch();
        click(act.findViewById(R.id.content_tab_button_b));
        // Unfiltered total 300 + 50 + 7 = 357.
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("357"));
        click(act.findViewById(R.id.bt_earn_moneysum));
        // One tap switches the sum to a daily average, whose text ends with the per-day format
        // string minus its %d placeholder.
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).endsWith(app.getString(R.string.sef_ppd).replace("%d", "")));
        // A second tap switches back to the total before the filters are applied.
        click(act.findViewById(R.id.bt_earn_moneysum));
        click(act.findViewById(R.id.bt_er_sub_second_a));
        check(1); // Visa (0: cash)
        press(R.id.cvadialog_layout_button_posi);
        // The card filter keeps the two card incomes: 50 + 7 = 57.
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("57") && !text(R.id.bt_earn_moneysum).contains("357"));
        click(act.findViewById(R.id.bt_er_sub_second_b));
        // Index 0 of the income category list is Salary.
        check(0); // Salary
        press(R.id.cvadialog_layout_button_posi);
        // Card and category filters together leave only the 50 income.
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("50") && !text(R.id.bt_earn_moneysum).contains("57"));
        EarningFragment tab = content().getMonthlyPage();
        click(act.findViewById(R.id.bt_er_sub_second_c));
        // Button c switches the income page from its list to its calendar layout.
        assertEquals(View.GONE, tab.listView.getVisibility());
        assertEquals(View.VISIBLE, tab.calendarLayout.getVisibility());
    }

    /** A day header shows the date with its weekday. */
    @Test
    public void dayHeaderShowsWeekday() {
        addSpending(12, "Kiosk");
        launch();
        SpendingFragment tab = content().getDailyPage();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int row = -1;
        // Keeps the last type-0 row dated today as the header to render.
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if (tab.adapter.getItems().get(i).type == 0 && tab.adapter.getItems().get(i).day == today) row = i;
        assertTrue(rows(tab), row >= 0);
        // Renders the header row through the list's adapter, so its text can be read without
        // relying on laid-out children.
        View header = tab.spendingList.getAdapter().getView(row, null, tab.spendingList);
        // Weekday short name in the default locale; for example, "Mon" means the date text must
        // end with "(Mon)".
        String weekday = new java.text.SimpleDateFormat("EEE", java.util.Locale.getDefault()).format(new java.util.Date());
        assertTrue(((TextView) header.findViewById(R.id.cmdata_date_date)).getText().toString(),
                ((TextView) header.findViewById(R.id.cmdata_date_date)).getText().toString().endsWith("(" + weekday + ")"));
    }

    /** Search results, multi-select from the row menu, select-all, delete: the found rows leave spendinglist. */
    @Test
    public void searchMultiSelectDeletesFoundRows() {
        // Two Cafe rows and one Bus row; only the Cafe rows are to be deleted.
        long id = addSpending(12, "Cafe");
        addSpending(8, "Cafe");
        addSpending(99, "Bus");
        launch();
        rowMenu(id);
        press(R.id.cvadialog_layout_title_btn_a);
        pick(0); // TITLE row: searches "Cafe"
        SearchFragment search = (SearchFragment) act.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        // Taps the first search result's row layout to open that result's menu.
        click(search.listView.getAdapter().getView(0, null, search.listView).findViewById(R.id.searchrow_overall));
        // In the search results' menu, MULTISELECT is at index 3, not at 4 as in the tab's row
        // menu.
        pick(3); // MULTISELECT
        // This callback is built on the SearchFragment, and its menu items come from the
        // fragment's menuHost.
        MultiChooseCallback cb = new MultiChooseCallback(search);
        cb.onActionItemClicked(search.menuHost, search.menuHost.getMenu().findItem(R.id.menu_multichoose_selectall));
        settle();
        // Delete applies to the rows chosen by select-all and is confirmed by the positive press.
        cb.onActionItemClicked(search.menuHost, search.menuHost.getMenu().findItem(R.id.menu_multichoose_delete));
        settle();
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(0.0, sum("SELECT COUNT(*) FROM spendinglist WHERE s_where = 'Cafe'"), 0.001);
        // Only the Bus row is left.
        assertEquals(1.0, sum("SELECT COUNT(*) FROM spendinglist"), 0.001);
    }

    /** Pay months split an expense into this month's part and day-50 rows of the next months; the row menu's delete removes them all. */
    @Test
    public void instalmentExpenseSplitThenDeleted() {
        launch();
        // A 300 expense whose pay months are set before saving.
        View form = fillEditor("Laptop", "3", "0", "0");
        click(form.findViewById(R.id.entry_input_month));
        // Index 2 of the pay-month list gives three instalments.
        pick(2); // 3 instalments
        press(R.id.cvadialog_layout_button_posi);
        // The split rows still add up to 300 together.
        assertEquals(300.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Laptop'"), 0.001);
        // The first row is the one with s_cardmonth '3'; its id also keys the other parts.
        long id = (long) sum("SELECT _id FROM spendinglist WHERE s_where = 'Laptop' AND s_cardmonth = '3'");
        // Two later parts carry s_cardmonth equal to the first id plus 1000; for example, a first
        // id of 5 makes them '1005'.
        assertEquals(2.0, sum("SELECT COUNT(*) FROM spendinglist WHERE s_cardmonth = '" + (id + 1000) + "'"), 0.001);
        // This month shows only its part, 300 / 3 = 100.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("100") && !text(R.id.bt_moneysum).contains("300"));
        rowMenu(id);
        // Deleting the first part from its row menu removes all three rows.
        pick(2); // DELETE
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(0.0, sum("SELECT COUNT(*) FROM spendinglist"), 0.001);
    }

    /** The search filter dialog's price range (10 to 50) finds only the rows in it, with their count and total. */
    @Test
    public void searchFilterDialogPriceRange() {
        // Rows of 12, 30 and 99; the 10–50 range keeps 12 and 30.
        addSpending(12, "Cafe");
        addSpending(30, "Deli");
        addSpending(99, "Bus");
        launch();
        // Opens the search dialog from the tab's options menu.
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_search));
        settle();
        View filter = top(R.id.dialog_search_price).requireView();
        // The price field opens a range dialog with two edit fields.
        click(filter.findViewById(R.id.dialog_search_price));
        java.util.List<android.widget.EditText> range = new java.util.ArrayList<>();
        // top() without an id gives the top dialog, here the range dialog.
        editTexts(top().requireView(), range);
        range.get(0).setText("10");
        range.get(1).setText("50");
        press(R.id.cvadialog_layout_button_posi); // the range
        // The first positive press confirms the range, and the second runs the search.
        press(R.id.cvadialog_layout_button_posi); // search
        assertTrue(text(R.id.search_status_count), text(R.id.search_status_count).contains("2"));
        // Count 2 and total 12 + 30 = 42.
        assertTrue(text(R.id.search_status_price), text(R.id.search_status_price).contains("42"));
    }

    /** A shortcut added in the shortcut list (place, amount by the number pad) is stored in shortcutlist. */
    @Test
    public void shortcutAddedFromShortcutList() {
        launch();
        // The favorites menu item opens the shortcut list, whose neutral button adds a shortcut.
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_favorite));
        settle();
        press(R.id.cvadialog_layout_button_neut); // add
        View form = top(R.id.dialog_shortcutinput_where).requireView();
        ((TextView) form.findViewById(R.id.dialog_shortcutinput_where)).setText("Gym");
        click(form.findViewById(R.id.dialog_shortcutinput_price));
        // The price uses the smaller number pad, looked up again from the top dialog before each
        // tap.
        for (String t : new String[]{"4", "5", "exe"}) click(top(R.id.lay_pad_edit).requireView().findViewWithTag(t)); // number pad
        press(R.id.cvadialog_layout_button_posi);
        // The stored price is 45, from the 4 and 5 typed on the pad.
        assertEquals(45.0, sum("SELECT SUM(h_price) FROM shortcutlist WHERE h_where = 'Gym'"), 0.001);
    }

    /** An income's row menu edits its amount, then deletes it. */
    @Test
    public void incomeEditedThenDeletedFromRowMenu() {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // A 300 income for today, edited and then deleted.
        long id = db.insertEarning(300, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, 0L, 0L, 0L, 0L, "Payroll", "");
        db.closeHelper();
        launch();
        EarningFragment tab = openIncomeToday();
        incomeRowMenu(tab, id);
        pick(1); // EDIT
        click(top(R.id.entry_input_amount).requireView().findViewById(R.id.entry_input_amount));
        // "clear" removes the loaded 300 before 320 is typed.
        keys("clear", "3", "2", "0", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(320.0, sum("SELECT e_price FROM earninglist WHERE _id = " + id), 0.001);
        // The edited income is still listed under today, so its row menu can be opened again for
        // the delete.
        incomeRowMenu(tab, id);
        pick(2); // DELETE
        press(R.id.cvadialog_layout_button_posi);
        // The row menu's index 2 is DELETE, and the positive press confirms it.
        assertEquals(0.0, sum("SELECT COUNT(*) FROM earninglist"), 0.001);
    }

    /** The calculator screen's result (25+5) chosen as an income opens the income editor on tab 2 with it. */
    @Test
    public void calculatorResultUsedAsIncome() {
        launch();
        AppUtils.openScreen(act, 300);
        settle();
        // 25 + 5 on the calculator gives 30.
        keysOn(act.getSupportFragmentManager().findFragmentByTag("CalculatorFragment").requireView(), "2", "5", "plus", "5", "exe", "exe");
        pick(1); // use as income
        // Choosing "use as income" switches to tab 2 with the income editor open.
        assertEquals(2, content().getCurrentTab());
        View form = top(R.id.entry_input_amount).requireView();
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Calc");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(30.0, sum("SELECT SUM(e_price) FROM earninglist WHERE e_where = 'Calc'"), 0.001);
    }

    /** A known place typed in the editor (Done key) brings the category and memo of its last record. */
    @Test
    public void knownPlaceFillsCategoryAndMemo() {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // An earlier Bakery row with the Food category and the memo "bread".
        db.insertSpending(5, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, 9, 0, 0L, food, 0L, 1L, 0L, "Bakery", "bread");
        db.closeHelper();
        launch();
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        keys("7", "exe", "exe");
        android.widget.AutoCompleteTextView place = form.findViewById(R.id.entry_input_place);
        place.setText("Bakery");
        // The Done action on the place field looks up the last record for that place and fills in
        // its category and memo.
        place.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("Food", ((TextView) form.findViewById(R.id.entry_input_cate)).getText().toString());
        press(R.id.cvadialog_layout_button_posi);
        // The newest row by _id is the one just saved, with the typed 7.
        assertEquals(7.0, sum("SELECT s_price FROM spendinglist ORDER BY _id DESC LIMIT 1"), 0.001);
        assertEquals(food, sum("SELECT s_cate FROM spendinglist ORDER BY _id DESC LIMIT 1"), 0.001);
        // Mode 0 opens the ledger for this read-back of the memo text, which sum() cannot return.
        LedgerDatabase read = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) read.third).rawQuery("SELECT s_memo FROM spendinglist ORDER BY _id DESC LIMIT 1", null);
        c.moveToFirst();
        assertEquals("bread", c.getString(0));
        c.close();
        read.closeHelper();
    }

    /** The expense editor's memo field: the memo dialog's tag button appends the picked #tag, saved with the memo. */
    @Test
    public void expenseMemoGetsPickedTag() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Stores "trip" as a tag option for the memo dialog's tag list.
        AppUtils.insertFavOption(db, "tag", "trip", "", "", "", "", "", "", "", "", "", "", "");
        db.closeHelper();
        launch();
        View form = fillEditor("Hotel", "8");
        click(form.findViewById(R.id.entry_input_memo));
        View memo = top(R.id.getmemo_edit).requireView();
        ((TextView) memo.findViewById(R.id.getmemo_edit)).setText("night");
        // The memo dialog's title button opens the tag checklist, whose index 0 is #trip.
        click(memo.findViewById(R.id.cvadialog_layout_title_btn_a)); // tags
        check(0); // #trip
        press(R.id.cvadialog_layout_button_posi);
        // The picked tag is added on a new line after the typed memo.
        assertEquals("night\n#trip", ((TextView) memo.findViewById(R.id.getmemo_edit)).getText().toString());
        // Three positive presses close the tag list, then the memo dialog, then the expense
        // editor, in that order.
        press(R.id.cvadialog_layout_button_posi); // memo
        press(R.id.cvadialog_layout_button_posi); // expense
        LedgerDatabase read = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) read.third).rawQuery("SELECT s_memo FROM spendinglist WHERE s_where = 'Hotel'", null);
        assertTrue(c.moveToFirst());
        String saved = c.getString(0);
        c.close();
        read.closeHelper();
        // The saved memo must hold both the typed text and the tag.
        assertTrue(saved, saved.contains("night") && saved.contains("#trip"));
    }

    /** The mode button switches tab 1 to the calendar month grid and back to the list. */
    @Test
    public void expenseTabCalendarMode() {
        addSpending(12, "Kiosk");
        launch();
        SpendingFragment tab = content().getDailyPage();
        // The mode button hides the list and shows a calendar layout that has child views; a
        // second tap restores the list.
        click(act.findViewById(R.id.bt_clmode));
        assertEquals(View.GONE, tab.spendingList.getVisibility());
        assertEquals(View.VISIBLE, tab.calendarLayout.getVisibility());
        assertTrue(tab.calendarLayout.getChildCount() > 0);
        click(act.findViewById(R.id.bt_clmode));
        assertEquals(View.VISIBLE, tab.spendingList.getVisibility());
        assertEquals(View.GONE, tab.calendarLayout.getVisibility());
    }

    /** A long press on an earlier day's header starts a new expense on that day at 00:00. */
    @Test
    public void longPressOnDayHeaderAddsExpenseOnThatDay() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, -1); // last month: its day 1 is always a past day
        launch();
        // Moves tab 1 to last month, where day 1 lies in the past.
        click(act.findViewById(R.id.bt_prvmonth));
        SpendingFragment tab = content().getDailyPage();
        int row = -1;
        for (int i = 0; i < tab.adapter.getItems().size(); i++) {
            RecordItem r = tab.adapter.getItems().get(i);
            // Finds the type-0 header for day 1 in last month's list.
            if (r.type == 0 && r.day == 1) row = i;
        }
        assertTrue(rows(tab), row >= 0);
        // Calls the list's long-click listener directly for that header, which opens a new expense
        // editor on that day.
        tab.spendingList.getOnItemLongClickListener().onItemLongClick(tab.spendingList, null, row, row);
        settle();
        View form = top(R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        keys("6", "exe", "exe");
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Early");
        press(R.id.cvadialog_layout_button_posi);
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery("SELECT s_date, s_time FROM spendinglist WHERE s_where = 'Early'", null);
        assertTrue(c.moveToFirst());
        // The saved date is that year and month with day 01, zero-padded, and the time is 00:00.
        assertEquals(String.format(java.util.Locale.US, "%04d-%02d-01", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), c.getString(0));
        assertEquals("00:00", c.getString(1));
        c.close();
        db.closeHelper();
    }

    /** Multi-select on the income tab, delete: both incomes leave earninglist. */
    @Test
    public void incomeMultiSelectBatchDelete() {
        // Three incomes; the two selected ones (300 and 20) are deleted and 7 is left.
        long a = addEarning(300, "Payroll");
        long b = addEarning(20, "Refund");
        addEarning(7, "Kept");
        EarningFragment tab = incomeMultiSelect(a, b);
        // The income adapter's action mode gets the delete item directly, just as action() does on
        // tab 1.
        new MultiChooseCallback(tab.listAdapter).onActionItemClicked(tab.listAdapter.actionMode, tab.listAdapter.actionMode.getMenu().findItem(R.id.menu_multichoose_delete));
        settle();
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(7.0, sum("SELECT SUM(e_price) FROM earninglist"), 0.001);
    }

    /** Multi-select on the income tab, batch category change to the picked income category. */
    @Test
    public void incomeMultiSelectBatchCategoryChange() {
        // Two incomes moved to the Salary category together.
        long a = addEarning(300, "Payroll");
        long b = addEarning(20, "Refund");
        EarningFragment tab = incomeMultiSelect(a, b);
        new MultiChooseCallback(tab.listAdapter).onActionItemClicked(tab.listAdapter.actionMode, tab.listAdapter.actionMode.getMenu().findItem(R.id.menu_multichoose_batch_category));
        settle();
        click(top(R.id.batch_cate_to_cate).requireView().findViewById(R.id.batch_cate_to_cate));
        // Index 0 of the income category list is "no category", so index 1 is Salary.
        pick(1); // Salary (0: no category)
        press(R.id.cvadialog_layout_button_posi);
        // Both rows now point at Salary's id from ecatelist.
        assertEquals(2.0, sum("SELECT COUNT(*) FROM earninglist WHERE e_cate = (SELECT _id FROM ecatelist WHERE ec_name = 'Salary')"), 0.001);
    }

    /** A pending add (SPBInt_ADDKIND 1, as the SMS import leaves it) opens tab 1's editor on that record at start. */
    @Test
    public void pendingAddOpensEditorOnRecord() {
        // A 55 expense that the pending-add preferences point at.
        long id = addSpending(55, "Imported");
        // Kind 1 with the record's id in SPBInt_ADDID makes tab 1 open its editor on that record
        // at launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SPBInt_ADDKIND", 1).putLong("SPBInt_ADDID", id).commit();
        launch();
        View form = top(R.id.entry_input_amount).requireView();
        // The editor is opened on the existing record, so its place is already filled.
        assertEquals("Imported", ((TextView) form.findViewById(R.id.entry_input_place)).getText().toString());
        click(form.findViewById(R.id.entry_input_amount));
        keys("clear", "6", "5", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        // The edit updates that row to 65.
        assertEquals(65.0, sum("SELECT s_price FROM spendinglist WHERE _id = " + id), 0.001);
        // After saving, the kind preference reads 0, so the editor does not open again on the next
        // launch.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("SPBInt_ADDKIND", 0));
    }

    /** A pending card cancellation (SPBInt_ADDKIND 3) shows its details on tab 1 at start. */
    @Test
    public void pendingCancellationShowsDetails() {
        // Kind 3 together with the DEL fields makes the launch show the cancellation details
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SPBInt_ADDKIND", 3).putString("SPBInt_DELDATE", "2026-12-01")
                .putString("SPBInt_DELTIME", "10:30").putString("SPBInt_DELWHERE", "Store").putString("SPBInt_DELPRICE", "42").putLong("SPBInt_DELCARDM", 3).commit();
        launch();
        View detail = top(R.id.dialog_datacancel_where).requireView();
        assertEquals("Store", ((TextView) detail.findViewById(R.id.dialog_datacancel_where)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.dialog_datacancel_price)).getText().toString().contains("42"));
        // The price text holds the 42 and the card-month text holds the 3 from the preferences.
        assertTrue(((TextView) detail.findViewById(R.id.dialog_datacancel_cardmonth)).getText().toString().contains("3"));
    }

    /** The editor's own delete button (an existing record) removes it after the confirmation. */
    @Test
    public void editorDeleteButtonRemovesRecord() {
        long id = addSpending(40, "Taxi");
        addSpending(5, "Kept");
        launch();
        rowMenu(id);
        pick(1); // EDIT
        // In an existing record's editor, the neutral button deletes it after the positive
        // confirmation.
        press(R.id.cvadialog_layout_button_neut); // delete
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(0.0, sum("SELECT COUNT(*) FROM spendinglist WHERE _id = " + id), 0.001);
        // The total drops from 45 to the remaining 5.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("5") && !text(R.id.bt_moneysum).contains("45"));
    }

    /** The total button toggles to the daily average over the month's days up to today. */
    @Test
    public void expenseTabTotalTogglesToDailyAverage() {
        // Today's day of the month; the row is priced so that the average comes out to 13. For
        // example, on day 10 the row is 130 and 130 / 10 = 13.
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        addSpending(13.0 * days, "Rent");
        launch();
        click(act.findViewById(R.id.bt_moneysum));
        // The expected text puts the currency-formatted 13 into the per-day format string, using
        // the BudgetStore created by this launch.
        assertEquals(app.getString(R.string.sef_ppd).replace("%d", BudgetStore.getInstance().currency.formatValue(13.0)), text(R.id.bt_moneysum));
        click(act.findViewById(R.id.bt_moneysum));
        // A second tap shows the full total again, formatted the same way.
        assertEquals(BudgetStore.getInstance().currency.formatValue(13.0 * days), text(R.id.bt_moneysum));
    }

    /** In the results, "exclude a word" drops the rows holding it from the list, count and total. */
    @Test
    public void searchExcludeWordNarrowsResults() {
        addSpending(12, "Cafe");
        addSpending(30, "Deli");
        addSpending(99, "Bus");
        launch();
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_search));
        settle();
        // With no filter, the search finds all three rows.
        press(R.id.cvadialog_layout_button_posi); // search, no filter
        assertTrue(text(R.id.search_status_count), text(R.id.search_status_count).contains("3"));
        // The results screen's exclude-word menu item opens a text dialog.
        act.getSupportFragmentManager().findFragmentByTag("SearchFragment").onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_search_search_exresult));
        settle();
        ((TextView) top(R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText("Bus");
        press(R.id.cvadialog_layout_button_posi);
        assertTrue(text(R.id.search_status_count), text(R.id.search_status_count).contains("2"));
        // Dropping Bus leaves count 2 and total 12 + 30 = 42.
        assertTrue(text(R.id.search_status_price), text(R.id.search_status_price).contains("42"));
    }

    /** A shortcut opened from the shortcut list is deleted with its delete button. */
    @Test
    public void shortcutDeletedFromShortcutList() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO shortcutlist (h_aumode, h_audate, h_where, h_memo, h_card, h_cate, h_subcate, h_price)"
                + " VALUES ('0', '0', 'Coffee', '', '0', ?, '0', '3.5')", new Object[]{food});
        db.closeHelper();
        launch();
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_favorite));
        settle();
        // Picking the list's first entry opens the Coffee shortcut.
        pick(0); // Coffee
        // The opened shortcut's neutral button deletes it, and the next positive press confirms.
        press(R.id.cvadialog_layout_button_neut); // delete
        press(R.id.cvadialog_layout_button_posi); // confirmation
        assertEquals(0.0, sum("SELECT COUNT(*) FROM shortcutlist"), 0.001);
    }

    /** The card filter narrows tab 1 to the picked card (cash rows drop out). */
    @Test
    public void expenseTabCardFilterNarrowsTotal() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        // The card's id, read back by name for the card expense.
        long visa = (long) sum("SELECT _id FROM cardlist WHERE d_name = 'Visa'");
        addSpending(5, "Cash buy");
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        db.insertSpending(60, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 8, 0,
                visa, food, 0L, 1L, 0L, "Card buy", "");
        db.closeHelper();
        launch();
        // Unfiltered total 5 cash + 60 card = 65.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("65"));
        click(act.findViewById(R.id.bt_cardkind));
        // Index 1 of the card checklist is the seeded card, since cash is index 0.
        check(1); // Visa (0: cash)
        press(R.id.cvadialog_layout_button_posi);
        // Only the card row remains, so the total shows 60 and not 65.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("60") && !text(R.id.bt_moneysum).contains("65"));
        assertTrue(text(R.id.bt_cardkind), text(R.id.bt_cardkind).contains("Visa"));
    }

    /** An expense's row menu "add to shortcuts" -> confirm -> shortcut editor filled with its place and amount -> saved. */
    @Test
    public void expenseRowAddedToShortcuts() {
        long id = addSpending(12.5, "Deli");
        launch();
        rowMenu(id);
        // Opens the row menu's extended entries; the add-to-shortcuts entry is picked from there
        // by string.
        pickText(R.string.bas_menuexpan);
        pickText(R.string.sef_atf);
        // Confirms saving the shortcut, which opens the shortcut editor filled from the record.
        press(R.id.cvadialog_layout_button_posi); // save this shortcut?
        View form = top(R.id.dialog_shortcutinput_where).requireView();
        assertEquals("Deli", ((TextView) form.findViewById(R.id.dialog_shortcutinput_where)).getText().toString());
        press(R.id.cvadialog_layout_button_posi);
        // The shortcut keeps the record's 12.5.
        assertEquals(12.5, sum("SELECT SUM(h_price) FROM shortcutlist WHERE h_where = 'Deli'"), 0.001);
    }

    /** The shortcut list's Reorder -> drag the first row below the second -> OK stores the new order. */
    @Test
    public void shortcutsReordered() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // Two shortcuts inserted in the order Coffee then Tea, both with the Food category.
        for (String w : new String[]{"Coffee", "Tea"})
            ((SQLiteDatabase) db.third).execSQL("INSERT INTO shortcutlist (h_aumode, h_audate, h_where, h_memo, h_card, h_cate, h_subcate, h_price)"
                    + " VALUES ('0', '0', ?, '', '0', ?, '0', '3.5')", new Object[]{w, food});
        db.closeHelper();
        launch();
        content().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_favorite));
        settle();
        // In the shortcut list, the positive button opens the reorder dialog.
        press(R.id.cvadialog_layout_button_posi); // reorder
        com.braleria.spbook.CSVReorderListView list = top(R.id.list_dialog_reorder).requireView().findViewById(R.id.list_dialog_reorder);
        // Calls the reorder list's drop listener directly, moving position 0 to position 1.
        list.dropListener.onValues(0, 1);
        press(R.id.cvadialog_layout_button_posi);
        LedgerDatabase check = LedgerDatabase.open(app, 0);
        // The check reads rows by _id, so the test expects the stored rows themselves in the new
        // order, with h_cate still the Food id as text.
        Cursor c = ((SQLiteDatabase) check.third).rawQuery("SELECT h_where, h_cate FROM shortcutlist ORDER BY _id", null);
        assertTrue(c.moveToFirst());
        assertEquals("Tea", c.getString(0));
        assertEquals(Long.toString(food), c.getString(1));
        c.close();
        check.closeHelper();
    }

    /** The keypad's currency chooser: the search box's clear button empties the search and the full list returns. */
    @Test
    public void keypadCurrencySearchCleared() {
        launch();
        click(content().fab);
        click(top(R.id.entry_input_amount).requireView().findViewById(R.id.entry_input_amount));
        keys("mores");
        View chooser = top(R.id.dialog_searchlist_list).requireView();
        ListView list = chooser.findViewById(R.id.dialog_searchlist_list);
        // The full number of currencies before any search.
        int all = list.getAdapter().getCount();
        ((TextView) chooser.findViewById(R.id.dialog_searchlist_search_edit)).setText("USD");
        settle();
        // Typing USD must shorten the list.
        assertTrue(list.getAdapter().getCount() < all);
        // The clear button empties the search box and brings back the full count.
        click(chooser.findViewById(R.id.dialog_searchlist_search_clear_btn));
        assertEquals("", ((TextView) chooser.findViewById(R.id.dialog_searchlist_search_edit)).getText().toString());
        assertEquals(all, list.getAdapter().getCount());
    }

    /** A card expense's row menu "Dutch pay" shows its card; the cash paid back, set by keypad, is saved as a cash entry lowering the total. */
    @Test
    public void expenseDutchPaySavesCashBack() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        long visa = (long) sum("SELECT _id FROM cardlist WHERE d_name = 'Visa'");
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        long id = db.insertSpending(100, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 8, 0,
                visa, food, 0L, 1L, 0L, "Dinner", "");
        db.closeHelper();
        launch();
        rowMenu(id);
        pickText(R.string.bas_menuexpan);
        pickText(R.string.sef_smk);
        // The Dutch-pay dialog shows the expense's card by name.
        View form = top(R.id.smart_getcash_card).requireView();
        assertEquals("Visa", ((TextView) form.findViewById(R.id.smart_getcash_card)).getText().toString());
        click(form.findViewById(R.id.smart_getcash_cash));
        // The cash paid back (60) is entered on the number pad.
        keysOn(top(R.id.lay_pad_edit).requireView(), "6", "0", "exe");
        press(R.id.cvadialog_layout_button_posi);
        // The original card expense keeps its 100.
        assertEquals(100.0, sum("SELECT s_price FROM spendinglist WHERE _id = " + id), 0.001);
        // A cash row (s_card '0') of -60 is added with the same place and category.
        assertEquals(-60.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_card = '0' AND s_where = 'Dinner' AND s_cate = '" + food + "'"), 0.001);
        // The tab total becomes 100 - 60 = 40.
        assertTrue(text(R.id.bt_moneysum), text(R.id.bt_moneysum).contains("40") && !text(R.id.bt_moneysum).contains("100"));
    }
}
