/*
 * Holds the arguments of one interstitial request so the request can run later as a plain
 * Runnable. When run, it passes the context, unit id and mediation load callback to the adapter's
 * native interstitial request; unlike the banner task, it sets no colours and no size.
 */
package core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

/** After initialisation: requests the native interstitial for the unit. */
public final class InterstitialLoadTask implements Runnable {
    public final String code;
    public final SPBAD_Adapter_AdMob adapter;
    public final Context context;
    public final String unitId;
    public final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;

    public InterstitialLoadTask(String code, SPBAD_Adapter_AdMob adapter, Context context, String unitId,
                                MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        this.code = code;
        this.adapter = adapter;
        this.context = context;
        this.unitId = unitId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // run makes no readiness check of its own; it expects to be called only once the ads SDK
        // is initialised.
        adapter.RequestNativeInterstitial(context, unitId, callback);
    }
}
