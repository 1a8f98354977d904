/*
 * MoPub native network listener for the interstitial. A loaded ad goes to the adapter to download
 * its images with the saved context. A failure is reported as no fill to the native interstitial
 * listener, when one is set, and the interstitial is then destroyed.
 */
package app.common.core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/** Result of the native interstitial request. */
public final class NativeInterstitialNetworkListener implements MoPubNative.MoPubNativeNetworkListener {
    public final SPBAD_Adapter_MoPub adapter;
    public final Context context;

    public NativeInterstitialNetworkListener(SPBAD_Adapter_MoPub adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        adapter.DownloadNativeInterstitialView(context, nativeAd);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        if (adapter.getNativeInterstitialListener() != null)
            adapter.getNativeInterstitialListener().onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined"));
        // This runs even when no listener is set, so a failed interstitial is still cleaned up.
        adapter.OnDestroyThisInterstitial();
    }
}
