/*
 * Takes each native ad loaded for one request batch, keyed by adId, and passes it to
 * NativeAdCache. It counts the ads as they arrive and, once requestCount is reached, dismisses the
 * waiting dialog and starts the holder's intent. The loaded and failCount refs are passed in by
 * reference, so every listener built with the same refs sees the same flag and the same count.
 */
package app.ui

import android.app.Activity
import android.content.Context
import app.dialog.PaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class AdLoadedCallback(
    val context: Context,
    val loaded: Ref.BooleanRef,
    val adId: Int,
    val type: Int,
    val requestIndex: Int,
    val failCount: Ref.IntRef,
    val requestCount: Int
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val activity = context as? Activity
        // An ad that arrives after its host activity is destroyed is freed at once and never
        // cached.
        if (activity != null && activity.isDestroyed) {
            nativeAd.destroy()
            return
        }
        // Once the shared loaded flag is set, for instance by InterstitialAdListener on failure,
        // later ads are dropped here.
        if (loaded.element) return

        nativeAd.setOnPaidEventListener(PaidEventListener(3, context, nativeAd))

        if (type == 1) {
            NativeAdCache.buildAdView(context, adId, nativeAd, requestIndex)
        } else {
            NativeAdCache.buildAdView(context, adId, nativeAd, requestIndex)
        }

        failCount.element++
        if (failCount.element >= requestCount) {
            val holder = NativeAdCache.adKeys[adId]
            if (holder == null) return
            holder.dialog.dismiss()
            holder.activity.timestamp = System.currentTimeMillis()
            holder.activity.startActivity(holder.intent)
        }
    }
}
