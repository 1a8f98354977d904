/*
 * A two-argument callback whose variant decides how its untyped arguments are read. Variant 0
 * treats them as a dialog and an index. It starts a DispatchRunnable for the
 * AutoCateKeywordFragment ref on a new thread without joining it, then dismisses the dialog.
 */
package app.ui

import app.report2.DispatchRunnable

class PurchaseCallback : (Any?, Any?) -> Unit {
    val variant: Int
    val ref: Any?

    constructor(ref: Any?, variant: Int) : super() {
        this.variant = variant
        this.ref = ref
    }

    // Variant 0: dialog item chosen; otherwise: purchase error, reported as a failure to the callback
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (variant) {
            0 -> {
                val dialog = p1 as AlertDialogFragment
                val index = (p2 as Number).toInt()
                val v = DispatchRunnable(ref as AutoCateKeywordFragment, index, 3)
                Thread(v).start()
                dialog.requestDismiss()
            }
            else -> {
                (ref as (Boolean) -> Unit).invoke(false)
            }
        }
    }
}
