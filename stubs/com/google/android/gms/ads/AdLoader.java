// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): no network, every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;
    private boolean loading;

    AdLoader(Builder b) { listener = b.listener; }

    public boolean isLoading() { return loading; }

    public void loadAd(AdRequest request) { loadAds(request, 1); }

    /** Every requested ad reports no fill on the main thread. */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) for (int i = 0; i < Math.max(count, 1); i++) listener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public static class Builder {
        AdListener listener;

        /**
         * Context and ad unit ID are ignored, and so are the native-ad listener and options, so
         * only the ad listener ever hears back.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loadedListener) { return this; }
        public Builder withAdListener(AdListener adListener) { listener = adListener; return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
