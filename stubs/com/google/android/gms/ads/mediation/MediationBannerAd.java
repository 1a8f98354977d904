// Stand-in for Google Mobile Ads mediation API (com.google.android.gms:play-services-ads): the types custom adapters
// implement; no ad server ever calls them here.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
