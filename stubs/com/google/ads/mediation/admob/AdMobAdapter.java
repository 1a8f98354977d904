// Stand-in for Google Mobile Ads mediation API (com.google.android.gms:play-services-ads): the types custom adapters
// implement; no ad server ever calls them here.
package com.google.ads.mediation.admob;

/** Named by ad requests only as the class whose network extras (for example "npa") AdMob reads. */
public final class AdMobAdapter {
}
