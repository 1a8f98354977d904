package app.ui;

import android.content.Context;

/**
 * Waits on the full-screen ad (AdConfig2.adCallback): its context is closed with the app when the
 * ad auto-exits, and onAdNotShown runs when the ad screen closes without showing an ad.
 */
public interface FullscreenAdCallback {
    Context getContext();

    void onAdNotShown();
}
