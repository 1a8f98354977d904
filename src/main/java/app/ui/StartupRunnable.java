/*
 * Runs one of three startup jobs on the activity, chosen by mode. Mode 0 installs the menu
 * fragment and opens the start fragment. Mode 1 reloads whichever of the content fragment's daily
 * or monthly pages is resumed. Any other mode decides whether to start ad preparation. The ad path
 * first writes its interval and key into AdConfig2, and the interval check below then reads them.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class StartupRunnable implements Runnable {
    public final int mode;
    public final ActivitySPBook activity;

    public StartupRunnable(ActivitySPBook activitySPBook, int i) {
        this.mode = i;
        this.activity = activitySPBook;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String stringSafely;
        int i = this.mode;
        ActivitySPBook activitySPBook = this.activity;
        switch (i) {
            case 0:
                androidx.fragment.app.FragmentTransaction transaction = activitySPBook.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.MenuLayout, new MenuFragment(), "MenuFragment");
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, though the change may then be lost on restore.
                transaction.commitAllowingStateLoss();
                activitySPBook.openStartFragment(activitySPBook.startFragmentId, false);
                activitySPBook.pendingStartFragment = true;
                return;
            case 1:
                Fragment fragment = activitySPBook.getSupportFragmentManager().findFragmentByTag("ContentFragment");
                ContentFragment contentFragment = fragment instanceof ContentFragment ? (ContentFragment) fragment : null;
                if (contentFragment != null) {
                    // The daily page is checked first, so only one page reloads even if both
                    // report resumed. With no content fragment or no resumed page, nothing
                    // happens.
                    if (contentFragment.getDailyPage().isResumed()) {
                        contentFragment.getDailyPage().reloadData();
                        return;
                    } else if (contentFragment.getMonthlyPage().isResumed()) {
                        contentFragment.getMonthlyPage().reloadData();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                // Stops early on a finishing or destroyed activity so nothing is prepared for it.
                if (activitySPBook.isFinishing() || activitySPBook.isDestroyed()) {
                    return;
                }
                String configKey = "fbconfig_".concat("and_ad_full_fcmin");
                SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activitySPBook.getApplicationContext());
                long j = 0;
                if (sharedPreferences != null) {
                    try {
                        stringSafely = sharedPreferences.getString(configKey, "");
                        if (stringSafely == null) {
                            stringSafely = "";
                        }
                    } catch (Exception e) {
                        stringSafely = "";
                    }
                } else {
                    stringSafely = "";
                }
                String trimmed = StringsKt.trim(stringSafely).toString();
                try {
                    j = Long.parseLong(trimmed);
                } catch (Exception e2) {
                }
                // A missing, blank or non-numeric value leaves j at 0, and values under 3 are
                // raised: "" gives 3, "1" gives 3 and "10" gives 10.
                AdConfig2.adStartTime = Math.max(3L, j);
                AdConfig2.adapterName = "IGML_".concat("and_ad_full_fcmin");
                long max = AdConfig2.adStartTime;
                // The stored value under the IGML_ key is parsed with a default of 0. Preparation
                // continues only if the interval has elapsed, the user is not premium, canShowAd
                // returns false and nothing is loading.
                if (!AppUtils.isIntervalElapsed(AppUtils.parseLongOr(0L, AppUtils.getPrefString(androidx.preference.PreferenceManager.getDefaultSharedPreferences(activitySPBook.getApplicationContext()), AdConfig2.adapterName, "")), max) || PremiumManager.INSTANCE.isPremium || AdConfig2.canShowAd() || AdConfig2.loading) {
                    return;
                }
                // The shared initializer is created once and reused on later runs.
                if (AppUtils.defaultDialog == null) {
                    AdsInitializer adsInitializer = new AdsInitializer();
                    adsInitializer.callbacks = new ArrayList<>();
                    adsInitializer.callbacks.clear();
                    AppUtils.defaultDialog = adsInitializer;
                }
                AppUtils.defaultDialog.whenReady(activitySPBook, new MiscActionHandler(activitySPBook, 0));
                return;
        }
    }
}
