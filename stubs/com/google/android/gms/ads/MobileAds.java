// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): no network, every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static final InitializationStatus STATUS = new InitializationStatus() {
        @Override public Map<String, AdapterStatus> getAdapterStatusMap() { return Collections.emptyMap(); }
    };
    private static float appVolume = 1f;

    /**
     * Calls back at once on the caller's thread with an empty adapter map; the volume is only
     * stored.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(STATUS);
    }

    public static InitializationStatus getInitializationStatus() { return STATUS; }

    public static void setAppVolume(float volume) { appVolume = volume; }
}
