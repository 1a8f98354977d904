package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.db.CellClickHandler;
import app.db.IndicatorDelegate;
import app.db.LedgerDatabase;
import app.graphics.ArrowDrawable;

import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Drives the toolbar's drawer arrow and runs the drawer listener logic for
 * {@link MenuFragment}, reached via the {@code host} back-reference.
 */
public final class DrawerToggle implements p0.c_2 {

    /**
     * Supplies context and pendingAction. onDrawerClosed runs that action and then clears it.
     */
    public final MenuFragment host;
    public final boolean animateSlide = true;
    public final IndicatorDelegate indicatorDelegate;

    public View.OnClickListener navigationClickListener;
    /**
     * Starts true, so a first setDrawerIndicatorEnabled(true) changes nothing.
     */
    public boolean indicatorOpen = true;
    public boolean hintShown = false;
    public final Drawable homeIcon;

    public final ArrowDrawable arrowDrawable;

    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    /**
     * Both descriptions are app_name, so the announced text is the same in either drawer state.
     */
    public final int openDescRes;
    public final int closeDescRes;

    public DrawerToggle(MenuFragment host, androidx.drawerlayout.widget.DrawerLayout drawerLayout, androidx.appcompat.widget.Toolbar toolbar) {
        this.host = host;
        this.indicatorDelegate = new LedgerDatabase(toolbar);
        toolbar.setNavigationOnClickListener(new CellClickHandler(this, 0));
        this.drawerLayout = drawerLayout;
        this.openDescRes = R.string.app_name;
        this.closeDescRes = R.string.app_name;
        this.arrowDrawable = new ArrowDrawable(((LedgerDatabase)indicatorDelegate).getContext());
        this.homeIcon = (android.graphics.drawable.Drawable) ((LedgerDatabase)indicatorDelegate).second;
    }

    /** Sets the navigation icon together with its content description. */
    public void setIcon(android.graphics.drawable.Drawable icon, int accessibilityDescRes) {
        // hintShown becomes true on the first call that finds the delegate without an icon and is
        // never reset here.
        if (!hintShown && !indicatorDelegate.hasIcon()) hintShown = true;
        indicatorDelegate.setIcon(icon, accessibilityDescRes);
    }

    /** Switches between the drawer arrow and the original home icon. */
    public void setDrawerIndicatorEnabled(boolean enable) {
        // Only a change of state swaps the icon. Repeating the current value does nothing.
        if (enable != indicatorOpen) {
            if (enable) {
                Drawable arrow = arrowDrawable;
                View drawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
                // closeDescRes is used only when drawerLayout.e returns a START view that
                // DrawerLayout.n accepts; otherwise openDescRes is used.
                int contentDescRes = drawer != null && DrawerLayout.n(drawer) ? closeDescRes : openDescRes;
                setIcon(arrow, contentDescRes);
            } else {
                setIcon((android.graphics.drawable.Drawable) homeIcon, 0);
            }
            indicatorOpen = enable;
        }
    }

    /** Matches the arrow and its description to the drawer's current state. */
    public void syncIndicatorWithDrawer() {
        // Snaps the arrow to 1 or 0 using the same START-view test as setDrawerIndicatorEnabled.
        View drawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
        if (drawer != null && DrawerLayout.n(drawer)) {
            setArrowProgress(1f);
        } else {
            setArrowProgress(0f);
        }
        if (indicatorOpen) {
            Drawable arrow = arrowDrawable;
            View openDrawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
            int contentDescRes = openDrawer != null && DrawerLayout.n(openDrawer) ? closeDescRes : openDescRes;
            setIcon(arrow, contentDescRes);
        }
    }

    /**
     * flipped changes only at exactly 0 or 1. Values in between keep the last state, and
     * invalidateSelf runs only when flipped actually changes. setProgress always runs.
     */
    public void setArrowProgress(float slideOffset) {
        if (slideOffset == 1f) {
            if (!arrowDrawable.flipped) {
                arrowDrawable.flipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (slideOffset == 0f) {
            if (arrowDrawable.flipped) {
                arrowDrawable.flipped = false;
                arrowDrawable.invalidateSelf();
            }
        }
        arrowDrawable.setProgress(slideOffset);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The arrow is reset before the pending action runs.
        setArrowProgress(0f);
        if (indicatorOpen) {
            indicatorDelegate.setDescriptionRes(openDescRes);
        }
        // Run the menu action that is pending once the drawer has closed, then clear it.
        int action = host.pendingAction;
        // 0 and values not listed do nothing. Actions 5 to 7 sign in only with a non-null context
        // and when both DriveBackupHelper checks pass; otherwise they are dropped.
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
                DriveMenuAction task = new DriveMenuAction(host, 0);
                if (ctx != null && DriveBackupHelper.isPlayServicesAvailable(ctx)
                        && DriveBackupHelper.isNetworkAvailable(ctx)) {
                    DriveBackupHelper.signIn(ctx, true, new ThemeDialogHandler(ctx, task, 0));
                }
                break;
            }
            case 6: {
                Context ctx = host.context;
                DriveMenuAction task = new DriveMenuAction(host, 1);
                if (ctx != null && DriveBackupHelper.isPlayServicesAvailable(ctx)
                        && DriveBackupHelper.isNetworkAvailable(ctx)) {
                    DriveBackupHelper.signIn(ctx, true, new ThemeDialogHandler(ctx, task, 1));
                }
                break;
            }
            case 7: {
                Context ctx = host.context;
                DriveMenuTask task = new DriveMenuTask(host, 0);
                if (ctx != null && DriveBackupHelper.isPlayServicesAvailable(ctx)
                        && DriveBackupHelper.isNetworkAvailable(ctx)) {
                    DriveBackupHelper.signIn(ctx, true, new androidx.recyclerview.widget.t0_2(task, 0));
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
        // Cleared even when nothing ran, so a pending action fires on at most one close.
        host.pendingAction = 0;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setArrowProgress(1f);
        if (indicatorOpen) {
            indicatorDelegate.setDescriptionRes(closeDescRes);
        }
        Integer added = MenuFragment.cachedValue;

        // Log the drawer-open event at most once per interval.
        Context ctx = host.context;
        // Stored as a decimal string of epoch milliseconds. A missing key is read as "" and parsed
        // with 0L as the default, so the first open logs.
        final String PREF_DRAWER_OPEN_TIME = "TIME_DRAWER_LAST_OPEN";
        final long DRAWER_OPEN_INTERVAL_MS = 300000L; // 5 minutes (300 seconds)
        long currentTime = System.currentTimeMillis();
        if (ctx != null) {
            SharedPreferences prefs = com.google.android.gms.internal.play_billing.k_2.c(ctx.getApplicationContext());

            // Example: a stored time of 1,000,000 allows the next log from 1,300,000. If the clock
            // is set back before the stored time, no event is logged until it catches up.
            long lastLogTime = AppUtils.parseLongOrDefault(0L, AppUtils.getStringPref(prefs, PREF_DRAWER_OPEN_TIME, ""));

            // COMPARE: log once the interval since the last logged time has passed.
            if (lastLogTime + DRAWER_OPEN_INTERVAL_MS <= currentTime) {
                // The new time is saved before the event is logged. apply() writes it to disk
                // asynchronously.
                prefs.edit()
                        .putString(PREF_DRAWER_OPEN_TIME, Long.toString(currentTime))
                        .apply();

                // Fire the Firebase Analytics event
                FirebaseAnalytics.getInstance(ctx).logEvent("user_action_drawer_open", null);
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (animateSlide) {
            // Offsets are clamped to [0, 1], so 1.02 becomes 1 and flips the arrow.
            setArrowProgress(Math.min(1f, Math.max(0f, slideOffset)));
        } else {
            setArrowProgress(0f);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // A drag clears the pending action, so the next close runs nothing.
        if (newState == androidx.drawerlayout.widget.DrawerLayout.STATE_DRAGGING) {
            host.pendingAction = 0;
        }
    }

}
