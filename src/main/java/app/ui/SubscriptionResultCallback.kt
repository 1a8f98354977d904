/*
 * Receives a success flag and always dismisses the progress view first; on failure it does nothing
 * more. On success, variant 0 shows a non-cancelable dialog whose OK runs AdLoadAction with 1. Any
 * other variant starts a purchase through BillingHelper when PremiumManager reports premium, and
 * otherwise shows an informational dialog whose OK has no action.
 */
package app.ui

import app.common.util.BillingHelper
import com.braleria.spbook.ActivitySubscription
import com.braleria.spbook.R

class SubscriptionResultCallback : (Boolean) -> Unit {
    val activity: ActivitySubscription
    val dialogHelper: ProgressView
    val variant: Int

    constructor(dialogHelper: ProgressView, activity: ActivitySubscription, variant: Int): super() {
        this.variant = variant
        this.activity = activity
        this.dialogHelper = dialogHelper
    }

    override fun invoke(isSuccess: Boolean) {
        when (variant) {
            0 -> {
                dialogHelper.dismiss()
                if (isSuccess) {
                    val dialog = AppUtils.buildThemedSettings(activity)
                    dialog.setCancelableOptions(false, false)
                    dialog.setTitleRes(R.string.app_name)
                    dialog.setMessageRes(R.string.ads_rmt)
                    dialog.setPositiveButtonRes(android.R.string.ok, AdLoadAction(activity, 1))
                    dialog.showWithManager(activity.supportFragmentManager)
                }
            }
            else -> {
                dialogHelper.dismiss()
                if (isSuccess) {
                    // The flag is read from the shared PremiumManager instance when the callback
                    // runs, not when it was built.
                    if (PremiumManager.INSTANCE.isPremium) {
                        BillingHelper.startPurchase(activity)
                    } else {
                        val dialog = AppUtils.buildThemedSettings(activity)
                        dialog.setTitleRes(R.string.ads_rmc)
                        dialog.setMessageRes(R.string.ads_rme)
                        dialog.setPositiveButtonRes(android.R.string.ok, null)
                        dialog.showWithManager(activity.supportFragmentManager)
                    }
                }
            }
        }
    }
}
