package app.report;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import app.ui.AdBannerManager;
import app.ui.DelayedTask;

/**
 * Registered by AdBannerManager while no validated network exists; when one becomes available the
 * banner gets a blank slot and a refresh on the main thread (DelayedTask kind 3).
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /** Read by DelayedTask; never changed. */
    public static int value;

    public final AdBannerManager banner;
    public final int kind;

    public NetworkStateCallback(AdBannerManager banner, int kind) {
        this.banner = banner;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        banner.networkAvailable = Boolean.TRUE;
        new Handler(Looper.getMainLooper()).post(new DelayedTask(banner, 3));
    }
}
