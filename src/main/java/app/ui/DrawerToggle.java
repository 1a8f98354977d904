/*
 * Extends the support drawer toggle so that menu navigation waits until the drawer has finished
 * closing, and so that an analytics event on opening is throttled. The menu fragment records a
 * choice in its pendingAction field; onDrawerClosed runs it and resets it to 0, and a drag clears
 * it first. Opening saves the current time to the default preferences and logs a Firebase event
 * only when five minutes have passed since the last logged open.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The toolbar's drawer toggle (arrow and navigation click) with the drawer listener logic for
 * {@link MenuFragment}, reached via the {@code host} back-reference.
 */
public final class DrawerToggle extends ActionBarDrawerToggle {

    public final MenuFragment host;

    public DrawerToggle(MenuFragment host, androidx.drawerlayout.widget.DrawerLayout drawerLayout, androidx.appcompat.widget.Toolbar toolbar) {
        // host.context must be an Activity for this cast; app_name serves as both the open and the
        // close accessibility description.
        super((Activity) host.context, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        this.host = host;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Run the menu action that is pending once the drawer has closed, then clear it.
        int action = host.pendingAction;
        // 0 and values not listed do nothing. Actions 5 to 7 sign in only with a non-null context
        // and when both ActivityNavigator checks pass; otherwise they are dropped.
        switch (action) {
            case 1:
                AppUtils.openPrefScreen((FragmentActivity) host.context, "");
                break;
            case 2:
                AppUtils.showAdNotice(host.context);
                break;
            case 3:
                AppUtils.openScreen((FragmentActivity) host.context, 110);
                break;
            case 5: {
                Context ctx = host.context;
                // Cases 5 and 6 differ only in the code given to DriveMenuAction and to the
                // ThemeDialogHandler that wraps it; the task is built even when sign-in is
                // skipped.
                DriveMenuAction task = new DriveMenuAction(host, 0);
                if (ctx != null && ActivityNavigator.isPlayServicesAvailable(ctx)
                        && ActivityNavigator.isNetworkAvailable(ctx)) {
                    ActivityNavigator.signIn(ctx, true, new ThemeDialogHandler(ctx, task, 0));
                }
                break;
            }
            case 6: {
                Context ctx = host.context;
                DriveMenuAction task = new DriveMenuAction(host, 1);
                if (ctx != null && ActivityNavigator.isPlayServicesAvailable(ctx)
                        && ActivityNavigator.isNetworkAvailable(ctx)) {
                    ActivityNavigator.signIn(ctx, true, new ThemeDialogHandler(ctx, task, 1));
                }
                break;
            }
            case 7: {
                Context ctx = host.context;
                final DriveMenuTask task = new DriveMenuTask(host, 0);
                if (ctx != null && ActivityNavigator.isPlayServicesAvailable(ctx)
                        && ActivityNavigator.isNetworkAvailable(ctx)) {
                    // The signed-in email is ignored; the callback only runs the task.
                    ActivityNavigator.signIn(ctx, true, email -> task.run());
                }
                break;
            }
            case 8:
                AppUtils.openPrefScreen((FragmentActivity) host.context, "Data_Manage");
                break;
            case 9:
                AppUtils.openScreen((FragmentActivity) host.context, 300);
                break;
            case 10:
                AppUtils.openScreen((FragmentActivity) host.context, 250);
                break;
            case 11:
                AppUtils.openScreen((FragmentActivity) host.context, 350);
                break;
            default:
                break;
        }
        // Reset after the switch so the same action does not run again on the next close,
        // including after a case that skipped sign-in.
        host.pendingAction = 0;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        Integer added = MenuFragment.cachedValue;

        // Log the drawer-open event at most once per interval.
        Context ctx = host.context;
        final String PREF_DRAWER_OPEN_TIME = "TIME_DRAWER_LAST_OPEN";
        final long DRAWER_OPEN_INTERVAL_MS = 300000L; // 5 minutes (300 seconds)
        long currentTime = System.currentTimeMillis();
        if (ctx != null) {
            SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());

            // The time is stored as a string; a missing or unparsable value reads as 0, so the
            // first open always logs. Example: a last log at 1,000,000 ms allows the next one from
            // 1,300,000 ms.
            long lastLogTime = AppUtils.parseLongOrDefault(0L, AppUtils.getStringPref(prefs, PREF_DRAWER_OPEN_TIME, ""));

            // COMPARE: log once the interval since the last logged time has passed.
            if (lastLogTime + DRAWER_OPEN_INTERVAL_MS <= currentTime) {
                // The timestamp is saved only when the event is logged, so opens inside the window
                // do not push the window forward.
                prefs.edit()
                        .putString(PREF_DRAWER_OPEN_TIME, Long.toString(currentTime))
                        .apply();

                // Fire the Firebase Analytics event
                FirebaseAnalytics.getInstance(ctx).logEvent("user_action_drawer_open", null);
            }
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // Starting a drag cancels any pending action, so a close that follows a drag runs nothing.
        if (newState == androidx.drawerlayout.widget.DrawerLayout.STATE_DRAGGING) {
            host.pendingAction = 0;
        }
    }

}
