/*
 * Runnable that starts an interstitial request on the MoPub adapter, with the server parameter
 * extra choosing the path. The native path also sets the native banner colour before requesting.
 * The normal path asks MoPub directly. In both paths the listener is registered on the adapter
 * before the request is made, so it is in place when the result comes back.
 */
package app.common.core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/** After initialisation: a native interstitial when the server parameter says "native", else a MoPub one. */
public final class InterstitialRequestCallback implements Runnable {
    public final String extra;
    public final SPBAD_Adapter_MoPub adapter;
    public final CustomEventInterstitialListener listener;
    public final Context context;
    public final String appCode;
    public final MediationAdRequest request;

    public InterstitialRequestCallback(String extra, SPBAD_Adapter_MoPub adapter, CustomEventInterstitialListener listener,
                                       Context context, String appCode, MediationAdRequest request) {
        this.extra = extra;
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.appCode = appCode;
        this.request = request;
    }

    @Override
    public void run() {
        // The literal comes first, so a null extra falls to the normal interstitial instead of
        // throwing.
        if ("native".equals(extra)) {
            adapter.setNativeInterstitialListener(listener);
            // The colour is set from the context before the native request is sent, so it is
            // already in place for that request.
            adapter.SetNativeBannerColor(context);
            adapter.RequestNativeInterstitial(context, appCode, request);
        } else {
            adapter.setInterstitialListener(listener);
            adapter.RequestNormalInterstitial(context, appCode, request);
        }
    }
}
