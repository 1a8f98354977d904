package app.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureListener extends AdListener {
	@Override
	public final void onAdFailedToLoad(LoadAdError loadAdError) {
		// Clears the shared ad state so no old ad or loading flag remains.
		NativeAdState.nativeAd = null;
		NativeAdState.loading = false;
		NativeAdState.lastAdTime = 0L;
	}
}
