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

    /**
     * Variants 0 and 2 dismiss, then clear. Variants above 2 clear without dismissing.
     */
    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                p0.requestDismiss()
                host.clearAll()
            }
            1 -> {
                p0.requestDismiss()
                val context = host.context
                if (context != null) {
                    val dialogHelper = ProgressView(context, 0)
                    dialogHelper.setMessage(context.getString(R.string.lan_wait), false)
                    // The context must be an ActivitySPBook. The progress view shows before
                    // Constants starts and is handed to it.
                    dialogHelper.show((context as ActivitySPBook).s.c())
                    val c = Constants(0, host, dialogHelper)
                    c.start()
                }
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
