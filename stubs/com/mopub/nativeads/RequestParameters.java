// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING, SPONSORED }

    public final String keywords;
    public final Location location;

    RequestParameters(Builder b) { keywords = b.keywords; location = b.location; }

    public static class Builder {
        String keywords;
        Location location;

        public Builder keywords(String keywords) { this.keywords = keywords; return this; }
        /**
         * This and desiredAssets drop their argument, which MoPub's builder keeps for the request.
         */
        public Builder userDataKeywords(String keywords) { return this; }
        public Builder location(Location location) { this.location = location; return this; }
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) { return this; }
        public RequestParameters build() { return new RequestParameters(this); }
    }
}
