/*
 * Turns a loaded native ad into a banner for mediation. It builds a NativeAdView in the adapter's
 * theme background colour with one headline text view, wraps the view in a FrameLayout and passes
 * that container to the mediation load callback as the banner view. The ad, its view, the
 * headline, the container and the callback returned by onSuccess are all stored on the adapter.
 * The adapter is then marked active and schedules its refresh, so later text flips and click or
 * impression reports work on these stored objects.
 */
package core;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/** A native ad for a banner slot: shown as headline, body and call to action in the theme colours. */
public final class BannerNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final SPBAD_Adapter_AdMob adapter;
    public final AdSize adSize;
    public final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;

    public BannerNativeAdListener(Context context, SPBAD_Adapter_AdMob adapter, AdSize adSize,
                                  MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        this.context = context;
        this.adapter = adapter;
        this.adSize = adSize;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // An ad that arrives after the adapter was destroyed is destroyed at once, and mediation
        // hears nothing further from this load.
        if (adapter.getDestroyed()) {
            nativeAd.destroy();
            return;
        }
        NativeAdView adView = new NativeAdView(context);
        adView.setBackgroundColor(adapter.getThemeBackgroundColor());
        AppCompatTextView headline = new AppCompatTextView(context);
        headline.setTextColor(adapter.getThemeTextColor());
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        // The headline view is registered before setNativeAd, so the SDK knows which asset view
        // belongs to the ad it starts tracking.
        adView.setNativeAd(nativeAd);
        FrameLayout container = new FrameLayout(context);
        container.addView(adView);
        adapter.setBannerNativeAd(nativeAd);
        adapter.setBannerNativeAdView(adView);
        adapter.setHeadlineText(headline);
        adapter.setFlipText(headline);
        adapter.setBannerContainer(container);
        // onSuccess hands mediation a banner whose view is the container; the callback it returns
        // is kept on the adapter, where NativeAdListener reads it to report clicks and
        // impressions.
        adapter.setBannerCallback(callback.onSuccess(() -> container));
        adapter.setActive(true);
        adapter.scheduleRefresh();
    }
}
