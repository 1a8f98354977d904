/*
 * Turns a purchase error callback into a Boolean callback that reports false for every action
 * type; the error itself is not passed on.
 */
package app.ui

import com.revenuecat.purchases.PurchasesError

class PurchaseErrorCallback(val actionType: Int, val callback: (Boolean) -> Unit) :
    (PurchasesError) -> Unit {

    override fun invoke(error: PurchasesError) {
        when (actionType) {
            0 -> callback.invoke(false)
            1 -> callback.invoke(false)
            else -> callback.invoke(false)
        }
    }
}
