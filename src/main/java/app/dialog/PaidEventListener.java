/*
 * Logs each paid ad event through AppUtils.logAdImpression, labelled "Banner" when kind is 5 and
 * "Native advanced" for any other kind.
 */
package app.dialog;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ui.AppUtils;

/**
 * Logs the revenue of an ad impression: kind 3 a native ad (help), kind 5 the bottom banner.
 */
public final class PaidEventListener implements OnPaidEventListener {
    /**
     * Chooses the cast of ad: 5 reads it as a BaseAdView, any other value as a NativeAd.
     */
    public final int kind;
    public final Context context;
    public final Object ad;

    public PaidEventListener(int kind, Context context, Object ad) {
        this.kind = kind;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // A null ad logs null response info.
        if (kind == 5) AppUtils.logAdImpression(context, ad != null ? ((BaseAdView) ad).getResponseInfo() : null, "Banner", adValue);
        else AppUtils.logAdImpression(context, ad != null ? ((NativeAd) ad).getResponseInfo() : null, "Native advanced", adValue);
    }
}
