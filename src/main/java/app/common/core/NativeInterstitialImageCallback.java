/*
 * Image-load callback for the native interstitial. On success it stores the main image
 * ("image_key"), the icon ("icon_key") and the context on the adapter. It then marks the
 * interstitial ready and tells the native interstitial listener that it loaded. On failure it
 * reports an internal error to that listener.
 */
package app.common.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

/** The static native interstitial's images have loaded: it is ready to show. */
public final class NativeInterstitialImageCallback implements SPBAD_Adapter_MoPub.ImageLoadCallback {
    public final SPBAD_Adapter_MoPub adapter;
    public final Context context;

    public NativeInterstitialImageCallback(SPBAD_Adapter_MoPub adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onImagesLoaded(HashMap<String, Drawable> map) {
        adapter.setMainImageDrawable(map.get("image_key"));
        adapter.setIconDrawable(map.get("icon_key"));
        adapter.setContext(context);
        // Ready is set before onAdLoaded, so a listener that shows the ad at once finds it ready.
        adapter.setInterstitialReady(true);
        // With no listener the images and ready flag are still stored; only the notification is
        // skipped.
        if (adapter.getNativeInterstitialListener() != null) adapter.getNativeInterstitialListener().onAdLoaded();
    }

    @Override
    public void onImagesFailed() {
        if (adapter.getNativeInterstitialListener() != null)
            adapter.getNativeInterstitialListener().onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"));
    }
}
