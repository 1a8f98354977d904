package com.braleria.spbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.data.FileTaskHelper;
import app.ui.ActivityNavigator;
import app.ui.AesCipher;
import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.AutoCateKeywordFragment;
import app.ui.BudgetStore;
import app.ui.ContentFragment;
import app.ui.FavoriteOption;
import app.ui.JobTestSupport;
import app.ui.MenuFragment;
import app.ui.MenuRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Launch, first run, drawer rows, back key and passcode, through the launched ActivitySPBook. */
@RunWith(RobolectricTestRunner.class)
public class StartNavJobsTest extends JobTestSupport {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
    }

    private AlertDialogFragment topDialog() {
        return dialog(act, 0);
    }

    private MenuFragment menu() {
        return (MenuFragment) act.getSupportFragmentManager().findFragmentByTag("MenuFragment");
    }

    private Fragment tag(String t) {
        Fragment f = act.getSupportFragmentManager().findFragmentByTag(t);
        return f != null && f.isAdded() ? f : null;
    }

    /** Clicks the drawer row with this id as a user would, with the drawer open; the drawer then closes. */
    private void clickRow(int id) {
        tapRow(id);
        MenuFragment m = menu();
        m.drawerLayout.closeDrawer(m.navigationView, false);
        settle();
    }

    /** Opens the drawer and taps the row with this id; the drawer stays open. */
    private void tapRow(int id) {
        MenuFragment m = menu();
        m.drawerLayout.openDrawer(m.navigationView, false);
        ListView list = (ListView) m.getView();
        for (int i = 0; i < m.displayRows.size(); i++) {
            if (((MenuRow) m.displayRows.get(i)).id == id && ((MenuRow) m.displayRows.get(i)).rowType != 0) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.listrow_menu_overall).performClick();
                break;
            }
        }
    }

    private void back() {
        act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Robolectric draws no frames: runs the drawer's slide as frames would (clock forward, computeScroll). */
    private void frames() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            menu().drawerLayout.computeScroll();
        }
    }

    /** The first run shows the welcome dialog, then asks for SMS and then for notifications. */
    @Test
    public void firstRunWelcomesThenAsksSmsThenNotifications() {
        launch();
        AlertDialogFragment welcome = topDialog();
        assertNotNull(welcome);
        assertTrue(showsText(welcome.requireView(), act.getString(R.string.hlp_fhm)));
        ShadowActivity sa = shadowOf(act);
        for (int i = 0; i < 4 && sa.getLastRequestedPermission() == null; i++) {
            topDialog().requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
            settle();
        }
        ShadowActivity.PermissionsRequest sms = sa.getLastRequestedPermission();
        assertNotNull(sms);
        assertEquals(0, sms.requestCode);
        assertEquals("android.permission.RECEIVE_SMS", sms.requestedPermissions[0]);
        act.onRequestPermissionsResult(0, sms.requestedPermissions, new int[]{0, 0, 0, 0});
        settle();
        topDialog().requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        settle();
        ShadowActivity.PermissionsRequest notify = sa.getLastRequestedPermission();
        assertEquals(1, notify.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", notify.requestedPermissions[0]);
    }

    /** Cancel of the first-run SMS question (a button given no action) closes it and asks nothing. */
    @Test
    public void firstRunSmsCancelClosesDialog() {
        launch();
        for (int i = 0; i < 2; i++) {
            topDialog().requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
            settle();
        }
        AlertDialogFragment sms = topDialog();
        assertTrue(showsText(sms.requireView(), act.getString(R.string.sms_permission_title)));
        sms.requireView().findViewById(R.id.cvadialog_layout_button_nega).performClick();
        settle();
        assertFalse(sms.isAdded());
        assertNull(topDialog());
        assertNull(shadowOf(act).getLastRequestedPermission());
    }

    /** A top drawer row opens its screen; an item row stays behind the install check (empty tables: it fails closed). */
    @Test
    public void drawerSettingsOpensAndCheckedRowFailsClosed() {
        notFirstRun();
        launch();
        clickRow(1);
        assertNotNull(tag("PrefFragment"));
        back();
        assertNull(tag("PrefFragment"));
        clickRow(9);
        assertNull(tag("CalculatorFragment"));
        assertNotNull(topDialog());
    }

    /** The backup/restore row offers its choices; data management opens its settings page as the drawer closes. */
    @Test
    public void backupRowChoiceOpensDataManageAfterDrawerCloses() {
        notFirstRun();
        launch();
        tapRow(4);
        settle();
        ListView choices = topDialog().listView;
        assertEquals(4, choices.getAdapter().getCount());
        choices.getAdapter().getView(3, null, choices).findViewById(R.id.cvadialog_listrow_layout).performClick();
        settle();
        assertNull(tag("PrefFragment"));
        frames();
        assertEquals("Data_Manage", tag("PrefFragment").requireArguments().getString("PrefKey"));
    }

    /** Back closes the open drawer, leaves a sub-screen, then on the main screen shows the exit hint. */
    @Test
    public void backClosesDrawerLeavesSubScreenThenHintsExit() {
        notFirstRun();
        launch();
        act.setCreateTime(System.currentTimeMillis() - 5000L);
        MenuFragment m = menu();
        m.drawerLayout.openDrawer(m.navigationView, false);
        back();
        frames();
        assertFalse(m.drawerLayout.isDrawerOpen(m.navigationView));
        clickRow(1);
        assertNotNull(tag("PrefFragment"));
        back();
        assertNull(tag("PrefFragment"));
        assertNotNull(tag("ContentFragment"));
        back();
        assertEquals(act.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        back();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SPB_WOULDYOU_CONTROL", false));
        assertTrue(showsText(topDialog().requireView(), act.getString(R.string.hlp_uct)));
        assertFalse(act.isFinishing());
        topDialog().requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        settle();
        assertEquals("UserCustom_Control", tag("PrefFragment").requireArguments().getString("PrefKey"));
    }

    /** Once the exit question was asked, two quick backs on the main screen leave the app. */
    @Test
    public void doubleBackExitsOnceAsked() {
        notFirstRun();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SPB_WOULDYOU_CONTROL", true).commit();
        launch();
        act.setCreateTime(System.currentTimeMillis() - 5000L);
        back();
        assertFalse(act.isFinishing());
        back();
        assertTrue(act.isFinishing());
    }

    /** A sub-screen locks the drawer shut behind a back arrow that leaves it; the main screen unlocks it. */
    @Test
    public void subScreenLocksDrawerAndBackArrowLeaves() {
        notFirstRun();
        launch();
        clickRow(1);
        MenuFragment m = menu();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, m.drawerLayout.getDrawerLockMode(m.navigationView));
        assertFalse(m.drawerToggle.isDrawerIndicatorEnabled());
        ViewGroup bar = act.findViewById(R.id.ToolbarLayout);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        settle();
        assertNull(tag("PrefFragment"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, m.drawerLayout.getDrawerLockMode(m.navigationView));
        assertTrue(m.drawerToggle.isDrawerIndicatorEnabled());
    }

    /** On the expense tab, back first returns a switched list mode to the default and stays. */
    @Test
    public void backOnExpenseTabRestoresDefaultModeFirst() {
        notFirstRun();
        launch();
        act.setCreateTime(System.currentTimeMillis() - 5000L);
        ContentFragment c = (ContentFragment) tag("ContentFragment");
        c.getDailyPage().requireView().findViewById(R.id.bt_clmode).performClick();
        settle();
        assertEquals(2, BudgetStore.getInstance().getExpenseMode(act));
        int toasts = ShadowToast.shownToastCount();
        back();
        assertEquals(1, BudgetStore.getInstance().getExpenseMode(act));
        assertEquals(toasts, ShadowToast.shownToastCount());
        back();
        assertEquals(act.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
    }

    /** After the notification answer the closing prompt offers push input; its button opens that screen. */
    @Test
    public void notificationAnswerLeadsToPushInputPrompt() {
        notFirstRun();
        launch();
        act.onRequestPermissionsResult(1, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        settle();
        AlertDialogFragment prompt = topDialog();
        assertTrue(showsText(prompt.requireView(), act.getString(R.string.prh_aga)));
        prompt.requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        settle();
        assertNotNull(tag("PrefPushOnFragment"));
    }

    /** A launch after an upgrade shows the news dialog (not the welcome) and stores the new version. */
    @Test
    public void upgradeLaunchShowsNewsAndStoresVersion() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "1").commit();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2L);
        launch();
        assertTrue(showsDialog(R.string.dlg_news_title));
        assertFalse(showsDialog(R.string.hlp_fhm));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("App_Version_Last", ""));
    }

    private boolean showsDialog(int textRes) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null && showsText(f.getView(), act.getString(textRes))) return true;
        }
        return false;
    }

    /** A later launch asks for SMS only while it is neither granted nor once denied. */
    @Test
    public void laterLaunchAsksSmsOnlyWhileUnanswered() {
        notFirstRun();
        launch();
        assertTrue(showsDialog(R.string.sms_permission_title));
        String[] sms = {"android.permission.RECEIVE_SMS", "android.permission.RECEIVE_MMS", "android.permission.RECEIVE_WAP_PUSH", "android.permission.READ_SMS"};
        act.onRequestPermissionsResult(0, sms, new int[]{-1, -1, -1, -1});
        settle();
        BudgetStore.instance = null;
        launch();
        assertFalse(showsDialog(R.string.sms_permission_title));
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("pref_permission_sms_denied").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(sms);
        BudgetStore.instance = null;
        launch();
        assertFalse(showsDialog(R.string.sms_permission_title));
    }

    /** A launch asking for a screen (system intent) shows the passcode screen first, carrying that screen on. */
    @Test
    public void startScreenIntentGoesThroughPasscode() {
        notFirstRun();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ispassword", true)
                .putString("EncryptMainPass", new AesCipher().encrypt("KEY_PLACEHOLDER_0123456789ABCDEF", "1234")).commit();
        ctl = Robolectric.buildActivity(ActivitySPBook.class, new android.content.Intent(app, ActivitySPBook.class)
                .putExtra("com.braleria.spbook.startfragment", 250)).setup();
        act = ctl.get();
        settle();
        Fragment pass = tag("PasswordFragment");
        assertNotNull(pass);
        assertEquals(250, pass.requireArguments().getInt("NextFragment"));
        assertNull(tag("BalanceFragment"));
    }

    /** With a passcode set, coming back after a long pause shows the passcode screen. */
    @Test
    public void passcodeScreenOnReturnAfterPause() {
        notFirstRun();
        launch();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ispassword", true)
                .putString("EncryptMainPass", new AesCipher().encrypt("KEY_PLACEHOLDER_0123456789ABCDEF", "1234")).commit();
        ctl.pause();
        act.setLastPauseTime(System.currentTimeMillis() - 30000L);
        ctl.resume();
        settle();
        assertNotNull(tag("PasswordFragment"));
    }

    /** Keyword rules (JobDispatcher 8): saving a new rule closes its dialog and the reloaded list shows it. */
    @Test
    public void keywordRuleSaveClosesDialogAndListsIt() {
        notFirstRun();
        launch();
        AppUtils.openScreen(act, 108);
        settle();
        AutoCateKeywordFragment f = (AutoCateKeywordFragment) tag("PrefAutoCateKeywordFragment");
        AutoCateKeywordFragment.showEditDialog(f, -1);
        settle();
        AlertDialogFragment d = topDialog();
        ((TextView) d.requireView().findViewById(R.id.dialog_autocatekeyword_keyword)).setText("Bakery");
        d.requireView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        settle();
        assertFalse(d.isAdded());
        boolean listed = false;
        for (FavoriteOption o : f.items) listed |= "Bakery".equals(o.keyword);
        assertTrue(listed);
    }

    /** Answers the document picker the app just launched with this file. */
    private void pick(java.io.File file) {
        android.net.Uri uri = android.net.Uri.parse("content://spbook.test.pick/" + file.getName());
        shadowOf(act.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try { return new java.io.FileInputStream(file); } catch (java.io.IOException e) { throw new RuntimeException(e); }
        });
        android.content.Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(req, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
        settle(); // the copy, then the check on its own worker
        settle();
    }

    /** Restore from a file (JobDispatcher 11): a picked file that is no database is refused and nothing is restored. */
    @Test
    public void pickedFileThatIsNoBackupIsRefused() throws Exception {
        notFirstRun();
        launch();
        java.io.File text = java.io.File.createTempFile("notes", ".txt");
        java.nio.file.Files.write(text.toPath(), "not a backup".getBytes());
        long before = app.getDatabasePath("spending.db").length();
        ActivityNavigator.launchOpenDocument(act, false);
        pick(text);
        assertTrue(showsText(topDialog().requireView(), act.getString(R.string.dhb_ive).replace("%s", act.getString(R.string.app_name))));
        assertFalse(new java.io.File(act.getCacheDir(), "clevmoney.tmp").exists());
        assertEquals(before, app.getDatabasePath("spending.db").length());
    }

    /** E-mail a backup (JobDispatcher 12): a picked database opens the share chooser with the mail carrying it. */
    @Test
    public void pickedBackupOpensMailChooser() {
        notFirstRun();
        launch();
        ActivityNavigator.fileTaskHelper = new FileTaskHelper();
        act.getActivityLauncher4().launch(new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT));
        pick(app.getDatabasePath("spending.db"));
        android.content.Intent started;
        do started = shadowOf(act).getNextStartedActivity();
        while (started != null && !android.content.Intent.ACTION_CHOOSER.equals(started.getAction()));
        assertNotNull(started);
        android.content.Intent mail = started.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
    }
}
