package common.app.util;

import android.app.Activity;
import android.view.View;

import com.mopub.nativeads.StaticNativeAd;

import app.common.core.PrivacyIconClickListener;

/** The privacy icon of the MoPub interstitial screen opens the ad's privacy page. */
public final class PrivacyInfoListener implements View.OnClickListener {
    public final Activity activity;
    public final StaticNativeAd ad;

    public PrivacyInfoListener(Activity activity, StaticNativeAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        new PrivacyIconClickListener(activity, ad).onClick(v);
    }
}
