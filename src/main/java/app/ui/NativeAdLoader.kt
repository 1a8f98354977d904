/*
 * Starts a single native ad load for the ad unit that NativeAdCache.labelMap holds under key 1,
 * and does nothing when that key has no entry. Before loading, it stores adListener in
 * NativeAdCache.adKeys under the same key. AdLoadedCallback and InterstitialAdListener both
 * receive the same needsClear flag and loadedCount counter objects, so each sees the other's
 * updates during the load.
 */
package app.ui

import android.view.View
import com.braleria.spbook.ActivityHelp
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdLoader(
    private val help: ActivityHelp,
    private val adListener: IntentHolder?
) : Function1<Any?, Unit> {

    private val mode: Int = 1

    override fun invoke(p: Any?) {
        val context = help
        val adUnitId = NativeAdCache.labelMap[mode]
        p as Boolean
        if (adUnitId != null) {
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            val theme = try {
                (prefs?.getString("spb_theme", "1") ?: "1").toInt()
            } catch (_: Exception) { 1 }
            val numAds = 1
            val needsClear = kotlin.jvm.internal.Ref.BooleanRef()
            val loadedCount = kotlin.jvm.internal.Ref.IntRef()
            NativeAdCache.adKeys.put(mode, adListener)
            val adLoader = AdLoader.Builder(context, adUnitId)
                .forNativeAd(AdLoadedCallback(context, needsClear, mode, numAds, theme, loadedCount, numAds))
                .withAdListener(InterstitialAdListener(needsClear, mode))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(
                            try {
                                // The AdChoices icon goes top-left in right-to-left layouts and
                                // top-right otherwise, including when reading the configuration
                                // throws.
                                if (context.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL) NativeAdOptions.ADCHOICES_TOP_LEFT
                                else NativeAdOptions.ADCHOICES_TOP_RIGHT
                            } catch (_: Exception) { NativeAdOptions.ADCHOICES_TOP_RIGHT }
                        )
                        .build()
                )
                .build()
            adLoader.loadAds(AdRequest.Builder().build(), numAds)
        }
    }
}
