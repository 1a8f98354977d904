/*
 * Robolectric tests for the data layer: the spending database, the shared BudgetStore, the
 * category tree, card lookup, memo tags and the saved currency. Each test writes rows through
 * LedgerDatabase and closes it. It then reads them back through the database itself or through the
 * helper or store under test, and checks the result.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;

import com.google.android.gms.internal.measurement.CategoryTree;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.LedgerDatabase;

/** The data part's jobs: spending.db, the shared store and its caches, cards and memo tags. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Clears the static store reference before each test, so lists and currency loaded by one
        // test are not read through the same instance in the next.
        BudgetStore.instance = null;
    }

    @Test
    public void spendingDbStoresAnExpenseAndFindsItByDate() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        assertTrue(db.tablesExist());
        // Stores 1500.0 on 2024-03-05 at 09:30 with "Shop" as the place and "memo" as the memo.
        long id = db.insertSpending(1500.0, 2024, 3, 5, 9, 30, 0L, 0L, 0L, 1L, 0L, "Shop", "memo");
        Cursor c = db.querySpendingByDate(2024, 3, 5);
        assertEquals(1, c.getCount());
        // Columns are read without moving the cursor, so the test relies on the query returning it
        // already on its first row.
        assertEquals(id, c.getLong(c.getColumnIndex("_id")));
        assertEquals("Shop", c.getString(c.getColumnIndex("s_where")));
        c.close();
        db.closeHelper();
    }

    @Test
    public void queryGroupsReadsGroupListAndBalanceGroupsStaySeparate() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        ContentValues cv = new ContentValues();
        cv.put("g_kind", "Expense");
        cv.put("g_name", "Living");
        // These columns are written directly into the grouplist table through the raw
        // SQLiteDatabase, giving queryGroups exactly one row to find.
        cv.put("g_content", "1,-1 ");
        cv.put("g_attr", "");
        cv.put("g_sort", "1");
        ((SQLiteDatabase) db.third).insert("grouplist", null, cv);
        // Writes a balance group; the count of 1 below shows that queryGroups does not mix it into
        // the grouplist results.
        db.insertGroup("2024-03-05", "Cash");
        Cursor groups = db.queryGroups();
        assertEquals(1, groups.getCount());
        assertEquals("Living", groups.getString(groups.getColumnIndex("g_name")));
        groups.close();
        Cursor balance = db.queryBalanceGroups();
        assertEquals("Cash", balance.getString(balance.getColumnIndex("ba_title")));
        balance.close();
        db.closeHelper();
    }

    @Test
    public void expenseTabDailyListHasTheDayHeaderEntryAndMonthTotal() {
        Calendar now = Calendar.getInstance();
        // Today's date is used so the entry falls within the period the store loads and
        // summarises.
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        long id = db.insertSpending(2500.0, y, m, d, 12, 0, 0L, 0L, 0L, 1L, 0L, "Cafe", "");
        db.closeHelper();
        BudgetStore store = BudgetStore.getInstance();
        store.loadExpenseDaily(ctx);
        boolean entry = false, header = false;
        for (Object o : store.getDailyList()) {
            Transaction t = (Transaction) o;
            if (t.id == id) entry = t.amount == 2500.0 && "Cafe".equals(t.title);
            // A row with id -1 is the day header; for this day it should count one entry and total
            // 2500.0.
            if (t.id == -1L && t.day == d && t.month == m) header = t.entryCount == 1 && t.amount == 2500.0;
        }
        assertTrue(entry);
        assertTrue(header);
        // The month summary for the store's expense period should total the single 2500.0 entry.
        assertEquals(2500.0, store.findOrCreateSummary(store.getExpensePeriod(ctx).year, store.getExpensePeriod(ctx).month).amount, 0.001);
    }

    @Test
    public void categoryTreeNamesAndOrdersCategories() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        // Parent id 0 makes Food a top-level category; Lunch is then inserted with Food as its
        // parent.
        long food = db.insertCategory(1, 0L, "Food");
        long lunch = db.insertCategory(1, food, "Lunch");
        db.closeHelper();
        CategoryTree tree = new CategoryTree(ctx, 9);
        tree.loadExpenseCategories(ctx);
        assertEquals("Food", tree.nameOf(food));
        assertEquals(lunch, tree.childIdAt(0, food));
        assertEquals(food, tree.parentOf(lunch));
        String[] labels = tree.childLabels(true, false, food);
        // Two labels come back with "Lunch" second, so one label comes before the children's
        // names.
        assertEquals(2, labels.length);
        assertEquals("Lunch", labels[1]);
        assertTrue(tree.hasChildNamed(food, "Lunch"));
    }

    @Test
    public void smsBankCodeCreatesOneCardAndReusesIt() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        // The first call has no card with this code, so it inserts one and returns its positive
        // id.
        long id = CardRegistry.findOrInsertCard(db, ctx, "VIS/C/", "Paid 10.00");
        assertTrue(id > 0);
        assertEquals("VIS/C/", db.getCardCode(id));
        // The same code with a different message returns the same id, so the card is reused rather
        // than inserted again.
        assertEquals(id, CardRegistry.findOrInsertCard(db, ctx, "VIS/C/", "Paid 20.00"));
        db.closeHelper();
    }

    @Test
    public void memoTagsAreLoadedFromFavouriteOptions() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        // Saves a favourite option of kind "tag" titled "trip"; loadTags should return it as the
        // only tag.
        AppUtils.insertFavOption(db, "tag", "trip", "", "", "", "", "", "", "", "", "", "", "");
        db.closeHelper();
        ArrayList tags = DataSyncHelper.loadTags(ctx, false);
        assertEquals(1, tags.size());
        assertEquals("trip", ((IdTitlePair) tags.get(0)).title);
    }

    @Test
    public void chosenCurrencyIsLoadedIntoTheStore() {
        LedgerDatabase db = LedgerDatabase.open(ctx, 1);
        // Saves "USD" under UsingCurrency; loadCurrency should read it back into the store's
        // Currency.
        db.savePreference("UsingCurrency", "USD");
        db.closeHelper();
        BudgetStore store = BudgetStore.getInstance();
        store.loadCurrency(ctx);
        assertEquals("USD", store.currency.getCurrencyCode());
    }
}
