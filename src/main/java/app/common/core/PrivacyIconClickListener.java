/*
 * Click listener that opens the native ad's privacy information URL in whatever activity handles a
 * VIEW intent.
 */
package app.common.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mopub.nativeads.StaticNativeAd;

/** The privacy icon opens the ad's privacy information page. */
public final class PrivacyIconClickListener implements View.OnClickListener {
    public final Context context;
    public final StaticNativeAd ad;

    public PrivacyIconClickListener(Context context, StaticNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        String url = ad.getPrivacyInformationIconClickThroughUrl();
        // When the ad has no privacy URL, the click does nothing.
        if (url == null) return;
        try {
            // NEW_TASK lets the start succeed from a non-activity context. Any failure, such as no
            // activity to handle the URL, is swallowed so the click cannot crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
    }
}
