// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;

    public NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public BaseNativeAd getBaseNativeAd() { return baseNativeAd; }

    public View createAdView(Context context, ViewGroup parent) { return renderer.createAdView(context, parent); }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) { renderer.renderAdView(view, baseNativeAd); }

    /**
     * prepare, clear and destroy only forward to the BaseNativeAd, whose stub methods are empty;
     * MoPub's NativeAd also records impressions and clicks.
     */
    public void prepare(View view) { baseNativeAd.prepare(view); }
    public void clear(View view) { baseNativeAd.clear(view); }
    public void destroy() { baseNativeAd.destroy(); }
}
