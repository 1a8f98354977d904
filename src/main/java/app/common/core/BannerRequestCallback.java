/*
 * Runs a banner request that was put off, holding everything the request needs so it can run
 * later, for example when AdManager's initializer calls it. For "native", the listener is stored
 * as pending, the native banner colour is set and a native banner is requested with adSize. Any
 * other value sets the listener directly and requests a normal banner, which gets no size.
 */
package app.common.core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/** After initialisation: a native banner when the server parameter says "native", else a MoPub banner. */
public final class BannerRequestCallback implements Runnable {
    public final String extra;
    public final SPBAD_Adapter_MoPub adapter;
    public final CustomEventBannerListener listener;
    public final Context context;
    public final String appCode;
    public final AdSize adSize;
    public final MediationAdRequest request;

    public BannerRequestCallback(String extra, SPBAD_Adapter_MoPub adapter, CustomEventBannerListener listener, Context context,
                                 String appCode, AdSize adSize, MediationAdRequest request) {
        this.extra = extra;
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.appCode = appCode;
        this.adSize = adSize;
        this.request = request;
    }

    @Override
    public void run() {
        // Calling equals on the literal keeps a null extra from throwing; null takes the normal
        // banner path.
        if ("native".equals(extra)) {
            adapter.setPendingBannerListener(listener);
            adapter.SetNativeBannerColor(context);
            adapter.RequestNativeBanner(context, appCode, adSize, request);
        } else {
            adapter.setBannerListener(listener);
            adapter.RequestNormalBanner(context, appCode, request);
        }
    }
}
