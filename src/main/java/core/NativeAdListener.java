package core;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;

/**
 * Load events of the adapter's native request (kind 0 banner, 1 interstitial): a failed load
 * passes no fill on to mediation; clicks and impressions are reported to the mediation callback.
 */
public final class NativeAdListener extends AdListener {
    public final SPBAD_Adapter_AdMob adapter;
    public final MediationAdLoadCallback callback;
    public final int kind;

    public NativeAdListener(SPBAD_Adapter_AdMob adapter, MediationAdLoadCallback callback, int kind) {
        this.adapter = adapter;
        this.callback = callback;
        this.kind = kind;
    }

    MediationAdCallback adCallback() {
        return kind == 0 ? adapter.getBannerCallback() : adapter.getInterstitialCallback();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (kind == 0) adapter.ThrowNoFillErrorAndCallNextBannerAd(callback);
        else adapter.ThrowNoFillErrorAndCallNextInterstitialAd(callback);
    }

    @Override
    public void onAdClicked() {
        if (adCallback() != null) adCallback().reportAdClicked();
    }

    @Override
    public void onAdImpression() {
        if (adCallback() != null) adCallback().reportAdImpression();
    }
}
