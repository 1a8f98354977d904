// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): no network, every load reports no fill.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    /**
     * Plain public fields here; the SDK's NativeAdOptions exposes these values through getters
     * such as getAdChoicesPlacement().
     */
    public final int adChoicesPlacement;
    public final VideoOptions videoOptions;

    NativeAdOptions(Builder b) { adChoicesPlacement = b.placement; videoOptions = b.videoOptions; }

    public static class Builder {
        int placement = ADCHOICES_TOP_RIGHT;
        VideoOptions videoOptions;

        public Builder setAdChoicesPlacement(int p) { placement = p; return this; }
        public Builder setVideoOptions(VideoOptions options) { videoOptions = options; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(this); }
    }
}
