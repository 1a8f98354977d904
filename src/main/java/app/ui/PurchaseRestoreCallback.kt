/*
 * Applies the received CustomerInfo through PremiumManager. Mode 0 lets applyCustomerInfo decide
 * when to call the callback; other modes pass no callback and report true as soon as
 * applyCustomerInfo returns.
 */
package app.ui

import android.content.Context
import com.revenuecat.purchases.CustomerInfo

internal class PurchaseRestoreCallback(
    private val context: Context,
    private val callback: (Boolean) -> Unit,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> PremiumManager.applyCustomerInfo(
                context,
                p as CustomerInfo,
                callback
            )

            else -> {
                PremiumManager.applyCustomerInfo(
                    context,
                    p as CustomerInfo,
                    null
                )
                callback(true)
            }
        }
    }
}
