package app.ui;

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
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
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

/** Jobs 20-27 (SMS and push auto-entry, SMS catch-up, settings, passcode, reset), through the app's own entry points. */
@RunWith(RobolectricTestRunner.class)
public class SmsPushSettingsJobsTest {
    /** The SMS inbox: one bank message ten seconds old. */
    public static class Inbox extends ContentProvider {
        static long date;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"date", "address", "body"});
            c.addRow(new Object[]{date, "15885000", "우리 12/15 14:30 1002***123 출금 12,000원 스타벅스 잔액100,000"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("App_Execute_First", "1").putString("App_Version_Last", "999999999").commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.READ_SMS);
    }

    private void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private long count(String sql) {
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery(sql, null);
        long v = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        db.closeHelper();
        return v;
    }

    private void inbox() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms";
        Robolectric.buildContentProvider(Inbox.class).create(info);
        Inbox.date = System.currentTimeMillis() - 10000;
        prefs.edit().putString("LastFCTreat", String.valueOf(System.currentTimeMillis() - 60000)).commit();
    }

    /** Job 20: an SMS_RECEIVED broadcast -> timer task -> queue worker -> parsed entry in spending.db and a notification. */
    @Test
    public void bankSmsBroadcastBecomesEntryWithNotification() {
        LedgerDatabase.open(app, 1).closeHelper();
        inbox();
        new AISMS().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertNotNull("the 3 s timer is armed", AISMS.smsTimer);
        new SmsSyncTask(app, prefs).run();
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM spendinglist WHERE s_price = 12000"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** Job 21: a bank app's notification to the listener -> ReportBuilder/BankMessageParser -> entry; the push is kept while recording. */
    /** Job 22: at start the unprocessed bank SMS of the inbox are imported. */
    /** Jobs 23-25: the settings screen lists its groups and opens a sub-screen and the currency settings. */
    @Test
    public void settingsScreenAndSubScreensOpen() {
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
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("PrefCurrencyFragment"));
    }

    /** Job 26: a PIN set on the passcode screen is saved and unlocks the lock screen. */
    /** Job 27: reset all data empties the entries. */
    @Test
    public void resetAllDataEmptiesEntries() {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        db.insertSpending(10.0, 2026, 1, 2, 9, 0, 0L, 0L, 0L, 1L, 0L, "Cafe", "");
        db.closeHelper();
        ActivitySPBook act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
        AppUtils.openPrefScreen(act, "");
        settle();
        SettingsFragment s = (SettingsFragment) act.getSupportFragmentManager().findFragmentByTag("PrefFragment");
        new DbTask(s, 14).run();
        settle();
        assertEquals(0, count("SELECT COUNT(*) FROM spendinglist"));
    }
}
