/*
 * Image-load callback for the native banner. On success it builds the banner view from the
 * adapter's stored native ad, the "icon_key" image and the saved size, then adds that view. On
 * failure, or when the context or stored ad is missing, it reports an internal error to the
 * adapter's pending banner listener, if there is one.
 */
package app.common.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;

/** The static native banner's icon has loaded: the banner is built and shown. */
public final class NativeBannerImageCallback implements SPBAD_Adapter_MoPub.ImageLoadCallback {
    public final SPBAD_Adapter_MoPub adapter;
    public final Context context;
    public final AdSize size;

    public NativeBannerImageCallback(SPBAD_Adapter_MoPub adapter, Context context, AdSize size) {
        this.adapter = adapter;
        this.context = context;
        this.size = size;
    }

    @Override
    public void onImagesLoaded(HashMap<String, Drawable> map) {
        // A null context, or a stored ad that has gone since the request, leaves nothing to build,
        // so this is treated as a failure.
        if (context == null || adapter.getNativeBannerAd() == null) {
            onImagesFailed();
            return;
        }
        // map.get gives null when no icon is stored under "icon_key", and that null is passed on
        // as is.
        adapter.MakeNativeBannerView(context, adapter.getNativeBannerAd(), map.get("icon_key"), size);
        adapter.AddNativeBannerView(context);
    }

    @Override
    public void onImagesFailed() {
        // When no banner request is pending, the error is dropped silently.
        if (adapter.getPendingBannerListener() != null)
            adapter.getPendingBannerListener().onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"));
    }
}
