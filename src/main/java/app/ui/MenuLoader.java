/*
 * Builds the side menu rows for MenuFragment and publishes them in two steps. Mode 0 computes the
 * top inset, fills menuRows with spacer and item rows, then posts a mode 1 MenuLoader to the main
 * looper. Mode 1, the default branch, copies menuRows into displayRows and refreshes the list. The
 * inset is stored in the static MenuFragment.cachedInsetTop, which later runs fall back on when
 * window insets are unavailable.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import app.util.AppUtils;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class MenuLoader implements Runnable {
    public final int mode;
    public final MenuFragment view;

    public MenuLoader(MenuFragment menuFragment, int mode) {
        this.mode = mode;
        this.view = menuFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (MenuFragment.cachedInsetTop != null) {
                }
                Handler handler = new Handler(Looper.getMainLooper());
                int sdkInt = Build.VERSION.SDK_INT;
                float fallbackTop = 72.0f;
                int insetTop;
                // From API 28 the inset comes from the activity's root window insets: the cutout's
                // safe top inset when a cutout exists, otherwise the system bar top inset on API
                // 30 and up, or the stable top inset below that.
                if (sdkInt >= 28) {
                    WindowInsets rootWindowInsets = null;
                    Activity activity = this.view.context instanceof Activity ? (Activity) this.view.context : null;
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                rootWindowInsets = decorView.getRootWindowInsets();
                            }
                        }
                    }
                    if (rootWindowInsets != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        insetTop = displayCutout != null ? displayCutout.getSafeInsetTop() : sdkInt >= 30 ? rootWindowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top : rootWindowInsets.getStableInsetTop();
                    } else {
                        // With no window insets (no activity, window or decor view, or a view not
                        // yet attached), a cached value wins; otherwise the value is 24dp in
                        // pixels, or 72 pixels when there is no context.
                        if (MenuFragment.cachedInsetTop != null) {
                            insetTop = MenuFragment.cachedInsetTop;
                        } else {
                            if (this.view.context != null) {
                                fallbackTop = AppUtils.dpToPx(this.view.context, TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                            }
                            insetTop = (int) fallbackTop;
                        }
                    }
                } else {
                    // Below API 28 no inset API is read and the cache is ignored: the value is
                    // 24dp in pixels, or 72 without a context.
                    if (this.view.context != null) {
                        fallbackTop = AppUtils.dpToPx(this.view.context, TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    }
                    insetTop = (int) fallbackTop;
                }
                MenuFragment.cachedInsetTop = insetTop;
                Resources resources = this.view.context != null ? this.view.context.getResources() : null;
                // With no context and no cached inset, resources are null, so the header height
                // becomes 72 + 24 = 96 pixels.
                int dimensionPixelSize = resources != null ? resources.getDimensionPixelSize(R.dimen.mar_maj) : 24;
                boolean isPremiumActive = PremiumManager.INSTANCE.isPremium;
                if (this.view.menuRows == null) {
                    this.view.menuRows = new ArrayList();
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.clear();
                }
                // Header row tinted with the theme color
                if (this.view.menuRows != null) {
                    // themeIndex 1 to 13 each pick their own color, read left to right in the
                    // chain; any other value, 0 included, gets the last color. Its height of
                    // insetTop plus the margin pushes the first item row below the top inset.
                    this.view.menuRows.add(new MenuRow("", 0, "", this.view.themeIndex != 1 ? this.view.themeIndex != 2 ? this.view.themeIndex != 3 ? this.view.themeIndex != 4 ? this.view.themeIndex != 5 ? this.view.themeIndex != 6 ? this.view.themeIndex != 7 ? this.view.themeIndex != 8 ? this.view.themeIndex != 9 ? this.view.themeIndex != 10 ? this.view.themeIndex != 11 ? this.view.themeIndex != 12 ? this.view.themeIndex != 13 ? -12498597 : -765666 : -16738393 : -13615201 : -5552196 : -3790808 : -13070788 : -16746133 : -10188615 : -24576 : -10665929 : -1023342 : -12099984 : -12302257, insetTop + dimensionPixelSize));
                }
                if (this.view.menuRows != null) {
                    // In item rows the fourth argument is a number (1 to 4 here, 9 to 11 below)
                    // and the fifth a drawable; type 0 spacer rows pass a color and a pixel height
                    // instead.
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.pre_cma) : "", 1, "", 1, R.drawable.ic_settings));
                }
                // The ads row, the only row with a non-empty tag, is added only without premium,
                // so the other rows keep their numbers while the row count drops by one.
                if (!isPremiumActive && this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.ads_rma) : "", 1, "MDMENUEVENT", 2, R.drawable.ic_ads));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.hlp_hlp) : "", 1, "", 3, R.drawable.ic_title_help_n));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.lan_bacres) : "", 1, "", 4, R.drawable.ic_backup_restore));
                }
                if (this.view.menuRows != null) {
                    // A second theme-colored spacer one margin tall, then an uncolored spacer of
                    // the same height, separate the type 3 tool rows.
                    this.view.menuRows.add(new MenuRow("", 0, "", this.view.themeIndex != 1 ? this.view.themeIndex != 2 ? this.view.themeIndex != 3 ? this.view.themeIndex != 4 ? this.view.themeIndex != 5 ? this.view.themeIndex != 6 ? this.view.themeIndex != 7 ? this.view.themeIndex != 8 ? this.view.themeIndex != 9 ? this.view.themeIndex != 10 ? this.view.themeIndex != 11 ? this.view.themeIndex != 12 ? this.view.themeIndex != 13 ? -12498597 : -765666 : -16738393 : -13615201 : -5552196 : -3790808 : -13070788 : -16746133 : -10188615 : -24576 : -10665929 : -1023342 : -12099984 : -12302257, dimensionPixelSize));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow("", 0, "", 0, dimensionPixelSize));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.cal_tit) : "", 3, "", 9, R.drawable.ic_calculator));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.bal_bal) : "", 3, "", 10, R.drawable.ic_menu_change_n));
                }
                if (this.view.menuRows != null) {
                    this.view.menuRows.add(new MenuRow(this.view.context != null ? this.view.context.getString(R.string.sbb_sbb) : "", 3, "", 11, R.drawable.ic_pattern));
                }
                if (this.view.menuRows != null) {
                    // The closing spacer uses one color only for themeIndex 2 and another for
                    // every other theme.
                    this.view.menuRows.add(new MenuRow("", 0, "", this.view.themeIndex != 2 ? -1 : -15000805, dimensionPixelSize));
                }
                // Rows reach the list only through this posted mode 1 step, which copies them into
                // displayRows on the main looper.
                handler.post(new MenuLoader(this.view, 1));
                break;
            default:
                if (MenuFragment.cachedInsetTop != null) {
                }
                if (this.view.displayRows == null) {
                    this.view.displayRows = new ArrayList();
                }
                // displayRows is refilled from scratch on each run, so it holds exactly the rows
                // of the last mode 0 build, or nothing if menuRows is null.
                this.view.displayRows.clear();
                if (this.view.menuRows != null) {
                    this.view.displayRows.addAll(this.view.menuRows);
                }
                // A pending refresh takes priority: rebuildMenu(true) runs, the flag is cleared
                // and the adapter is not notified here; otherwise the adapter, if set, is
                // notified.
                if (this.view.pendingRefresh) {
                    this.view.rebuildMenu(true);
                    this.view.pendingRefresh = false;
                } else if (this.view.adapter != null) {
                    this.view.adapter.notifyDataSetChanged();
                }
                this.view.loading = false;
                break;
        }
    }
}
