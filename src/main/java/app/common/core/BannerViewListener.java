/*
 * Relays MoPub banner events to the adapter's mediation banner listener. Each callback reads the
 * listener again and skips the relay when it is null.
 */
package app.common.core;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/** Events of the MoPub banner, passed on to mediation. */
public final class BannerViewListener implements MoPubView.BannerAdListener {
    public final SPBAD_Adapter_MoPub adapter;

    public BannerViewListener(SPBAD_Adapter_MoPub adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        if (adapter.getBannerListener() != null) adapter.getBannerListener().onAdLoaded(banner);
        // The other banners are cleaned up after the load is reported, even when no listener was
        // set.
        adapter.OnDestroyOtherBanners();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // Every MoPub error code becomes the same no-fill error; errorCode itself is not passed
        // on.
        if (adapter.getBannerListener() != null)
            adapter.getBannerListener().onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined"));
        // Runs after the failure is reported, whether or not a listener was there to hear it.
        adapter.OnDestroyThisBanner();
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        if (adapter.getBannerListener() != null) adapter.getBannerListener().onAdClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        if (adapter.getBannerListener() != null) adapter.getBannerListener().onAdOpened();
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        if (adapter.getBannerListener() != null) adapter.getBannerListener().onAdClosed();
    }
}
