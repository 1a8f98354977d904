package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import app.db.LedgerDatabase;
import app.dialog.DialogFactory;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/** Balance, history and transfer, category/group/card editors, patterns, from the launched app. */
@RunWith(RobolectricTestRunner.class)
public class BalanceCategoryCardGroupJobsTest extends JobTestSupport {
    private Context app;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        notFirstRun();
        super.launch();
    }

    private void relaunch() {
        BudgetStore.instance = null;
        super.launch();
    }

    /** Presses number pad keys by their tags, e.g. "2", "5", "exe". */
    private void pad(String... tags) {
        for (String t : tags) click(top(R.id.lay_pad_edit).requireView().findViewWithTag(t));
    }

    private BalanceFragment openBalance() {
        AppUtils.openScreen(act, 250);
        settle();
        return (BalanceFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceFragment");
    }

    /** A new account "Savings" (10) with its menu's "set balance" number pad open; returns the account. */
    private long openSetBalancePad() {
        BalanceFragment f = openBalance();
        long bank = addAccount("Savings", 10);
        accountMenu(f, bank);
        pick(2); // CHANGE
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.dialog_balance_set_after));
        return bank;
    }

    private void confirmSetBalance() {
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.cvadialog_layout_button_posi));
    }

    private void ok() {
        click(top().requireView().findViewById(R.id.cvadialog_layout_button_posi));
    }

    /** The rows of the newest list dialog. */
    private String items() {
        ListView list = top(R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(list.getAdapter().getItem(i)).append('|');
        return b.toString();
    }

    private String dump(String sql) {
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery(sql, null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
        }
        c.close();
        db.closeHelper();
        return b.toString();
    }

    private double balanceOf(long account) {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ArrayList rows = new ArrayList();
        BalanceDataFragment.loadBalanceRows(app, rows, db, account, false, false);
        db.closeHelper();
        return BalanceDataFragment.getBalanceToday(rows, 23, 59);
    }

    private long addAccount(String name, double opening) {
        RecordData2 r = new RecordData2();
        r.title = name;
        r.ratio = opening;
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        BalanceFragment.insertBalanceItem(app, db, r);
        db.closeHelper();
        return Long.parseLong(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = '" + name + "'"));
    }

    /** Reloads the balance screen (an account added through the database shows) and opens the account's row menu. */
    private void accountMenu(BalanceFragment f, long account) {
        BalanceFragment.reloadData(f);
        settle();
        BalanceFragment.showItemMenu(f, account);
        settle();
    }

    /** The balance screen seeds Cash and Bank on first run; its FAB adds an account with its opening balance. */
    @Test
    public void balanceScreenSeedsGroupsAndAddsAccount() {
        AppUtils.openScreen(act, 250);
        settle();
        BalanceFragment f = (BalanceFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceFragment");
        assertEquals("2", one("SELECT COUNT(*) FROM balacntlist WHERE ba_kind = 'group'"));
        assertEquals("1", one("SELECT COUNT(*) FROM balacntlist WHERE ba_kind = 'item'"));
        click(act.findViewById(R.id.fab_balance));
        ((EditText) top().requireView().findViewById(R.id.dialog_getbalance_name)).setText("Wallet");
        ok();
        assertNotNull(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = 'Wallet'"));
        assertTrue(f.getGroupTitles().contains("Wallet"));
    }

    /** The account dialog puts the account in the chosen group and links the chosen card, whose spending then lowers its balance. */
    @Test
    public void accountDialogSetsGroupAndLinkedCard() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((SQLiteDatabase) db.third).execSQL("INSERT INTO cardlist (d_name, d_aicode, d_aistr, d_attr, d_sort) VALUES ('Visa', '', '', '', '002')");
        db.closeHelper();
        long visa = Long.parseLong(one("SELECT _id FROM cardlist WHERE d_name = 'Visa'"));
        relaunch(); // the app reads what was stored
        openBalance();
        click(act.findViewById(R.id.fab_balance));
        View form = top(R.id.dialog_getbalance_name).requireView();
        ((EditText) form.findViewById(R.id.dialog_getbalance_name)).setText("Pocket");
        click(form.findViewById(R.id.dialog_getbalance_group));
        pickText(app.getString(R.string.lan_bank));
        click(form.findViewById(R.id.dialog_getbalance_card));
        if (!usable(top().requireView().findViewById(R.id.cvadialog_layout_items))) ok(); // the one-time tip
        pickText("Visa");
        ok();
        click(top(R.id.dialog_getbalance_name).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        long pocket = Long.parseLong(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = 'Pocket'"));
        assertEquals(one("SELECT _id FROM balacntlist WHERE ba_kind = 'group' AND ba_title = '" + app.getString(R.string.lan_bank) + "'"),
                one("SELECT ba_group FROM balacntlist WHERE _id = " + pocket));
        Calendar now = Calendar.getInstance();
        db = LedgerDatabase.open(app, 1);
        db.insertSpending(7, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 1, visa, 0L, 0L, 1L, 0L, "Shop", "");
        db.closeHelper();
        assertEquals(-7.0, balanceOf(pocket), 0.001);
    }

    /** The group list (options menu) adds a group; the list and the balance screen then show it. */
    @Test
    public void groupListAddsGroup() {
        BalanceFragment f = openBalance();
        f.showGroupListDialog(); // options item menu_balance_groupedit
        settle();
        ok(); // Add
        ((EditText) top(R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText("Stocks");
        ok();
        assertEquals("3", one("SELECT COUNT(*) FROM balacntlist WHERE ba_kind = 'group'"));
        assertTrue(f.getFolderTitles().toString(), f.getFolderTitles().contains("Stocks"));
        assertTrue(items(), items().contains("Stocks")); // the group list shows again
    }

    /** An account marked "exclude from total" in the account dialog keeps its balance but adds nothing to the totals. */
    @Test
    public void excludedAccountStaysOutOfTotals() {
        BalanceFragment f = openBalance();
        click(act.findViewById(R.id.fab_balance));
        View form = top(R.id.dialog_getbalance_name).requireView();
        ((EditText) form.findViewById(R.id.dialog_getbalance_name)).setText("Loan");
        click(form.findViewById(R.id.dialog_getbalance_price));
        pad("5", "0", "exe");
        click(form.findViewById(R.id.dialog_getbalance_exclude_lay));
        ok();
        long loan = Long.parseLong(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = 'Loan' AND ba_attr = 'EXFC'"));
        assertEquals(50.0, balanceOf(loan), 0.001);
        assertEquals(50.0, ((TransactionRecord) f.getAllItems().get(f.indexOfItem(loan))).budget, 0.001);
        assertEquals(0.0, ((TransactionRecord) f.getAllItems().get(f.indexOfGroup(0L))).budget, 0.001);
        assertEquals(0.0, f.sumTotal, 0.001);
    }

    /** Tapping a group header folds it (its accounts leave the list), and the fold is kept across reloads. */
    @Test
    public void foldedGroupHidesItsAccountsAcrossReloads() {
        BalanceFragment f = openBalance();
        int header = -1;
        for (int i = 0; i < f.getVisibleItems().size(); i++) {
            TransactionRecord r = (TransactionRecord) f.getVisibleItems().get(i);
            if (r.type == 1 && r.categoryId.equals(app.getString(R.string.lan_cash))) header = i;
        }
        assertEquals(3, f.getVisibleItems().size()); // Cash, its account, Bank
        click(f.adapter.getView(header, null, f.listView).findViewById(R.id.list_bal_overall));
        assertEquals(2, f.getVisibleItems().size());
        BalanceFragment.reloadData(f);
        settle();
        assertEquals(2, f.getVisibleItems().size());
        click(f.adapter.getView(header, null, f.listView).findViewById(R.id.list_bal_overall));
        assertEquals(3, f.getVisibleItems().size());
    }

    /** The account menu's transfer moves the amount between the two balances; its fee is spent on the linked card. */
    @Test
    public void transferMovesAmountAndChargesFee() {
        BalanceFragment f = openBalance();
        long cash = Long.parseLong(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item'"));
        long bank = addAccount("Savings", 10);
        accountMenu(f, cash);
        pick(1); // MOVE
        View form = top(R.id.dialog_balance_transfer_price).requireView();
        click(form.findViewById(R.id.dialog_balance_transfer_price));
        pad("2", "5", "exe");
        click(form.findViewById(R.id.dialog_balance_transfer_to));
        pick(f.getGroupIds().indexOf(bank));
        click(form.findViewById(R.id.dialog_balance_transfer_feeadd_lay));
        click(form.findViewById(R.id.dialog_balance_transfer_fee));
        pad("3", "exe");
        click(top(R.id.dialog_balance_transfer_price).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals(-28.0, balanceOf(cash), 0.001);
        assertEquals(35.0, balanceOf(bank), 0.001);
    }

    /** "set balance" books the change; the account history lists it with the running balance. */
    @Test
    public void setBalanceShowsInHistoryWithRunningBalance() {
        BalanceFragment f = openBalance();
        long bank = addAccount("Savings", 10);
        accountMenu(f, bank);
        pick(2); // CHANGE
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.dialog_balance_set_after));
        pad("clear", "4", "0", "exe"); // the pad opens on the current balance
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals(40.0, balanceOf(bank), 0.001);
        BalanceFragment.showItemMenu(f, bank);
        settle();
        pick(0); // SEARCH: the history
        BalanceDataFragment h = (BalanceDataFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceDataFragment");
        RecordData newest = (RecordData) h.getRows().get(0); // today's opening row, which the change is added to
        assertEquals(app.getString(R.string.bal_bed), newest.title);
        assertEquals(40.0, newest.ratio, 0.001);
    }

    /** On the number pad the sign key makes a full-length (12-character) negative balance positive again. */
    @Test
    public void setBalanceSignKeyTurnsFullLengthAmountPositive() {
        long bank = openSetBalancePad();
        pad("clear", "minus", "1", "2", "3", "4", "5", "6", "7", "8", "colon", "9", "5", "minus", "exe");
        confirmSetBalance();
        assertEquals(12345678.95, balanceOf(bank), 0.001);
    }

    /** On the number pad, "000" over selected digits replaces them with three zeros. */
    @Test
    public void setBalanceTripleZeroReplacesSelection() {
        long bank = openSetBalancePad();
        pad("clear", "1", "2", "3", "4");
        ((EditText) top(R.id.lay_pad_edit).requireView().findViewById(R.id.lay_pad_edit)).setSelection(2, 4); // "23" of "1,234"
        pad("000", "exe");
        confirmSetBalance();
        assertEquals(10004.0, balanceOf(bank), 0.001);
    }

    /** The history screen's FAB adds an entry (amount, title) to the account; the balance follows. */
    @Test
    public void historyFabAddsEntry() {
        BalanceFragment f = openBalance();
        long bank = addAccount("Savings", 10);
        accountMenu(f, bank);
        pick(0); // SEARCH: the history
        click(act.findViewById(R.id.fab_balancedata));
        pickText(app.getString(R.string.bal_mne)); // ADD
        View form = top(R.id.dialog_balance_entry_price).requireView();
        click(form.findViewById(R.id.dialog_balance_entry_price));
        pad("clear", "1", "5", "exe");
        ((EditText) form.findViewById(R.id.dialog_balance_entry_title)).setText("Interest");
        click(form.findViewById(R.id.dialog_balance_entry_time));
        picker().selectedHour = 1;
        picker().selectedMinute = 2;
        ok();
        click(top(R.id.dialog_balance_entry_price).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals("01:02", one("SELECT bd_time FROM baldatalist WHERE bd_title = 'Interest'"));
        assertEquals(25.0, balanceOf(bank), 0.001);
        click(act.findViewById(R.id.fab_balancedata));
        pickText(app.getString(R.string.bal_mnb)); // MOVE: the transfer dialog, from this account
        assertEquals("Savings", ((android.widget.TextView) top(R.id.dialog_balance_transfer_from).requireView()
                .findViewById(R.id.dialog_balance_transfer_from)).getText().toString());
    }

    /** The begin row's menu sets the account's start day (date picker, then a confirmation). */
    @Test
    public void startDaySetFromHistoryBeginRow() {
        BalanceFragment f = openBalance();
        long bank = addAccount("Savings", 10);
        accountMenu(f, bank);
        pick(0); // SEARCH: the history
        BalanceDataFragment h = (BalanceDataFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceDataFragment");
        BalanceDataFragment.showRowMenu(h, h.getRows().size() - 1); // the begin row
        settle();
        pickText(app.getString(R.string.bal_dmf));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -10);
        picker().setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        ok(); // the picker
        ok(); // the confirmation
        String day = AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(day, one("SELECT ba_date FROM balacntlist WHERE _id = " + bank));
        assertEquals(day, h.categoryFilter);
    }

    /** The date/time picker showing on top (its OK button's handler holds it). */
    private CalendarSettings picker() {
        try {
            Object ok = top().positiveCallback;
            java.lang.reflect.Field owner = ok.getClass().getDeclaredField("owner");
            owner.setAccessible(true);
            return (CalendarSettings) owner.get(ok);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Books a "Gift" of 25 on the account today through the database, then opens its history from the balance row menu. */
    private BalanceDataFragment historyWithGift(long bank) {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertBaldata("BDADD", bank, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 1, "Gift", "", 25);
        db.closeHelper();
        BalanceFragment f = (BalanceFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceFragment");
        accountMenu(f, bank);
        pick(0); // SEARCH: the history
        return (BalanceDataFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceDataFragment");
    }

    /** "base balance" on a history row sets the balance at that row; the rows around it follow. */
    @Test
    public void baseBalanceSetOnHistoryRow() {
        openBalance();
        long bank = addAccount("Savings", 0);
        BalanceDataFragment h = historyWithGift(bank);
        BalanceDataFragment.showRowMenu(h, 1); // Gift (0 is the newer opening row)
        settle();
        pickText(app.getString(R.string.bal_dme));
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.dialog_balance_set_after));
        pad("clear", "1", "0", "0", "exe");
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals("Gift", ((RecordData) h.getRows().get(1)).title);
        assertEquals(100.0, ((RecordData) h.getRows().get(1)).ratio, 0.001);
        assertEquals(100.0, balanceOf(bank), 0.001);
    }

    /** The history FAB's "set balance" starts from the current balance and books only the change. */
    @Test
    public void historyFabSetsBalanceFromCurrentBalance() {
        openBalance();
        long bank = addAccount("Savings", 10);
        historyWithGift(bank);
        click(act.findViewById(R.id.fab_balancedata));
        pickText(app.getString(R.string.bal_mnc)); // CHANGE
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.dialog_balance_set_after));
        pad("clear", "5", "0", "exe");
        click(top(R.id.dialog_balance_set_after).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals(50.0, balanceOf(bank), 0.001);
    }

    /** The history's multi-select "select all" marks every row; delete then removes them all. */
    @Test
    public void historySelectAllThenDelete() {
        openBalance();
        long bank = addAccount("Savings", 10);
        BalanceDataFragment h = historyWithGift(bank);
        BalanceDataFragment.showRowMenu(h, 0);
        settle();
        pickText(app.getString(R.string.bas_multiselect));
        MultiChooseCallback modeMenu = new MultiChooseCallback(h);
        modeMenu.onActionItemClicked(h.helper, new org.robolectric.fakes.RoboMenuItem(R.id.menu_balancedatamulti_selectall));
        settle();
        modeMenu.onActionItemClicked(h.helper, new org.robolectric.fakes.RoboMenuItem(R.id.menu_balancedatamulti_delete));
        settle();
        ok(); // confirm
        assertEquals("0", one("SELECT COUNT(*) FROM baldatalist WHERE bd_kind = 'BDADD' AND bd_acnt = " + bank));
        assertEquals(0.0, balanceOf(bank), 0.001);
    }

    /** The history row menu deletes a booked row; the balance and the history follow. */
    @Test
    public void historyRowDeletedFromRowMenu() {
        openBalance();
        long bank = addAccount("Savings", 10);
        BalanceDataFragment h = historyWithGift(bank);
        int gift = -1;
        for (int i = 0; i < h.getRows().size(); i++) if ("Gift".equals(((RecordData) h.getRows().get(i)).title)) gift = i;
        assertEquals(35.0, ((RecordData) h.getRows().get(0)).ratio, 0.001);
        BalanceDataFragment.showRowMenu(h, gift);
        settle();
        pickText(app.getString(R.string.bas_delete));
        ok();
        assertEquals(10.0, balanceOf(bank), 0.001);
        assertEquals(10.0, ((RecordData) h.getRows().get(0)).ratio, 0.001);
    }

    /** A category added in the category editor and a card added in the card editor are offered in the expense editor. */
    @Test
    public void categoryAndCardAddedInEditorsAreOfferedInExpenseEditor() {
        RateFetcher.openCategoryEditor(act, true); // settings row CTE_Normal_Expense
        settle();
        click(act.findViewById(R.id.fab_cateedit));
        ((EditText) top(R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText("Pets");
        ok();
        AppUtils.openScreenActivity(act, 113); // settings row PME_Normal_Edit
        settle();
        click(act.findViewById(R.id.fab_cardedit));
        ((EditText) top(R.id.dialog_cardinput_name).requireView().findViewById(R.id.dialog_cardinput_name)).setText("Visa");
        ok();
        CardEditFragment cardEditor = (CardEditFragment) act.getSupportFragmentManager().findFragmentByTag("CardEditFragment");
        assertEquals("Visa", ((EventContext) cardEditor.getCards().get(0)).transportName); // the editor lists it
        act.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        settle();
        click(((ContentFragment) act.getSupportFragmentManager().findFragmentByTag("ContentFragment")).fab);
        View form = top(R.id.entry_input_cate).requireView();
        click(form.findViewById(R.id.entry_input_cate));
        assertTrue(items(), items().contains("Pets|"));
        top(R.id.cvadialog_layout_items).requestDismiss();
        settle();
        click(form.findViewById(R.id.entry_input_card));
        assertTrue(items(), items().contains("Visa|"));
    }

    /** A card with a company and an identifying text is saved; a second one with the same pair is refused. */
    @Test
    public void cardCompanyAndTextMustBeUnique() {
        AppUtils.openScreenActivity(act, 113);
        settle();
        for (int i = 0; i < 2; i++) {
            click(act.findViewById(R.id.fab_cardedit));
            View form = top(R.id.dialog_cardinput_name).requireView();
            click(form.findViewById(R.id.dialog_cardinput_aicode)); // the company list
            ListView companies = top(R.id.dialog_searchlist_list).requireView().findViewById(R.id.dialog_searchlist_list);
            View row = companies.getAdapter().getView(0, null, companies);
            click(row.hasOnClickListeners() ? row : ((android.view.ViewGroup) row).getChildAt(0));
            ((EditText) form.findViewById(R.id.dialog_cardinput_aistr)).setText("1234");
            ((EditText) form.findViewById(R.id.dialog_cardinput_name)).setText("Card " + i);
            click(top(R.id.dialog_cardinput_name).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        }
        assertEquals("1", one("SELECT COUNT(*) FROM cardlist WHERE d_aistr = '1234' AND d_aicode <> ''"));
        assertEquals("Card 0", one("SELECT d_name FROM cardlist"));
    }

    /** A category group added in the group editor (name and member) is listed there. */
    @Test
    public void groupAddedInGroupEditorIsListed() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertCategory(1, 0L, "Food");
        db.closeHelper();
        relaunch(); // the app reads what was stored
        RateFetcher.openGroupEditor(act, 0); // settings row CTE_Group_Expense
        settle();
        click(act.findViewById(R.id.fab_groupedit));
        View form = top(R.id.dialog_groupinput_name).requireView();
        ((EditText) form.findViewById(R.id.dialog_groupinput_name)).setText("Daily");
        click(form.findViewById(R.id.dialog_groupinput_include));
        pickText("Food");
        ok();
        click(top(R.id.dialog_groupinput_name).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        GroupEditFragment g = (GroupEditFragment) act.getSupportFragmentManager().findFragmentByTag("GroupEditFragment");
        assertEquals(dump("SELECT g_kind, g_name, g_content FROM grouplist"), 1, g.getGroups().size());
        assertEquals("Daily", ((GroupEntry) g.getGroups().get(0)).name);
    }

    /** Batch categorising lists the uncategorised spending grouped by place, most frequent first, and files a place under a category. */
    @Test
    public void batchCategorisingGroupsUncategorisedByPlaceMostFrequentFirst() {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long food = db.insertCategory(1, 0L, "Meals"); // a name the default categories don't have
        for (String where : new String[]{"Bus", "Cafe", "Cafe"})
            db.insertSpending(5, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0, 0L, 0L, 0L, 1L, 0L, where, "");
        db.closeHelper();
        relaunch(); // the app reads what was stored
        DialogFactory.showCategoryBatchDialog(act, true); // expense tab menu: batch categorise
        settle();
        CategoryBatchFragment b = (CategoryBatchFragment) act.getSupportFragmentManager().findFragmentByTag("CateBatchFragment");
        assertEquals(2, b.items.size());
        assertEquals("Cafe", ((PlanItem) b.items.get(0)).title);
        assertEquals(2, ((PlanItem) b.items.get(0)).count);
        new ListClickListener(b, 0, 3).onClick(null); // tap the first place: its category dialog
        settle();
        click(top(R.id.cate_batch_cate_parent).requireView().findViewById(R.id.cate_batch_cate_parent));
        pickText("Meals");
        click(top(R.id.cate_batch_cate_parent).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals("Category: Meals", ((android.widget.TextView) top().requireView().findViewById(R.id.cvadialog_layout_message)).getText().toString()); // no empty subcategory brackets
        ok(); // confirm
        assertEquals(food + "," + food, one("SELECT group_concat(s_cate) FROM spendinglist WHERE s_where = 'Cafe'"));
        assertEquals(1, b.items.size());
    }

    /** A pattern added through the patterns screen's add dialog is listed on all three tabs. */
    @Test
    public void patternAddedThroughAppIsListedOnAllTabs() {
        AppUtils.openScreen(act, 350); // drawer row 11
        settle();
        PatternFragment p = (PatternFragment) act.getSupportFragmentManager().findFragmentByTag("PatternFragment");
        click(act.findViewById(R.id.pattern_tab_button_b)); // custom order
        addPattern("Coffee", "cafe");
        assertNotNull(one("SELECT _id FROM lastdatelist WHERE l_kind = 'item' AND l_title = 'Coffee' AND l_drza = 'cafe'"));
        assertEquals("Coffee", listed(p.getLoadedTab().theListView));
        assertEquals("Coffee", listed(p.getCustomTab().listView));
        assertEquals("Coffee", listed(p.getPriceTab().theListView));
    }

    /** Split: part of a spending row's amount moves into a new row (row menu, more, split). */
    @Test
    public void splittingPartOfSpendingMakesNewRow() {
        Calendar now = Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long food = db.insertCategory(1, 0L, "Food");
        long drinks = db.insertCategory(2, 0L, "Drinks");
        long id = db.insertSpending(50, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 0,
                0L, food, 0L, 1L, 0L, "Market", "");
        db.closeHelper();
        relaunch(); // the app reads what was stored
        SpendingFragment tab = ((ContentFragment) act.getSupportFragmentManager().findFragmentByTag("ContentFragment")).getDailyPage();
        int row = -1;
        for (int i = 0; i < tab.adapter.getItems().size(); i++) {
            RecordItem r = tab.adapter.getItems().get(i);
            if (r.type == 0 && r.day == now.get(Calendar.DAY_OF_MONTH)) {
                tab.spendingList.performItemClick(null, i, i); // opens the day's records
                settle();
                break;
            }
        }
        for (int i = 0; i < tab.adapter.getItems().size(); i++) if (tab.adapter.getItems().get(i).id == id) row = i;
        tab.spendingList.performItemClick(null, row, row);
        settle();
        pickText(app.getString(R.string.bas_menuexpan));
        pickText(app.getString(R.string.sef_sml));
        View form = top(R.id.smart_split_doprice).requireView();
        click(form.findViewById(R.id.smart_split_doprice));
        pad("1", "2", "exe");
        click(form.findViewById(R.id.smart_split_docate)); // the new row's category
        pickText("Drinks");
        click(top(R.id.smart_split_doprice).requireView().findViewById(R.id.cvadialog_layout_button_posi));
        assertEquals("38", one("SELECT CAST(s_price AS INTEGER) FROM spendinglist WHERE _id = " + id));
        assertEquals("1", one("SELECT COUNT(*) FROM spendinglist WHERE s_where = 'Market' AND CAST(s_price AS REAL) = 12 AND s_cate = '" + drinks + "'"));
    }

    /** The patterns screen's FAB -> add dialog: name and matching words. */
    private void addPattern(String name, String words) {
        click(act.findViewById(R.id.fab_pattern));
        View form = top(R.id.dialog_lastdate_title).requireView();
        ((EditText) form.findViewById(R.id.dialog_lastdate_title)).setText(name);
        click(form.findViewById(R.id.dialog_lastdate_keyword));
        if (top().requireView().findViewById(R.id.gettext_edit) == null) ok(); // the one-time tip
        ((EditText) top(R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText(words);
        ok();
        click(top(R.id.dialog_lastdate_title).requireView().findViewById(R.id.cvadialog_layout_button_posi));
    }

    /** A pattern deleted from its row menu leaves the list; the emptied tab shows its empty text. */
    @Test
    public void patternDeletedFromRowMenu() {
        AppUtils.openScreen(act, 350);
        settle();
        PatternFragment p = (PatternFragment) act.getSupportFragmentManager().findFragmentByTag("PatternFragment");
        click(act.findViewById(R.id.pattern_tab_button_b));
        addPattern("Coffee", "cafe");
        PatternListFragment.showItemMenu(p.getCustomTab(), p.sortedByCustom.size() - 1);
        settle();
        pickText(app.getString(R.string.bas_delete));
        ok();
        assertEquals("0", one("SELECT COUNT(*) FROM lastdatelist WHERE l_kind = 'item'"));
        assertEquals(0, p.sortedByCustom.size());
        assertEquals(View.GONE, p.getCustomTab().listView.getVisibility());
    }

    /** The patterns group list adds a group and deletes it again (rename dialog's delete icon). */
    @Test
    public void patternGroupAddedThenDeleted() {
        AppUtils.openScreen(act, 350);
        settle();
        PatternFragment p = (PatternFragment) act.getSupportFragmentManager().findFragmentByTag("PatternFragment");
        ((androidx.appcompat.widget.Toolbar) act.findViewById(R.id.ToolbarLayout)).getMenu()
                .performIdentifierAction(R.id.menu_balance_groupedit, 0); // options menu: Edit groups
        settle();
        ok(); // Add
        ((EditText) top(R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText("Drinks");
        ok();
        assertEquals("[Drinks]", p.getGroupNames().toString());
        pickText("Drinks"); // the group list shows again after the reload
        click(top(R.id.gettext_edit).requireView().findViewById(R.id.cvadialog_layout_title_btn_a));
        ok(); // confirm
        assertEquals("0", one("SELECT COUNT(*) FROM lastdatelist WHERE l_kind = 'group'"));
        assertEquals(0, p.getGroupNames().size());
        assertTrue(items(), items().contains(app.getString(R.string.lan_group_noexist)));
        press(R.id.cvadialog_layout_button_nega);
        ViewGroup bar = act.findViewById(R.id.ToolbarLayout); // the toolbar's back arrow leaves the screen
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof android.widget.ImageButton) click(bar.getChildAt(i));
        assertNull(act.getSupportFragmentManager().findFragmentByTag("PatternFragment"));
    }

    /** A group-title row drawn into a recycled pattern row shows only the group's texts, not the pattern's. */
    @Test
    public void patternGroupTitleRowHidesPatternTexts() {
        AppUtils.openScreen(act, 350);
        settle();
        PatternFragment p = (PatternFragment) act.getSupportFragmentManager().findFragmentByTag("PatternFragment");
        click(act.findViewById(R.id.pattern_tab_button_b));
        addPattern("Coffee", "cafe");
        ListView list = p.getCustomTab().listView;
        int head = ((GroupRecord) list.getAdapter().getItem(0)).kind == 1 ? 1 : 0;
        View row = list.getAdapter().getView(head, list.getAdapter().getView(1 - head, null, list), list);
        assertEquals(app.getString(R.string.sbb_mla) + "|" + app.getString(R.string.sbb_pmb) + "|" + app.getString(R.string.sbb_pmt),
                shown(row, new StringBuilder()).toString());
    }

    /** The non-empty texts a row shows (every parent visible), joined by '|'. */
    private static StringBuilder shown(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return b;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            b.append(b.length() == 0 ? "" : "|").append(((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shown(((android.view.ViewGroup) v).getChildAt(i), b);
        return b;
    }

    /** Names of the pattern rows (kind 1) a tab's list shows. */
    private static String listed(ListView list) {
        assertEquals(View.VISIBLE, list.getVisibility());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GroupRecord r = (GroupRecord) list.getAdapter().getItem(i);
            if (r.kind == 1) b.append(b.length() == 0 ? "" : "|").append(r.name);
        }
        return b.toString();
    }
}
