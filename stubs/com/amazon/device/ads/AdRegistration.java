// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk and its AdMob adapter): no bids, no network.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean initialized;

    private AdRegistration() {}

    /**
     * Ignores the app key and context and only sets the flag, unlike Amazon's SDK; the setters
     * below also do nothing.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration();
        initialized = true;
        return instance;
    }

    public static boolean isInitialized() { return initialized; }
    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {}
    public static void setMRAIDSupportedVersions(String[] versions) {}
    public static void setMRAIDPolicy(MRAIDPolicy policy) {}
    public static void useGeoLocation(boolean use) {}
}
