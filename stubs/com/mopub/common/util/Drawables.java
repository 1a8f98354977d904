// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    /** A plain grey square in place of the SDK's icon art. */
    public Drawable createDrawable(Context context) { return new ColorDrawable(0xFF9E9E9E); }
}
