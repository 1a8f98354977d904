/*
 * A dialog callback whose first constructor fixes the variant at 2, while the second takes the
 * variant as given. Variants 0 and 1 dismiss the dialog and open the tag edit dialog through
 * DataSyncHelper with 0L. Any other variant runs a BackgroundJob with the items, the dialog and
 * the views on a new thread, and blocks until it ends.
 */
package app.ui

import android.content.Context
import android.view.ViewGroup

class ListRefreshAction : (AlertDialogFragment) -> Unit {
    val variant: Int
    val context: Context
    val items: ArrayList<Any?>
    val container: ViewGroup
    val adapterHolder: MemoTagListener

    constructor(context: Context, items: ArrayList<Any?>, container: ViewGroup, adapterHolder: MemoTagListener) : super() {
        this.variant = 2
        this.context = context
        this.items = items
        this.container = container
        this.adapterHolder = adapterHolder
    }

    constructor(context: Context, container: ViewGroup, adapterHolder: MemoTagListener, items: ArrayList<Any?>, variant: Int) : super() {
        this.variant = variant
        this.context = context
        this.container = container
        this.adapterHolder = adapterHolder
        this.items = items
    }

    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                p0.requestDismiss()
                DataSyncHelper.showTagEditDialog(context, container, adapterHolder, items, 0L)
            }
            1 -> {
                p0.requestDismiss()
                DataSyncHelper.showTagEditDialog(context, container, adapterHolder, items, 0L)
            }
            else -> {
                // The dialog is handed to the job rather than dismissed here, and the trailing 2
                // is passed whatever the variant is.
                val task = BackgroundJob(context, items, p0, container, adapterHolder, 2)
                val thread = Thread(task)
                thread.start()
                try {
                    thread.join()
                } catch (e: InterruptedException) {
                }
            }
        }
    }
}
