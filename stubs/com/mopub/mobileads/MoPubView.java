// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { MATCH_VIEW, HEIGHT_50, HEIGHT_90, HEIGHT_250, HEIGHT_280 }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) {}
    public void setKeywords(String keywords) {}
    public void setUserDataKeywords(String keywords) {}
    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }
    public void setAutorefreshEnabled(boolean enabled) {}

    /**
     * Ignores the size and always posts onBannerFailed with NO_FILL, unlike MoPub, which requests
     * a banner from its server.
     */
    public void loadAd(MoPubAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public void destroy() { listener = null; }
}
