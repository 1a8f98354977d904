/*
 * Robolectric tests that drive whole user flows through the app's real activities: automatic and
 * picked-file backups, Drive backup, restore and pruning, income export, subscription and premium,
 * consent, help search, remote config and ad fallbacks. Each test builds activities and then idles
 * the main looper again and again (settleUntil) until work handed to other threads has come back.
 * It then checks the effect in the database, shared preferences, files or views. setUp resets
 * shared static state and tearDown clears the Drive folder property, so one test's state does not
 * leak into the next.
 */
package app.ui;

import static app.ui.JobTestSupport.click;
import static app.ui.JobTestSupport.content;
import static app.ui.JobTestSupport.dialog;
import static app.ui.JobTestSupport.networkUp;
import static app.ui.JobTestSupport.notFirstRun;
import static app.ui.JobTestSupport.pick;
import static app.ui.JobTestSupport.press;
import static app.ui.JobTestSupport.settle;
import static app.ui.JobTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.braleria.spbook.ActivityConsent;
import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.db.LedgerDatabase;

/** Backup, Drive, income export, subscription, ads, consent, remote config, help, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class BackupPremiumAdsHelpJobsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static singletons survive between tests in the same JVM, so cached budgets and
        // subscription offerings are dropped before each one.
        BudgetStore.instance = null;
        PremiumManager.INSTANCE.offering = null;
        notFirstRun();
        LedgerDatabase.open(app, 1).closeHelper();
    }

    @org.junit.After
    public void tearDown() {
        // Clearing the Drive holder and the folder property keeps one test's Drive sign-in out of
        // the next test.
        ActivityNavigator.driveHolder = null;
        System.clearProperty(com.google.api.services.drive.Drive.DIR_PROPERTY);
    }

    /** Settles the main looper until done holds (steps on worker threads hop back to it), for at most ~10 s. */
    private static void settleUntil(java.util.function.BooleanSupplier done) {
        // The deadline uses the wall clock, so the loop ends after about 10 s even when done never
        // holds, and the assert below then fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets other threads post their results to the main looper before
                // the next idle pass.
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
        // done is checked once more after the loop, so a condition that became true on the last
        // pass still passes.
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    /** The main screen, once its start worker has put up the menu and the content. */
    private static com.braleria.spbook.ActivitySPBook launch(org.robolectric.android.controller.ActivityController<com.braleria.spbook.ActivitySPBook> ctl) {
        androidx.fragment.app.FragmentManager fm = ctl.get().getSupportFragmentManager();
        // Waiting for both fragment tags rather than just one keeps tests from acting on a
        // half-built main screen.
        settleUntil(() -> fm.findFragmentByTag("ContentFragment") != null && fm.findFragmentByTag("MenuFragment") != null);
        // A last settle runs any work the fragments queued while they were being attached.
        settle();
        return ctl.get();
    }

    private static com.braleria.spbook.ActivitySPBook launch() {
        // setup() takes the activity through create, start and resume before the wait begins.
        return launch(Robolectric.buildActivity(com.braleria.spbook.ActivitySPBook.class).setup());
    }

    /** The document picker's other side: names the picked document. */
    public static class Docs extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{u.getLastPathSegment()});
            return c;
        }
        /**
         * Only query matters to the flows; the other operations change nothing and report nothing
         * changed.
         */
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers the document picker that the app just launched with the file dir/name. */
    private static void pickDocument(android.app.Activity act, java.io.File dir, String name) {
        // The provider is registered under the authority used in the uri below, so the app can
        // resolve the picked document's display name.
        Robolectric.setupContentProvider(Docs.class, "spbook.test.docs");
        android.net.Uri uri = android.net.Uri.parse("content://spbook.test.docs/" + name);
        java.io.File file = new java.io.File(dir, name);
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(act.getContentResolver());
        // Reads and writes of the uri go to the real file in dir, so an export writes into that
        // file and a restore reads from it.
        resolver.registerInputStreamSupplier(uri, () -> {
            try { return new java.io.FileInputStream(file); } catch (java.io.IOException e) { throw new RuntimeException(e); }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            try { return new java.io.FileOutputStream(file); } catch (java.io.IOException e) { throw new RuntimeException(e); }
        });
        // The picker request may be started asynchronously, so the test waits until one activity
        // for result has been started before answering it.
        settleUntil(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        android.content.Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        // Answering the app's own request with RESULT_OK and the uri as data mimics the user
        // choosing that document.
        shadowOf(act).receiveResult(req, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
        settle();
    }

    /**
     * Counts the spendinglist rows whose s_where equals where; the tests put the entry's place
     * text there, and db.third is cast to the raw SQLiteDatabase so that DatabaseUtils can count.
     */
    private long spendingRows(String where) {
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        long n = android.database.DatabaseUtils.queryNumEntries((android.database.sqlite.SQLiteDatabase) db.third, "spendinglist",
                "s_where=?", new String[]{where});
        db.closeHelper();
        return n;
    }

    /** Waits for the showing dialog with this text, then presses its OK. */
    private static void confirm(androidx.fragment.app.FragmentActivity act, int textRes) {
        // Dialogs are matched by the text of a resource rather than by view id, because several
        // AlertDialogFragments can be showing at once.
        String text = act.getString(textRes);
        java.util.function.Supplier<AlertDialogFragment> find = () -> {
            AlertDialogFragment last = null;
            for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
                java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
                // Fragments that are not added, are being removed or have no view are skipped, so
                // a closing dialog with the same text is never pressed.
                if (f instanceof AlertDialogFragment && f.isAdded() && !f.isRemoving() && f.getView() != null)
                    f.getView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
                // The last match in fragment-manager order is kept and taken as the newest dialog.
                if (!found.isEmpty()) last = (AlertDialogFragment) f;
            }
            return last;
        };
        settleUntil(() -> find.get() != null);
        click(find.get().requireView().findViewById(R.id.cvadialog_layout_button_posi));
    }

    /** Taps a row of the newest list dialog. */
    private static void pickRow(androidx.fragment.app.FragmentActivity act, int position) {
        // The list's rows can be filled after the dialog appears, so the wait needs the adapter to
        // hold more than position rows before the tap.
        settleUntil(() -> {
            AlertDialogFragment d = dialog(act, R.id.cvadialog_layout_items);
            return d != null && ((android.widget.ListView) d.requireView().findViewById(R.id.cvadialog_layout_items)).getAdapter().getCount() > position;
        });
        pick(act, position);
    }

    /** An expense through tab 1's editor. */
    private void addExpense(com.braleria.spbook.ActivitySPBook main, String place) {
        // The count taken before the entry lets the final wait see the new row even when earlier
        // rows with the same place already exist.
        long before = spendingRows(place);
        content(main).selectTab(1);
        settle();
        click(content(main).fab);
        android.view.View form = top(main, R.id.entry_input_amount).requireView();
        click(form.findViewById(R.id.entry_input_amount));
        // Calculator keys are found by their view tags: the digits 1 and 2, then exe pressed
        // twice.
        for (String key : new String[]{"1", "2", "exe", "exe"})
            click(top(main, R.id.lay_cal_body_val).requireView().findViewWithTag(key));
        ((android.widget.TextView) form.findViewById(R.id.entry_input_place)).setText(place);
        // Saving may complete on a later looper pass, hence the wait on the row count rather than
        // an immediate check.
        press(main, R.id.cvadialog_layout_button_posi);
        settleUntil(() -> spendingRows(place) > before);
    }

    @Test
    public void job28_pauseKeepsTheThreeNewestAutoBackups() throws Exception {
        // Three old auto backups with a one-byte body are written first, their modification times
        // one day apart from a fixed base, so file 1 is the oldest.
        java.io.File docs = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        for (int i = 1; i <= 3; i++) {
            java.io.File old = new java.io.File(docs, "spending_2020010" + i + "_auto.db");
            java.nio.file.Files.write(old.toPath(), new byte[]{1});
            old.setLastModified(1577836800000L + i * 86400000L);
        }
        org.robolectric.android.controller.ActivityController<com.braleria.spbook.ActivitySPBook> ctl =
                Robolectric.buildActivity(com.braleria.spbook.ActivitySPBook.class).setup();
        addExpense(launch(ctl), "Kiosk");
        // Pausing the main screen writes a new auto backup; with three old files plus the new one,
        // only three may remain and the oldest must be the one removed.
        ctl.pause();
        java.util.List<String> left = java.util.Arrays.asList(docs.list((d, n) -> n.endsWith("_auto.db")));
        assertEquals(3, left.size());
        assertFalse(left.contains("spending_20200101_auto.db"));
    }

    @Test
    public void job28_pauseBackupRestoresAnEntryDeletedAfterIt() {
        org.robolectric.android.controller.ActivityController<com.braleria.spbook.ActivitySPBook> ctl =
                Robolectric.buildActivity(com.braleria.spbook.ActivitySPBook.class).setup();
        com.braleria.spbook.ActivitySPBook main = launch(ctl);
        addExpense(main, "Kiosk");
        assertEquals(1, spendingRows("Kiosk"));
        // The pause writes exactly one auto backup, which is later picked for the restore.
        ctl.pause();
        java.io.File docs = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        String[] backups = docs.list((d, n) -> n.endsWith("_auto.db"));
        assertEquals(1, backups.length);
        // The rows are then deleted straight through SQLite, bypassing the app, so only the
        // restore can bring the entry back.
        ctl.resume();
        settle();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ((android.database.sqlite.SQLiteDatabase) db.third).delete("spendinglist", null, null);
        db.closeHelper();
        assertEquals(0, spendingRows("Kiosk"));
        // The open-document picker is answered with the auto backup, and the dhb_ivi dialog that
        // follows is confirmed before the row count is checked.
        ActivityNavigator.launchOpenDocument(main, false);
        pickDocument(main, docs, backups[0]);
        confirm(main, R.string.dhb_ivi);
        assertEquals(1, spendingRows("Kiosk"));
    }

    @Test
    public void job28_exportSavesTheDatabaseIntoThePickedDocument() throws Exception {
        com.braleria.spbook.ActivitySPBook main = launch();
        // The create-document picker is answered with copy.db in an empty temp folder; the sbb_mga
        // toast marks the end of the copy.
        ActivityNavigator.launchCreateDocument(main, false);
        java.io.File out = java.nio.file.Files.createTempDirectory("docs").toFile();
        pickDocument(main, out, "copy.db");
        settleUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.sbb_mga)));
        assertTrue(new java.io.File(out, "copy.db").length() > 0);
        // Equal lengths with spending.db show that the whole database file was copied, not just
        // part of it.
        assertEquals(app.getDatabasePath("spending.db").length(), new java.io.File(out, "copy.db").length());
    }

    /** Network up, signed in to the Drive replacement (a local folder). */
    private java.io.File signInToDrive(android.app.Activity act) throws Exception {
        // A new temp folder for each sign-in keeps different tests' uploads apart; DIR_PROPERTY
        // tells the Drive client which folder to use.
        java.io.File dir = java.nio.file.Files.createTempDirectory("drive").toFile();
        System.setProperty(com.google.api.services.drive.Drive.DIR_PROPERTY, dir.getPath());
        networkUp();
        // A sign-in intent with the drive.file scope is built and a result read back, as a real
        // sign-in would do, before ActivityNavigator.signIn runs with a callback that does
        // nothing.
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(act, new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(
                new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.file")).build()).getSignInIntent();
        com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(new android.content.Intent());
        ActivityNavigator.signIn(act, false, account -> { });
        return dir;
    }

    @Test
    public void job29_driveBackupLandsInTheDriveFolder() throws Exception {
        ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        java.io.File dir = signInToDrive(act);
        // The upload runs off the main thread, so the test waits on the folder's file count.
        DriveFolderTask.lookUpAndUpload(act);
        // the folder (.meta) and one backup (.meta and .data)
        settleUntil(() -> dir.list().length >= 3);
        settle();
        String[] names = dir.list();
        // The property is cleared before the assert, so a failed assert does not leave it set.
        System.clearProperty(com.google.api.services.drive.Drive.DIR_PROPERTY);
        // A null listing counts as zero files, so a missing folder fails on the count rather than
        // with a NullPointerException.
        assertEquals(3, names == null ? 0 : names.length);
    }

    @Test
    public void job29_driveRestoreBringsBackAnEntryDeletedAfterTheBackup() throws Exception {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        // One Kiosk spending row is written before launch, so the uploaded backup contains it.
        db.insertSpending(12, 2026, 3, 4, 9, 0, 0L, 0L, 0L, 1L, 0L, "Kiosk", "");
        db.closeHelper();
        com.braleria.spbook.ActivitySPBook main = launch();
        java.io.File dir = signInToDrive(main);
        DriveFolderTask.lookUpAndUpload(main);
        // Exactly one .data file means one backup has finished uploading.
        settleUntil(() -> dir.list((d, n) -> n.endsWith(".data")).length == 1);
        settle();
        db = LedgerDatabase.open(app, 1);
        ((android.database.sqlite.SQLiteDatabase) db.third).delete("spendinglist", null, null);
        db.closeHelper();
        // startRestore lists the backups in a dialog; row 0 is the only backup there, and dhb_ivi
        // confirms the restore.
        DriveMenuAction.startRestore(main, () -> { });
        settle();
        pickRow(main, 0);
        confirm(main, R.string.dhb_ivi);
        System.clearProperty(com.google.api.services.drive.Drive.DIR_PROPERTY);
        assertEquals(1, spendingRows("Kiosk"));
    }

    @Test
    public void job29_driveAutoBackupKeepsTheFiveNewest() throws Exception {
        ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        java.io.File dir = signInToDrive(act);
        java.util.Set<String> seen = new java.util.HashSet<>();
        // The set of seen names grows by one each round, so each wait needs a .data name not yet
        // collected, e.g. round 3 waits for a third distinct backup.
        for (int i = 0; i < 6; i++) {
            DriveFolderTask.lookUpAndUpload(act);
            // each upload adds a new backup; the sixth then prunes the oldest
            settleUntil(() -> !seen.containsAll(java.util.Arrays.asList(dir.list((d, n) -> n.endsWith(".data")))));
            seen.addAll(java.util.Arrays.asList(dir.list((d, n) -> n.endsWith(".data"))));
        }
        // Pruning may finish after the sixth file appears, so the count of at most five is awaited
        // before asserting exactly five.
        settleUntil(() -> dir.list((d, n) -> n.endsWith(".data")).length <= 5);
        settle();
        String[] backups = dir.list((d, n) -> n.endsWith(".data"));
        System.clearProperty(com.google.api.services.drive.Drive.DIR_PROPERTY);
        assertEquals(5, backups.length);
    }

    @Test
    public void job29_autoBackupCycleChosenInSettingsIsStoredAndShown() throws Exception {
        com.braleria.spbook.ActivitySPBook main = launch();
        signInToDrive(main);
        // The settings screen is opened with an empty key and navigated by item keys, first
        // Data_Manage, then the Drive auto-backup item.
        AppUtils.openPrefScreen(main, "");
        settle();
        SettingsFragment s = (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("PrefFragment");
        s.onItemClicked("Data_Manage");
        s.onItemClicked("DM_GD_Auto");
        settle();
        // Row 2 of the cycle list must store 7 under gd_autobackup_cycle and change the item's
        // summary to the dhb_bpc text.
        pickRow(main, 2);
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app).getString("gd_autobackup_cycle", ""));
        assertEquals(app.getString(R.string.dhb_bpc), s.findItem("DM_GD_Auto").summary.toString());
    }

    @Test
    public void job30_incomeExportWritesTheIncomeRows() throws Exception {
        // The earning is dated today; Calendar months start at 0, hence the + 1.
        java.util.Calendar now = java.util.Calendar.getInstance();
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        long salary = db.insertEcategory(1, 0L, "Salary");
        db.insertEarning(2500, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), 9, 0, 0L, salary, 0L, 0L, "Payday", "");
        db.closeHelper();
        com.braleria.spbook.ActivitySPBook main = launch();
        networkUp();
        // After tab 2 is selected, its export menu item opens a confirmation, then a list whose
        // row 0 leads to the file picker.
        content(main).selectTab(2);
        settle();
        content(main).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_content_export));
        settle();
        press(main, R.id.cvadialog_layout_button_posi);
        pickRow(main, 0);
        java.io.File out = java.nio.file.Files.createTempDirectory("docs").toFile();
        pickDocument(main, out, "income.xls");
        settleUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.sbb_mga)));
        // The written workbook is read back with jxl, and the Payday note must be in its first
        // sheet.
        jxl.Workbook book = jxl.Workbook.getWorkbook(new java.io.File(out, "income.xls"));
        assertTrue(book.getSheet(0).findCell("Payday") != null);
    }

    @Test
    public void job31_subscriptionOpensWithOfferingsAndAnswersUnpaid() {
        com.braleria.spbook.ActivitySPBook main = launch();
        // openSubscription only starts ActivitySubscription; the test then builds that activity
        // itself from the captured intent.
        AppUtils.openSubscription(main);
        settleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.braleria.spbook.ActivitySubscription.class.getName(), started.getComponent().getClassName());
        com.braleria.spbook.ActivitySubscription act = Robolectric.buildActivity(com.braleria.spbook.ActivitySubscription.class, started).setup().get();
        assertFalse(act.isFinishing());
        // A non-empty monthly price shows that the offerings reached the screen.
        assertTrue(((android.widget.TextView) act.findViewById(R.id.activity_subscription_plan_monthly_price)).getText().length() > 0);
        // Neither the purchase button nor restore may grant premium when no purchase exists.
        act.findViewById(R.id.activity_subscription_cta_btn).performClick();
        settle();
        assertFalse(PremiumManager.INSTANCE.isPremium);
        act.findViewById(R.id.activity_subscription_restore_text).performClick();
        settle();
        assertFalse(PremiumManager.INSTANCE.isPremium);
        assertFalse(PremiumManager.INSTANCE.hasEntitlement);
    }

    @Test
    public void job31_premiumHidesAdsAndTheDrawerAdsRow() {
        com.revenuecat.purchases.Purchases purchases = PremiumManager.getPurchases(app);
        // The entitlement id is produced through AesCipher rather than written out here.
        String id = new AesCipher().decryptOrFallback(null, "A9YoO9yGqcUKirbCCWPVbA==");
        // The entitlement is active and expires one day after now.
        purchases.customerInfo = new com.revenuecat.purchases.CustomerInfo(java.util.Collections.singletonMap(id,
                new com.revenuecat.purchases.EntitlementInfo(id, true, true, new java.util.Date(System.currentTimeMillis() + 86400000L))));
        try {
            com.braleria.spbook.ActivitySPBook main = launch();
            MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentByTag("MenuFragment");
            // Premium status is applied asynchronously, so the wait needs both the flag and a
            // built drawer menu before the rows are checked.
            settleUntil(() -> PremiumManager.INSTANCE.isPremium && !menu.displayRows.isEmpty());
            settle();
            assertEquals(android.view.View.GONE, main.findViewById(R.id.ADLayout).getVisibility());
            // No drawer row may have the MDMENUEVENT key while premium is active.
            for (Object row : menu.displayRows) assertFalse("MDMENUEVENT".equals(((MenuRow) row).key));
            assertFalse(Robolectric.buildActivity(com.braleria.spbook.ActivityGetPremium.class).setup().get().isFinishing());
        } finally {
            // Customer info is reset and applied again in finally, so later tests start without
            // premium even when an assert fails.
            purchases.customerInfo = new com.revenuecat.purchases.CustomerInfo(null);
            PremiumManager.applyCustomerInfo(app, purchases.customerInfo, null);
        }
    }

    @Test
    public void job33_consentAcceptIsStored() {
        ActivityConsent act = Robolectric.buildActivity(ActivityConsent.class).setup().get();
        // Pressing OK on the first step stores ACCEPT and moves the screen to confirmation step 1.
        act.findViewById(R.id.activity_consent_btn_ok).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("ACCEPT", prefs.getString("spb_consent_status", ""));
        assertEquals(1, act.getConsentStep());
    }

    @Test
    public void job35_helpListFiltersAsYouType() {
        ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        int all = act.filteredItems.size();
        assertTrue(all > 1);
        ((EditText) act.findViewById(R.id.activity_help_search_edt)).setText("budget");
        assertEquals(1, act.filteredItems.size());
        assertEquals(1, act.adapter.getCount());
    }

    @Test
    public void job34_remoteConfigIsMirroredIntoPreferences() throws Exception {
        java.io.File f = java.io.File.createTempFile("rconf", ".properties");
        // The properties file sets and_promo_subs to 7; FILE_PROPERTY points FirebaseRemoteConfig
        // at it, and the app must mirror the key into preferences with the fbconfig_ prefix.
        java.nio.file.Files.write(f.toPath(), "and_promo_subs=7\n".getBytes());
        System.setProperty(com.google.firebase.remoteconfig.FirebaseRemoteConfig.FILE_PROPERTY, f.getPath());
        launch();
        settleUntil(() -> "7".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("fbconfig_and_promo_subs", "")));
        System.clearProperty(com.google.firebase.remoteconfig.FirebaseRemoteConfig.FILE_PROPERTY);
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app).getString("fbconfig_and_promo_subs", ""));
    }

    @Test
    public void job32_bannerFallsBackToRemoveAdsWhenNoFill() {
        com.braleria.spbook.ActivitySPBook main = launch();
        // Two seconds of looper time give the banner load room to fail before the fallback text is
        // searched for.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        android.view.ViewGroup banner = main.findViewById(R.id.ADLayout);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        settleUntil(() -> {
            found.clear();
            banner.findViewsWithText(found, app.getString(R.string.ads_rma), android.view.View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        assertTrue(AppUtils.consentReady);
        assertEquals(1, found.size());
        // The click goes two levels above the text view, onto the banner's container, and must
        // open a dialog with a positive button.
        click((android.view.View) found.get(0).getParent().getParent());
        assertTrue(top(main, R.id.cvadialog_layout_button_posi) != null);
    }

    @Test
    public void job32_helpDetailOpensAfterTheNativeAdWait() {
        ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        android.widget.ListView list = act.findViewById(R.id.activity_help_list);
        // The first help row is clicked on its listrow_help_lin layout; the detail screen starts
        // only after the native ad wait, hence the settleUntil.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.listrow_help_lin));
        settleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        android.content.Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(com.braleria.spbook.ActivityHelpDetail.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(com.braleria.spbook.ActivityHelpDetail.class, next).setup().get().isFinishing());
    }

    /** A loaded native ad, as the ad SDK would hand it over (test code only: the stand-in never fills). */
    private static com.google.android.gms.ads.nativead.NativeAd loadedAd() {
        // The ad gives fixed headline, body and call-to-action texts and null or empty values for
        // everything else.
        return new com.google.android.gms.ads.nativead.NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Open"; }
            public Image getIcon() { return null; }
            public java.util.List<Image> getImages() { return new java.util.ArrayList<>(); }
            public String getAdvertiser() { return null; }
            public String getStore() { return null; }
            public String getPrice() { return null; }
            public Double getStarRating() { return null; }
            public com.google.android.gms.ads.MediaContent getMediaContent() { return null; }
            public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return null; }
            public void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener l) { }
            public void destroy() { }
        };
    }

    @Test
    public void job32_leavingHelpShowsTheFullScreenAd() {
        // commit is used rather than apply, so the help action is in preferences before the
        // activity reads it; a loaded ad with a fresh start time is placed in AdConfig2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fbconfig_and_ad_full_action", "help").commit();
        AdConfig2.nativeAd = loadedAd();
        AdConfig2.adStartTime = System.currentTimeMillis();
        try {
            ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
            // closeWithAd must start AdUtilFullscreenActivity, and that activity must stay open
            // when built from the intent.
            act.closeWithAd();
            android.content.Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(com.braleria.spbook.AdUtilFullscreenActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(com.braleria.spbook.AdUtilFullscreenActivity.class, next).setup().get().isFinishing());
        } finally {
            // The static ad is cleared so that no later test finds an ad already loaded.
            AdConfig2.nativeAd = null;
        }
    }
}
