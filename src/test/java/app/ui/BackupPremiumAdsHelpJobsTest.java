package app.ui;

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

/** Jobs 31, 33 and 35 (subscription, consent, help), through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class BackupPremiumAdsHelpJobsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "999999999").commit();
        LedgerDatabase.open(app, 1).closeHelper();
    }

    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job29_driveBackupLandsInTheDriveFolder() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("drive").toFile();
        System.setProperty(com.google.api.services.drive.Drive.DIR_PROPERTY, dir.getPath());
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ActivityHelp act = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(act, new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(
                new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.file")).build()).getSignInIntent();
        com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(new android.content.Intent());
        ActivityNavigator.signIn(act, false, account -> { });
        DriveFolderTask.lookUpAndUpload(act);
        settle();
        String[] names = dir.list();
        System.clearProperty(com.google.api.services.drive.Drive.DIR_PROPERTY);
        // the folder (.meta) and one backup (.meta and .data)
        assertEquals(3, names == null ? 0 : names.length);
    }

    @Test
    public void job31_subscriptionScreenAnswersUnpaid() {
        com.revenuecat.purchases.ListenerConversionsKt.getOfferingsWith(PremiumManager.getPurchases(app), e -> kotlin.Unit.INSTANCE, o -> {
            PremiumManager.INSTANCE.offering = o.getCurrent();
            return kotlin.Unit.INSTANCE;
        });
        settle();
        com.braleria.spbook.ActivitySubscription act = Robolectric.buildActivity(com.braleria.spbook.ActivitySubscription.class).setup().get();
        assertFalse(act.isFinishing());
        assertTrue(((android.widget.TextView) act.findViewById(R.id.activity_subscription_plan_monthly_price)).getText().length() > 0);
        act.findViewById(R.id.activity_subscription_cta_btn).performClick();
        settle();
        assertFalse(PremiumManager.INSTANCE.isPremium);
        assertFalse(PremiumManager.INSTANCE.hasEntitlement);
    }

    @Test
    public void job33_consentAcceptIsStored() {
        ActivityConsent act = Robolectric.buildActivity(ActivityConsent.class).setup().get();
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
}
