/*
 * MoPub native network listener for the banner. A loaded ad is handed to the adapter, which
 * downloads its images with the saved context and size. A failure is reported as no fill to the
 * pending banner listener, and the banner is then destroyed.
 */
package app.common.core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_MoPub;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/** Result of the native banner request. */
public final class NativeBannerNetworkListener implements MoPubNative.MoPubNativeNetworkListener {
    public final SPBAD_Adapter_MoPub adapter;
    public final Context context;
    public final AdSize size;

    public NativeBannerNetworkListener(SPBAD_Adapter_MoPub adapter, Context context, AdSize size) {
        this.adapter = adapter;
        this.context = context;
        this.size = size;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        adapter.DownloadNativeBannerView(context, nativeAd, size);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        if (adapter.getPendingBannerListener() != null)
            adapter.getPendingBannerListener().onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined"));
        // Destroy runs whether or not a listener was there to be told, so a failed banner is still
        // torn down.
        adapter.OnDestroyThisBanner();
    }
}
