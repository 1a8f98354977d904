/*
 * Calls clearAll on the EventScheduler when the dialog button fires. Variants 0 and 2 first ask
 * the dialog to dismiss, and any other variant leaves it open.
 */
package app.ui

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

class DialogActionLambda : (AlertDialogFragment) -> Unit {
    val host: EventScheduler
    val variant: Int


    constructor(host: EventScheduler, variant: Int): super() {
        this.variant = variant
        this.host = host
    }

    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                p0.requestDismiss()
                host.clearAll()
            }
            2 -> {
                p0.requestDismiss()
                host.clearAll()
            }
            else -> {
                host.clearAll()
            }
        }
    }
}
