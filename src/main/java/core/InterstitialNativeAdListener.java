/*
 * Registers a loaded native ad as an interstitial with mediation. The adapter keeps the ad, an
 * empty FrameLayout container and the callback returned by onSuccess. When mediation later asks to
 * show the ad, the show lambda only reports onAdOpened through that stored callback; nothing in
 * this listener draws the ad.
 */
package core;

import android.content.Context;
import android.widget.FrameLayout;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad for an interstitial slot (kind 0): kept by the adapter until mediation shows it. */
public final class InterstitialNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final int kind;
    public final Context context;
    public final SPBAD_Adapter_AdMob adapter;
    public final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;

    public InterstitialNativeAdListener(int kind, Context context, SPBAD_Adapter_AdMob adapter,
                                        MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        this.kind = kind;
        this.context = context;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // An ad that arrives after the adapter was destroyed is released, and mediation is not
        // told of a success.
        if (adapter.getDestroyed()) {
            nativeAd.destroy();
            return;
        }
        adapter.setInterstitialNativeAd(nativeAd);
        adapter.setInterstitialContainer(new FrameLayout(context));
        adapter.setInterstitialCallback(callback.onSuccess(ctx -> {
            // The callback is read from the adapter each time the ad is shown rather than
            // captured, because it is only stored after onSuccess has returned; the null check
            // covers a show that comes before that store.
            MediationInterstitialAdCallback shown = adapter.getInterstitialCallback();
            if (shown != null) shown.onAdOpened();
        }));
    }
}
