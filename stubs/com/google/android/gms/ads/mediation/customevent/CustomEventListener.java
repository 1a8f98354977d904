// Stand-in for Google Mobile Ads mediation API (com.google.android.gms:play-services-ads): the types custom adapters
// implement; no ad server ever calls them here.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventListener {
    void onAdFailedToLoad(AdError error);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();
}
