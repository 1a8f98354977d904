/*
 * When a native ad fails to load, resets the shared AdConfig2 state: no cached ad, not loading,
 * and a last ad time of 0.
 */
package app.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureListener extends AdListener {
	@Override
	public final void onAdFailedToLoad(LoadAdError loadAdError) {
		AdConfig2.nativeAd = null;
		AdConfig2.loading = false;
		AdConfig2.lastAdTime = 0L;
	}
}
