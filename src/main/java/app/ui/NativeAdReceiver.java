package app.ui;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Kind 0: keeps the loaded full-screen native ad in AdConfig2 (AdLoadFailureListener clears the
 * same state on failure). An ad that arrives after its activity is gone is destroyed.
 */
public final class NativeAdReceiver implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final int kind;

    public NativeAdReceiver(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdConfig2.loading = false;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        if (AdConfig2.nativeAd != null && AdConfig2.nativeAd != nativeAd) AdConfig2.nativeAd.destroy();
        AdConfig2.nativeAd = nativeAd;
        AdConfig2.lastAdTime = System.currentTimeMillis();
    }
}
