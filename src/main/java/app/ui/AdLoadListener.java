/*
 * Ad callback for a banner manager. When a load fails, it tears down the manager's AdMob view and
 * asks for the next ad. When a load succeeds, it switches the manager to the AdMob type and marks
 * the view as shown. It reads and writes the manager's admobView and admobShown fields.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
    public final AdBannerManager manager;

    public AdLoadListener(AdBannerManager adBannerManager) {
        this.manager = adBannerManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Once a load has succeeded, later failures are ignored, so a banner already on screen is
        // not torn down.
        if (this.manager.admobShown) {
            return;
        }
        try {
            View view = this.manager.admobView;
            if (view != null) {
                // 4 is View.INVISIBLE; the view is hidden, detached from the container, destroyed
                // and then dereferenced, in that order.
                view.setVisibility(4);
            }
            ViewGroup viewGroup = this.manager.adContainer;
            if (viewGroup != null) {
                viewGroup.removeView(this.manager.admobView);
            }
            BaseAdView baseAdView = this.manager.admobView;
            if (baseAdView != null) {
                baseAdView.destroy();
            }
            this.manager.admobView = null;
        } catch (Exception unused) {
        } finally {
            // Called in finally, so the next ad is requested even if the teardown above throws.
            this.manager.loadNextAd();
        }
    }

    @Override
    public final void onAdLoaded() {
        this.manager.switchAdType("admob");
        View view = this.manager.admobView;
        if (view != null) {
            view.bringToFront();
        }
        // Set last, after the view is brought to the front, so the failure path above starts
        // skipping teardown only from here on.
        this.manager.admobShown = true;
    }
}
