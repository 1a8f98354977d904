/*
 * Handles a failed ad load for batch adId. Only the first call acts: it sets the shared loaded
 * flag, which also makes AdLoadedCallback ignore later ads. It then dismisses the waiting dialog
 * and starts the pending intent.
 */
package app.ui

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref

class InterstitialAdListener(
    val loaded: Ref.BooleanRef,
    val adId: Int
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (loaded.element) return
        loaded.element = true
        // If ads are already cached for adId, the activity timestamp is refreshed before
        // launching; if not, the timestamp is left as it is and the cache entry for adId is
        // cleared after launching.
        if (NativeAdCache.adViews[adId] != null && (NativeAdCache.adViews[adId] as ArrayList<*>).size > 0) {
            val holder = NativeAdCache.adKeys[adId]
            if (holder != null) {
                holder.dialog.dismiss()
                holder.activity.timestamp = System.currentTimeMillis()
                holder.activity.startActivity(holder.intent)
            }
        } else {
            val holder = NativeAdCache.adKeys[adId]
            if (holder != null) {
                holder.dialog.dismiss()
                holder.activity.startActivity(holder.intent)
            }
            NativeAdCache.clearAds(adId)
        }
    }

    override fun onAdClicked() {
        NativeAdCache.adKeys[adId]
    }

    override fun onAdImpression() {
        NativeAdCache.adKeys[adId]
    }
}
