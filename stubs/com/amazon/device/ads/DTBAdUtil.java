// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk and its AdMob adapter): no bids, no network.
package com.amazon.device.ads;

import android.os.Bundle;

public final class DTBAdUtil {
    private DTBAdUtil() {}

    /** The AdMob extras naming the slot; with no bid behind them they change nothing. */
    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        Bundle b = new Bundle();
        b.putString("amazon_custom_event_slot_uuid", slotUuid);
        b.putInt("amazon_custom_event_width", width);
        b.putInt("amazon_custom_event_height", height);
        return b;
    }
}
