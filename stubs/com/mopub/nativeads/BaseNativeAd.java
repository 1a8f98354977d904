// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    public void prepare(View view) {}
    public void clear(View view) {}
    public void destroy() {}
}
