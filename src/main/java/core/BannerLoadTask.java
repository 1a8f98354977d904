/*
 * Holds the arguments of one banner request so the request can run later as a plain Runnable,
 * after the ads SDK is initialised. When run, it first sets the adapter's native banner colours
 * from the context and only then calls the adapter's native banner request with the stored unit
 * id, mediation load callback and ad size.
 */
package core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

/** After initialisation: themes and requests the native banner for the unit. */
public final class BannerLoadTask implements Runnable {
    public final String code;
    public final SPBAD_Adapter_AdMob adapter;
    public final Context context;
    public final String unitId;
    public final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
    public final AdSize adSize;

    public BannerLoadTask(String code, SPBAD_Adapter_AdMob adapter, Context context, String unitId,
                          MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback, AdSize adSize) {
        this.code = code;
        this.adapter = adapter;
        this.context = context;
        this.unitId = unitId;
        this.callback = callback;
        this.adSize = adSize;
    }

    @Override
    public void run() {
        // The colours are set on the adapter before the request goes out, so they are already in
        // place when a loaded ad is themed from the adapter.
        adapter.SetNativeBannerColor(context);
        adapter.RequestNativeBanner(context, unitId, callback, adSize);
    }
}
