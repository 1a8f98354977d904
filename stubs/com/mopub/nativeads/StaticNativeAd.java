// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

/** Never filled here; the getters answer what an empty ad would. */
public abstract class StaticNativeAd extends BaseNativeAd {
    public String getTitle() { return null; }
    public String getText() { return null; }
    public String getCallToAction() { return null; }
    public Double getStarRating() { return null; }
    public String getIconImageUrl() { return null; }
    public String getMainImageUrl() { return null; }
    public String getPrivacyInformationIconImageUrl() { return null; }
    public String getPrivacyInformationIconClickThroughUrl() { return null; }
    public String getSponsored() { return null; }
}
