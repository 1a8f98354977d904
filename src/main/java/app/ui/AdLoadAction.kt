/*
 * Runs one of several callback actions chosen by actionType, with owner cast to a different type
 * in each case. Cases 0 and 1 first dismiss the AlertDialogFragment passed as p0 and then leave
 * the screen, case 2 builds an AdView banner inside an AdBannerManager and starts loading it, case
 * 4 opens the keyword editor, and any other value clears an EditText. A mismatch between
 * actionType and the runtime types of owner or p0 throws ClassCastException.
 */
package app.ui

import android.app.Activity
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout

import com.braleria.spbook.ActivitySubscription
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import app.dialog.PaidEventListener

class AdLoadAction(
    private val owner: Any?,
    private val actionType: Int
) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (actionType) {
            0 -> {
                (p0 as AlertDialogFragment).requestDismiss()
                (owner as MainMenuHandler?)?.let { AppUtils.exitWithAd(it.activity) }
            }
            1 -> {
                (p0 as AlertDialogFragment).requestDismiss()
                (owner as ActivitySubscription).finish()
            }
            2 -> {
                (owner as AdBannerManager).apply {
                    try {
                        // banner width from the shorter screen side
                        val metrics = AppUtils.getScreenMetrics(context as Activity)
                        val screenW = (metrics.first as Number).toInt()
                        val screenH = (metrics.second as Number).toInt()
                        // The shorter side is divided by metrics.third and truncated toward zero;
                        // for example 1080 by 2340 with 2.75 gives 1080 / 2.75 = 392.7, so 392.
                        val adWidth = ((if (screenW >= screenH) screenH else screenW) / (metrics.third as Number).toFloat()).toInt()

                        // This height matches the 50 used for the AdSize below.
                        setAdHeight(50.0f)
                        admobView = AdView(context)
                        // The ad unit id and size have to be set on an AdView before loadAd is
                        // called.
                        admobView?.setAdUnitId(AesCipher().decryptOrFallback(null, KeyTables().decodeString(AppUtils.primaryWeights, 1)))
                        admobView?.setAdSize(AdSize(adWidth, 50))

                        admobView?.setOnPaidEventListener(PaidEventListener(5, context, admobView))
                        // The listener is given the manager so that load results are reported back
                        // to it.
                        admobView?.setAdListener(AdLoadListener(this))
                        // The value -2 is WRAP_CONTENT in both dimensions, so the banner keeps its
                        // own size and is centred in the container.
                        val params = FrameLayout.LayoutParams(-2, -2, Gravity.CENTER)
                        admobView?.setLayoutParams(params)
                        // If adContainer is null, the view is not added, but loadAd still runs.
                        adContainer?.addView(admobView)
                        admobView?.loadAd(AdBannerManager.buildAdRequest(this))
                    } catch (e: Exception) {
                        // Any failure while building or loading the banner goes to
                        // loadNextAd.
                        loadNextAd()
                    }
                }
            }
            // Only "EXPENSE" and "INCOME" open a new keyword of that type, and any other string
            // is ignored. A p0 that is not a String throws.
            4 -> {
                val type = p0 as String
                if (type == "EXPENSE") {
                    AutoCateKeywordFragment.showEditDialog(owner as AutoCateKeywordFragment, -1)
                } else if (type == "INCOME") {
                    AutoCateKeywordFragment.showEditDialog(owner as AutoCateKeywordFragment, -2)
                }
            }
            else -> {
                (owner as EditText).setText("")
            }
        }
    }
}
