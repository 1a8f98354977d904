package app.ui;

import static app.ui.JobTestSupport.count;
import static app.ui.JobTestSupport.notFirstRun;
import static app.ui.JobTestSupport.pick;
import static app.ui.JobTestSupport.press;
import static app.ui.JobTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import app.db.LedgerDatabase;
import com.braleria.spbook.AIPush;
import com.braleria.spbook.AISMS;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS and push auto-entry, SMS catch-up, settings, passcode, reset, through the app's own entry points. */
@RunWith(RobolectricTestRunner.class)
public class SmsPushSettingsJobsTest {
    /** The SMS inbox: its rows (date, address, body), newest first. */
    public static class Inbox extends ContentProvider {
        static final java.util.ArrayList<Object[]> rows = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"date", "address", "body"});
            for (int i = rows.size() - 1; i >= 0; i--) c.addRow(rows.get(i));
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private SharedPreferences prefs;

    /** The parser and SMS queue workers here take longer than the other jobs' loaders. */
    private static void settle() {
        JobTestSupport.settle(60, 20);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        notFirstRun();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.READ_SMS);
    }

    private ActivitySPBook settingsOpen() {
        ActivitySPBook act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        AppUtils.openPrefScreen(act, "");
        settle();
        return act;
    }

    private SettingsFragment settings(ActivitySPBook act) {
        return (SettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefFragment");
    }

    private void postPush(String pkg, String title, String text) {
        Notification n = new Notification.Builder(app, "x").setContentTitle(title).setContentText(text).build();
        AIPush push = Robolectric.buildService(AIPush.class).create().get();
        push.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null,
                System.currentTimeMillis()));
        settle();
    }

    /** A bank SMS that has just come in. */
    private void sms(String sender, String body) {
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        Inbox.rows.add(new Object[]{System.currentTimeMillis() - 5, sender, body});
    }

    private void inbox() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms";
        Robolectric.buildContentProvider(Inbox.class).create(info);
        Inbox.rows.clear();
        sms("15885000", "우리 12/15 14:30 1002***123 출금 12,000원 스타벅스 잔액100,000");
        prefs.edit().putString("LastFCTreat", String.valueOf(System.currentTimeMillis() - 60000)).commit();
    }

    /** An SMS_RECEIVED broadcast -> timer task -> queue worker -> parsed entry in spending.db and a notification. */
    @Test
    public void bankSmsBroadcastBecomesEntryWithNotification() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        new AISMS().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertNotNull("the 3 s timer is armed", AISMS.smsTimer);
        topics.SmsHelper.cancelTimer();
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
        assertEquals(1, count("SELECT COUNT(*) FROM cardlist WHERE d_name = '우리은행' AND _id IN (SELECT CAST(s_card AS INTEGER) FROM spendinglist WHERE s_price = 12000)"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** A bank app's notification to the listener -> ReportBuilder/BankMessageParser -> entry; the push is kept while recording. */
    @Test
    public void bankPushBecomesEntryAndIsKept() {
        LedgerDatabase.open(app, 1).closeHelper();
        prefs.edit().putBoolean("BP_IsPRec", true).commit();
        postPush("kr.co.busanbank.dongbaek", "동백전", "스타벅스에서 12,000원 결제했어요");
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
        assertTrue(prefs.getString(BeforePushFragment.BP_List[9], "").contains("kr.co.busanbank.dongbaek"));
    }

    /** A ledger kept in won, as a user of these banks has it (a fresh one takes the device country's currency). */
    private void krwLedger() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.savePreference("UsingCurrency", "KRW");
        db.closeHelper();
    }

    /** A push recorded while the main screen is open shows in the expense tab's total at once. */
    @Test
    public void pushEntryShowsInOpenExpenseTab() {
        krwLedger();
        ActivitySPBook act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        postPush("kr.co.busanbank.dongbaek", "동백전", "스타벅스에서 12,000원 결제했어요");
        assertEquals("12000", ((android.widget.TextView) act.findViewById(R.id.bt_moneysum)).getText().toString().replaceAll("[^0-9]", ""));
    }

    /** A push of an excluded app makes no entry; its row in the previous-push browser runs the parse test, which offers to lift the exclusion. */
    @Test
    public void excludedAppPushSkippedAndBrowserLiftsExclusion() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.setNoaiApp("kr.co.busanbank.dongbaek", true);
        db.closeHelper();
        prefs.edit().putBoolean("BP_IsPRec", true).commit();
        postPush("kr.co.busanbank.dongbaek", "동백전", "스타벅스에서 12,000원 결제했어요");
        assertEquals(0, count("SELECT COUNT(*) FROM spendinglist"));
        ActivitySPBook act = settingsOpen();
        AppUtils.openScreen(act, 114);
        settle();
        ListView list = act.findViewById(R.id.txt_beforepush_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.listrow_beforepush_lin).performClick();
        settle();
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals(0, count("SELECT COUNT(*) FROM preference WHERE pref_name = 'noaisapp'"));
    }

    /** On return to the app the bank SMS that came in while it was away are imported, and both the income tab it opens and the expense tab show them. */
    @Test
    public void smsCatchUpOnReturnImportsInbox() throws InterruptedException {
        krwLedger();
        inbox();
        org.robolectric.android.controller.ActivityController<ActivitySPBook> c = Robolectric.buildActivity(ActivitySPBook.class).setup();
        settle();
        c.pause();
        Thread.sleep(20);
        Inbox.rows.clear();
        sms("15881688", "KB국민카드1234승인 홍*동 9,900원 일시불 12/15 14:30 스타벅스 누적1,234,000원");
        sms("15442100", "농협 입금150,000원 12/15 14:40 351-****-1234-56 홍길동 잔액150,000원");
        Thread.sleep(20);
        c.resume();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 9900"));
        assertEquals(1, count("SELECT COUNT(*) FROM earninglist WHERE e_price = 150000"));
        assertEquals("150000", ((android.widget.TextView) c.get().findViewById(R.id.bt_earn_moneysum)).getText().toString().replaceAll("[^0-9]", ""));
        JobTestSupport.click(c.get().findViewById(R.id.content_tab_button_a));
        assertEquals("9900", ((android.widget.TextView) c.get().findViewById(R.id.bt_moneysum)).getText().toString().replaceAll("[^0-9]", ""));
    }

    /** The settings screen lists its groups and opens a sub-screen and the currency settings, which show the ledger currency and, after a rates refresh, each rate as "1 code = n ledger currency". */
    @Test
    public void settingsScreenAndSubScreensOpen() throws Exception {
        ActivitySPBook act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        AppUtils.openPrefScreen(act, "");
        settle();
        SettingsFragment s = (SettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefFragment");
        assertNotNull(s);
        assertTrue(s.filteredItems.size() > 10);
        s.onItemClicked("General_Design");
        assertEquals("General_Design", s.currentScreen);
        assertTrue(s.filteredItems.size() >= 5);
        s.goBack();
        assertEquals("", s.currentScreen);
        s.onItemClicked("General_Currency");
        settle();
        CurrencySettingsFragment cur = (CurrencySettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefCurrencyFragment");
        assertNotNull(cur);
        // a rates refresh from the screen's menu (the rate source stand-in reads this file)
        java.io.File rates = java.io.File.createTempFile("rates", ".properties");
        java.nio.file.Files.writeString(rates.toPath(), "KRW=1300\n");
        System.setProperty("spbook.rates.file", rates.getPath());
        cur.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_pref_currency_refresh));
        settle();
        System.clearProperty("spbook.rates.file");
        java.util.Map<String, String> shown = new java.util.HashMap<>();
        for (int i = 0; i < cur.prefList.getAdapter().getCount(); i++) {
            shown.put(((PrefItem) cur.prefList.getAdapter().getItem(i)).key, ((android.widget.TextView) cur.prefList.getAdapter()
                    .getView(i, null, cur.prefList).findViewById(R.id.cvapref_list_item_summary)).getText().toString());
        }
        assertEquals(BudgetStore.getInstance().currency.getCurrencyCode(), shown.get("Currency_Name"));
        assertEquals("1 KRW = 0.00077 USD", shown.get("Rate_KRW"));
    }

    /** The check image a settings row shows, 0 when the row isn't listed. */
    private int switchShown(SettingsFragment s, String key) {
        for (int i = 0; i < s.prefList.getAdapter().getCount(); i++) {
            if (((PrefItem) s.prefList.getAdapter().getItem(i)).key.equals(key)) {
                android.widget.ImageView v = s.prefList.getAdapter().getView(i, null, s.prefList).findViewById(R.id.cvapref_list_item_switch);
                return shadowOf(v.getDrawable()).getCreatedFromResId();
            }
        }
        return 0;
    }

    /** Switch rows stay listed and show their state (SMS input, keyword rules); the report row lists the sources. */
    @Test
    public void switchRowsStayListedWithTheirState() {
        ActivitySPBook act = settingsOpen();
        SettingsFragment s = settings(act);
        assertEquals(R.drawable.ic_chk_y, switchShown(s, "AutoInput_SMS"));
        s.onItemClicked("AutoInput_Report");
        settle();
        ListView rows = top(act, R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        assertEquals(2, rows.getAdapter().getCount());
        press(act, R.id.cvadialog_layout_button_nega);
        s.onItemClicked("AutoInput_SMS");
        settle();
        pick(act, 1);
        assertEquals(R.drawable.ic_chk_n, switchShown(s, "AutoInput_SMS"));
        s.onItemClicked("UserCustom_AutoCate");
        assertEquals(R.drawable.ic_chk_y, switchShown(s, "UCT_CustomKeyword"));
    }

    /** The first start makes the default categories and the ledger currency, once. */
    @Test
    public void firstStartMakesDefaultCategoriesOnce() {
        Robolectric.buildActivity(ActivitySPBook.class).setup();
        settle();
        long made = count("SELECT COUNT(*) FROM catelist");
        assertTrue(made > 0 && count("SELECT COUNT(*) FROM ecatelist") > 0);
        assertEquals(1, count("SELECT COUNT(*) FROM preference WHERE pref_name = 'UsingCurrency' AND pref_data <> ''"));
        BudgetStore.instance = null;
        Robolectric.buildActivity(ActivitySPBook.class).setup();
        settle();
        assertEquals(made, count("SELECT COUNT(*) FROM catelist"));
    }

    /** A first start on a Serbian SIM makes the dinar the ledger currency. */
    @Test
    public void firstStartInSerbiaUsesDinar() {
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("rs");
        Robolectric.buildActivity(ActivitySPBook.class).setup();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM preference WHERE pref_name = 'UsingCurrency' AND pref_data = 'RSD'"));
    }

    /** The push screen (notification access granted) lists an app typed into its add dialog and removes it from its row. */
    /** The push screen (notification access granted) shows its row titles, lists an app typed into its add dialog and removes it from its row. */
    @Test
    public void pushAppListAddsAndRemovesApp() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.braleria.spbook.AIPush");
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("AutoInput_Push");
        settle();
        PushOnFragment f = (PushOnFragment) act.getSupportFragmentManager().findFragmentByTag("PrefPushOnFragment");
        assertNotNull(f);
        assertEquals("Notification access", ((android.widget.TextView) act.findViewById(R.id.btn_preference_pushon_item_on_title)).getText().toString());
        act.findViewById(R.id.fab_preference_pushon).performClick();
        settle();
        press(act, R.id.cvadialog_layout_button_posi);
        ((EditText) top(act, R.id.gettext_edit).requireView().findViewById(R.id.gettext_edit)).setText("com.kbcard.kbkookmincard");
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals(1, f.items.size());
        f.appList.getAdapter().getView(0, null, f.appList).findViewById(R.id.pushapp_overall).performClick();
        settle();
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals(0, count("SELECT COUNT(*) FROM preference WHERE pref_name = 'noaisapp'"));
    }

    /** A row of the previous-SMS browser runs the parse test, whose report holds the parsed entry. */
    @Test
    public void previousSmsRowParseTestReportsEntry() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        ActivitySPBook act = settingsOpen();
        AppUtils.openScreen(act, 111);
        settle();
        ListView list = act.findViewById(R.id.list_beforesms);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        Intent report = shadowOf(act).getNextStartedActivity();
        assertNotNull(report);
        String text = report.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("KRW_12000"));
    }

    /** A keyword rule added on the auto-category screen gives a bank SMS recorded later its category. */
    @Test
    public void keywordRuleCategorisesRecordedSms() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long cafe = db.insertCategory(1, 0L, "Cafe");
        db.insertEcategory(0, 0L, "Salary");
        db.closeHelper();
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("UCT_CustomKeyword");
        settle();
        act.findViewById(R.id.fab_preference_autocatekeyword).performClick();
        settle();
        pick(act, 0);
        ((EditText) top(act, R.id.dialog_autocatekeyword_keyword).requireView().findViewById(R.id.dialog_autocatekeyword_keyword)).setText("스타벅스");
        top(act, R.id.dialog_autocatekeyword_cate).requireView().findViewById(R.id.dialog_autocatekeyword_cate).performClick();
        settle();
        pick(act, 1);
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals(cafe, count("SELECT fo_drzc FROM favoptionlist WHERE fo_kind = 'acexp' AND fo_title = '스타벅스'"));
        inbox();
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(cafe, count("SELECT s_cate FROM spendinglist WHERE s_price = 12000"));
    }

    /** A currency chosen in the currency settings is stored, and so is a rate typed for another currency. */
    @Test
    public void currencyChosenAndRateStored() {
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("General_Currency");
        settle();
        CurrencySettingsFragment f = (CurrencySettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefCurrencyFragment");
        f.onItemClicked("Currency_Name");
        settle();
        ListView list = f.listView;
        ((EditText) top(act, R.id.dialog_searchlist_search_edit).requireView().findViewById(R.id.dialog_searchlist_search_edit)).setText("Korean");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("KRW", ((SearchKeyword) list.getAdapter().getItem(0)).code);
        press(act, R.id.dialog_searchlist_search_clear_btn);
        assertEquals(app.getResources().getStringArray(R.array.spb_curlist).length, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchKeyword && ((SearchKeyword) item).code.equals("USD")) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.listrow_currency_chooser).performClick();
            }
        }
        settle();
        assertEquals("USD", BudgetStore.getInstance().currency.getCurrencyCode());
        CurrencyRateItem rate = f.rateItems.get(0);
        f.onItemClicked("Rate_" + rate.code);
        settle();
        ((EditText) top(act, R.id.currency_se_edt).requireView().findViewById(R.id.currency_se_edt)).setText("2");
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals("0.50000000", prefs.getString("NowRate_" + rate.code, ""));
    }

    /** Rule under job 20: a bank's withdrawal SMS becomes an expense and its deposit SMS an income. */
    @Test
    public void bankWithdrawalIsExpenseAndDepositIsIncome() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        Inbox.rows.clear();
        sms("15442100", "농협 출금12,000원 12/15 14:30 351-****-1234-56 스타벅스 잔액100,000원");
        sms("15442100", "농협 입금50,000원 12/15 14:40 351-****-1234-56 홍길동 잔액150,000원");
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
        assertEquals(1, count("SELECT COUNT(*) FROM earninglist WHERE e_price = 50000"));
    }

    /** Rule under job 20: a card's cancellation SMS removes the entry its approval made. */
    @Test
    public void cardCancelSmsRemovesApprovedEntry() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        Inbox.rows.clear();
        sms("15881688", "KB국민카드1234승인 홍*동 12,000원 일시불 12/15 14:30 스타벅스 누적1,234,000원");
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
        sms("15881688", "KB국민카드1234취소 홍*동 12,000원 일시불 12/15 14:31 스타벅스 누적1,222,000원");
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(0, count("SELECT COUNT(*) FROM spendinglist"));
    }

    /** Rule under job 20: an instalment approval is split into one row a month that add up to the price. */
    @Test
    public void instalmentSmsMakesOneRowPerMonth() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        Inbox.rows.clear();
        sms("15881688", "KB국민카드1234승인 홍*동 300,000원 03개월 12/15 14:30 전자랜드 누적1,234,000원");
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(3, count("SELECT COUNT(*) FROM spendinglist"));
        assertEquals(300000, count("SELECT SUM(s_price) FROM spendinglist"));
    }

    /** Rule under job 20: a batch undone for its duplicates takes an instalment's later months with it. */
    @Test
    public void undoneBatchLeavesNoInstalmentMonths() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist"));
        // Read half an hour late: the bank's resent withdrawal is a duplicate, so the batch is undone.
        long now = System.currentTimeMillis();
        Inbox.rows.clear();
        Inbox.rows.add(new Object[]{now - 1800000, "15885000", "우리 12/15 14:30 1002***123 출금 12,000원 스타벅스 잔액100,000"});
        Inbox.rows.add(new Object[]{now - 1700000, "15881688", "KB국민카드1234승인 홍*동 300,000원 03개월 12/15 14:30 전자랜드 누적1,234,000원"});
        prefs.edit().putString("LastFCTreat", String.valueOf(now - 3600000)).commit();
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist"));
    }

    /** Rule under job 20: a foreign-currency charge is recorded in the ledger's currency at the stored rate. */
    @Test
    public void foreignCurrencySmsConvertedAtStoredRate() {
        krwLedger();
        inbox();
        Inbox.rows.clear();
        prefs.edit().putString("NowRate_KRW", "1300").putString("NowRate_USD", "1").commit();
        sms("6591234567", "Card ending 1234 used at AMAZON, USD 12.50, 15/12/26, 14:30");
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(16250, count("SELECT s_price FROM spendinglist WHERE s_where = 'AMAZON'"));
    }

    /** Rule under job 21: an approval push of a card app layout parsed in the parser's own switch is recorded. */
    @Test
    public void cardAppApprovalPushRecorded() {
        LedgerDatabase.open(app, 1).closeHelper();
        postPush("com.hanaskcard.paycla", "하나카드", "하나머니 결제 12/15 14:30 승인 12,000원 스타벅스");
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
    }

    /** SMS input switched off in the settings makes a bank SMS broadcast start no import. */
    @Test
    public void smsInputSwitchedOffIgnoresBroadcast() {
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("AutoInput_SMS");
        settle();
        pick(act, 1);
        assertTrue(!prefs.getBoolean("SPB_FETU_SMSAUTOONSW", true));
        AISMS.smsTimer = null;
        new AISMS().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertTrue(AISMS.smsTimer == null);
    }

    /** A theme chosen in the display settings' theme dialog is stored. */
    @Test
    public void themeChosenInSettingsDialogIsStored() {
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("General_Design");
        settings(act).onItemClicked("DSG_Theme_Theme");
        settle();
        pick(act, 2);
        assertEquals("2", prefs.getString("spb_theme", "1"));
    }

    /** A PIN set on the passcode screen is saved and unlocks the lock screen. */
    @Test
    public void pinSetOnKeypadLocksAndUnlocksAtStart() {
        ActivitySPBook act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        AppUtils.openPrefScreen(act, "");
        settle();
        ((SettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefFragment")).onItemClicked("Pass_Switch");
        settle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("PasswordFragment"));
        type(act, R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud);
        type(act, R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud);
        assertTrue(PasscodeFragment.isPasswordSet(app));

        BudgetStore.instance = null;
        ActivitySPBook again = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        PasscodeFragment lock = (PasscodeFragment) again.getSupportFragmentManager().findFragmentByTag("PasswordFragment");
        assertNotNull("locked at start", lock);
        type(again, R.id.passwordinput_bui, R.id.passwordinput_bui, R.id.passwordinput_bui, R.id.passwordinput_bui);
        assertTrue("a wrong PIN keeps it locked", lock.isAdded());
        type(again, R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud);
        assertTrue("the right PIN unlocks", !lock.isAdded());
    }

    /** The keypad's clear key empties the digits typed so far; the PIN typed after it is the one saved. */
    @Test
    public void pinClearKeyStartsEntryAgain() {
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("Pass_Switch");
        settle();
        type(act, R.id.passwordinput_bui, R.id.passwordinput_bui, R.id.passwordinput_bul);
        assertEquals("", ((android.widget.TextView) act.findViewById(R.id.passwordinput_ana)).getText().toString());
        type(act, R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud);
        type(act, R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud);
        assertTrue(PasscodeFragment.isPasswordSet(app));
    }

    private void type(ActivitySPBook act, int... keys) {
        for (int key : keys) {
            act.findViewById(key).performClick();
        }
        settle();
    }

    /** The app info screen opens from the settings, and its licences link opens the licences screen. */
    @Test
    public void appInfoAndLicencesOpen() {
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("App_Info");
        settle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("AppInfoFragment"));
        act.findViewById(R.id.txt_appinfo_opensource).performClick();
        settle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("OSLFragment"));
    }

    /** Reset all data, confirmed by typing the confirmation word, empties the entries. */
    @Test
    public void resetAllDataEmptiesEntries() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(10.0, 2026, 1, 2, 9, 0, 0L, 0L, 0L, 1L, 0L, "Cafe", "");
        db.closeHelper();
        ActivitySPBook act = settingsOpen();
        settings(act).onItemClicked("Data_Init");
        settle();
        press(act, R.id.cvadialog_layout_button_posi);
        ((EditText) top(act, R.id.initdialog_edit).requireView().findViewById(R.id.initdialog_edit)).setText(act.getString(R.string.pre_dbm));
        press(act, R.id.cvadialog_layout_button_posi);
        assertEquals(0, count("SELECT COUNT(*) FROM spendinglist"));
    }
}
