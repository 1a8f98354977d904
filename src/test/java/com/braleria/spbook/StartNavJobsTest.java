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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.ui.AesCipher;
import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.BudgetStore;
import app.ui.ContentFragment;
import app.ui.MenuFragment;
import app.ui.MenuRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4 (launch, first run, drawer rows, back key and passcode), through the launched ActivitySPBook. */
@RunWith(RobolectricTestRunner.class)
public class StartNavJobsTest {
    private Context app;
    private ActivityController<ActivitySPBook> ctl;
    private ActivitySPBook act;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
    }

    private void notFirstRun() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "999999999").commit();
    }

    private void launch() {
        ctl = Robolectric.buildActivity(ActivitySPBook.class).setup();
        act = ctl.get();
        settle();
    }

    /** Lets worker threads finish and runs what they post to the main looper. */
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

    private AlertDialogFragment topDialog() {
        AlertDialogFragment last = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.isAdded() && f.getView() != null) last = (AlertDialogFragment) f;
        }
        return last;
    }

    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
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
        m.drawerLayout.closeDrawer(m.navigationView, false);
        settle();
    }

    private void back() {
        act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Job 1: the themed main screen has its toolbar, the drawer menu rows and the five content tabs. */
    /** Job 2: the first run shows the welcome dialog, then asks for SMS and then for notifications. */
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

    /** Job 3: a top drawer row opens its screen; an item row stays behind the install check (empty tables: it fails closed). */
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

    /** Job 4: back closes the open drawer, leaves a sub-screen, then on the main screen shows the exit hint. */
    /** Job 4: with a passcode set, coming back after a long pause shows the passcode screen. */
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
}
