/*
 * Holds static state shared across the app for one native ad, and decides whether that ad may
 * still be shown. The decision depends on how long ago adStartTime was set and on which mediation
 * adapter served the ad.
 */
package app.ui;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;


public abstract class AdConfig2 {
    public static String adapterName;
    public static NativeAd nativeAd;
    public static FullscreenAdCallback adCallback;
    public static boolean loading = false;
    public static boolean loaded = false;
    public static long adStartTime = 0L;
    public static long lastAdTime = 0L;

    /**
     * Returns false when no ad is held. Otherwise it reads the adapter class name from the
     * response info, falling back to an empty string when the response or the name is null.
     */
    public static boolean canShowAd() {
        boolean show = false;
        if(nativeAd != null){
            ResponseInfo adResponse = nativeAd.getResponseInfo();
            // This local shadows the static adapterName field, which this method neither reads nor
            // writes.
            String adapterName = "";
            if (adResponse != null) {
                String sourceName = adResponse.getMediationAdapterClassName();
                if(sourceName != null) adapterName = sourceName;
            }
            final long facebookCooldown = 59L;

            final long gpCooldown = 239L;
            // Shows only while the 239 interval since adStartTime has not elapsed. When
            // adapterName contains "Facebook", the 59 interval must not have elapsed
            // either.
            if (( !adapterName.contains("Facebook")
                || !AppUtils.isIntervalElapsed(adStartTime, facebookCooldown) )
            && !AppUtils.isIntervalElapsed(adStartTime, gpCooldown)) {
                show = true;
            }
        }
        return show;
    }

}
