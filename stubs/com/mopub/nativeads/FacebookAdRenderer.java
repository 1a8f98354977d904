// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FacebookAdRenderer implements MoPubAdRenderer<BaseNativeAd> {
    private final FacebookViewBinder binder;

    public FacebookAdRenderer(FacebookViewBinder binder) { this.binder = binder; }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * Leaves the view unfilled, unlike MoPub's renderer, which fills bound views from the ad.
     */
    @Override
    public void renderAdView(View view, BaseNativeAd ad) {}

    public static class FacebookViewBinder {
        public final int layoutId;

        FacebookViewBinder(Builder b) { layoutId = b.layoutId; }

        public static class Builder {
            final int layoutId;

            public Builder(int layoutId) { this.layoutId = layoutId; }
            /**
             * Each id is ignored; only the layout id is kept.
             */
            public Builder titleId(int id) { return this; }
            public Builder textId(int id) { return this; }
            public Builder callToActionId(int id) { return this; }
            public Builder adIconViewId(int id) { return this; }
            public Builder mediaViewId(int id) { return this; }
            public Builder advertiserNameId(int id) { return this; }
            public Builder sponsoredNameId(int id) { return this; }
            public Builder adChoicesRelativeLayoutId(int id) { return this; }
            public FacebookViewBinder build() { return new FacebookViewBinder(this); }
        }
    }
}
