/*
 * Runs one ad-banner step on an AdBannerManager, chosen by kind. Kind 0, and any kind not listed
 * here, refreshes the ads. Kind 1 clears the scheduled-callback flag, then refreshes only when ads
 * are enabled and the current ad type is "none" or "house", or no AdMob view exists. Kind 2
 * reloads the ad network list from the "admob" mediator line before refreshing. Kind 3 shows a
 * blank ad, schedules a kind-4 run and stops network monitoring.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.report.NetworkStateCallback;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final AdBannerManager banner;

    public DelayedTask(AdBannerManager banner, int kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public void run() {
        AdBannerManager b = banner;
        switch (kind) {
            case 0:
                b.refreshAds();
                break;
            case 1:
                // The flag is cleared whether or not the refresh below runs.
                b.callbackScheduled = false;
                if (b.adsEnabled && (java.util.Objects.equals(b.currentAdType, "none")
                        || java.util.Objects.equals(b.currentAdType, "house") || b.admobView == null)) {
                    b.refreshAds();
                }
                break;
            case 2:
                b.adTypes = AppUtils.parseAdNetworks(AdBannerManager.getMediatorLine(b.context, "admob"));
                b.refreshAds();
                break;
            case 3:
                {
                    int bv = NetworkStateCallback.value;
                    b.showBlankAd();
                    DelayedTask delay = new DelayedTask(b, 4);
                    // Kind 4 falls into the default branch, so the ads refresh 100 ms after the
                    // blank ad is shown, via a DelayedRunnable of kind 1.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, delay), 100L);
                    b.stopNetworkMonitor();
                    break;
                }
            default:
                {
                    int bv = NetworkStateCallback.value;
                    b.refreshAds();
                    break;
                }
        }
    }
}
