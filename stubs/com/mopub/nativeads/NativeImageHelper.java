// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

import android.widget.ImageView;

public final class NativeImageHelper {
    private NativeImageHelper() {}

    /** Nothing is downloaded here: the view is left empty. */
    public static void loadImageView(String url, ImageView imageView) {
        imageView.setImageDrawable(null);
    }
}
