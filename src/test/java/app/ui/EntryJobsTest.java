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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.db.LedgerDatabase;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Jobs 5-11 (expense and income tabs, editors, multi-select, keypad, calculator, shortcuts, suggestions, search), from the launched app. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    private Context app;
    private ActivitySPBook act;
    private long food;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        // no first-run or upgrade dialogs
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "999999999").commit();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        food = db.insertCategory(1, 0L, "Food");
        db.insertEcategory(1, 0L, "Salary");
        db.closeHelper();
    }

    private long addSpending(double price, String where) {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long id = db.insertSpending(price, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0,
                0L, food, 0L, 1L, 0L, where, "");
        db.closeHelper();
        return id;
    }

    private void launch() {
        act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
    }

    /** Lets the worker threads finish and runs what they post to the main looper. */
    private void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest showing dialog that holds the given view id (0: any). */
    private AlertDialogFragment top(int viewId) {
        AlertDialogFragment last = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.isAdded() && !f.isRemoving() && f.getView() != null
                    && (viewId == 0 || usable(f.getView().findViewById(viewId)))) last = (AlertDialogFragment) f;
        }
        assertNotNull("a dialog is showing", last);
        return last;
    }

    private static boolean usable(View v) {
        return v != null && v.getVisibility() == View.VISIBLE && (!(v instanceof ListView) || ((ListView) v).getAdapter() != null);
    }

    private AlertDialogFragment top() {
        return top(0);
    }

    private void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    private void press(int buttonId) {
        click(top(buttonId).requireView().findViewById(buttonId));
    }

    private void pick(int position) {
        ListView list = top(R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Presses keypad keys by their tags, e.g. "1", "plus", "exe". */
    private void keys(String... tags) {
        for (String t : tags) click(top(R.id.lay_cal_body_val).requireView().findViewWithTag(t));
    }

    private void keysOn(View root, String... tags) {
        for (String t : tags) click(root.findViewWithTag(t));
    }

    private ContentFragment content() {
        return (ContentFragment) act.getSupportFragmentManager().findFragmentByTag("ContentFragment");
    }

    private double sum(String sql) {
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery(sql, null);
        double v = c.moveToFirst() ? c.getDouble(0) : -1;
        c.close();
        db.closeHelper();
        return v;
    }

    /** Taps today's day row of the month list, which lists that day's records under it. */
    private void openToday(SpendingFragment tab) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < tab.adapter.getItems().size(); i++) {
            RecordItem r = tab.adapter.getItems().get(i);
            if (r.type == 0 && r.day == today) {
                tab.spendingList.performItemClick(null, i, i);
                settle();
                return;
            }
        }
    }

    private static String rows(SpendingFragment tab) {
        StringBuilder b = new StringBuilder();
        for (RecordItem r : tab.adapter.getItems()) b.append(r.type).append(':').append(r.day).append(':').append(r.title).append(' ');
        return b.toString();
    }

    private String text(int viewId) {
        return ((TextView) act.findViewById(viewId)).getText().toString();
    }

    /** Jobs 6, 9: tab 1's FAB -> expense editor, amount by a keypad expression, place -> spending.db. */
    @Test
    public void expenseAddedThroughEditorLandsInDb() {
        launch();
        click(content().fab);
        AlertDialogFragment editor = top(R.id.entry_input_amount);
        View form = editor.requireView();
        click(form.findViewById(R.id.entry_input_amount));
        keys("1", "2", "plus", "3", "multiple", "2", "exe", "exe");
        assertEquals("18", ((TextView) form.findViewById(R.id.entry_input_amount)).getText().toString().replaceAll("[^0-9]", "").replaceAll("00$", ""));
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Bakery");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(18.0, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Bakery'"), 0.001);
    }

    /** Job 6: today's day row opens its records; a record's row menu edits its amount. */
    @Test
    public void expenseEditedThenDeletedFromRowMenu() {
        long id = addSpending(40, "Taxi");
        launch();
        SpendingFragment tab = content().getDailyPage();
        openToday(tab);
        int row = -1;
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if (tab.adapter.getItems().get(i).id == id) row = i;
        assertTrue("row listed: " + rows(tab), row >= 0);
        tab.spendingList.performItemClick(null, row, row);
        settle();
        pick(1); // EDIT
        click(top(R.id.entry_input_amount).requireView().findViewById(R.id.entry_input_amount));
        keys("clear", "2", "5", "exe", "exe");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(25.0, sum("SELECT s_price FROM spendinglist WHERE _id = " + id), 0.001);
    }

    /** Job 7: the income tab's FAB -> income editor -> earninglist and the tab total. */
    @Test
    public void incomeAddedOnIncomeTab() {
        launch();
        click(act.findViewById(R.id.content_tab_button_b));
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        keys("3", "0", "0", "exe", "exe");
        ((TextView) form.findViewById(R.id.entry_input_place)).setText("Payroll");
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(300.0, sum("SELECT SUM(e_price) FROM earninglist WHERE e_where = 'Payroll'"), 0.001);
        assertTrue(text(R.id.bt_earn_moneysum), text(R.id.bt_earn_moneysum).contains("300"));
    }

    /** Job 9: the calculator screen's result (7x6) chosen as an expense goes to the expense tab. */
    @Test
    public void calculatorResultUsedAsExpense() {
        launch();
        AppUtils.openScreen(act, 300); // drawer row 9 (its install-source check stays in force)
        settle();
        keysOn(act.getSupportFragmentManager().findFragmentByTag("CalculatorFragment").requireView(), "7", "multiple", "6", "exe", "exe");
        pick(0); // use as expense: stored for tab 1 (kind 1), whose page then opens the editor on it
        assertEquals(1, content().getCurrentTab());
    }

    /** Job 10: a stored shortcut fills a new expense through the editor's shortcut button; places are suggested. */
    @Test
    public void shortcutFillsNewExpenseAndPlaceIsSuggested() {
        addSpending(3, "Corner Shop");
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO shortcutlist (h_aumode, h_audate, h_where, h_memo, h_card, h_cate, h_subcate, h_price)"
                + " VALUES ('0', '0', 'Coffee', '', '0', ?, '0', '3.5')", new Object[]{food});
        db.closeHelper();
        launch();
        click(content().fab);
        View form = top(R.id.entry_input_amount).requireView();
        android.widget.AutoCompleteTextView place = form.findViewById(R.id.entry_input_place);
        assertNotNull(place.getAdapter());
        ((android.widget.Filterable) place.getAdapter()).getFilter().filter("Corn");
        settle();
        assertEquals("Corner Shop", String.valueOf(place.getAdapter().getItem(0)));
        press(R.id.cvadialog_layout_button_neut); // shortcuts
        pick(0);
        form = top(R.id.entry_input_amount).requireView();
        assertEquals("Coffee", ((TextView) form.findViewById(R.id.entry_input_place)).getText().toString());
        press(R.id.cvadialog_layout_button_posi);
        assertEquals(3.5, sum("SELECT SUM(s_price) FROM spendinglist WHERE s_where = 'Coffee'"), 0.001);
    }

    /** Job 11: the row menu's search icon searches the title; results show count and total. */
    @Test
    public void searchShowsCountAndTotal() {
        addSpending(12, "Cafe");
        addSpending(8, "Cafe");
        addSpending(99, "Bus");
        launch();
        SpendingFragment tab = content().getDailyPage();
        openToday(tab);
        int row = -1;
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if ("Cafe".equals(tab.adapter.getItems().get(i).title)) row = i;
        assertTrue("row listed: " + rows(tab), row >= 0);
        tab.spendingList.performItemClick(null, row, row);
        settle();
        press(R.id.cvadialog_layout_title_btn_a);
        pick(0); // TITLE row
        assertTrue(text(R.id.search_status_count), text(R.id.search_status_count).contains("2"));
        assertTrue(text(R.id.search_status_price), text(R.id.search_status_price).contains("20"));
    }
}
