/*
 * Dialog callback that sets the shared flag to true and requests dismissal, the same for every
 * mode value.
 */
package app.ui

import kotlin.jvm.internal.Ref

class ToggleFlagAction(private val flagRef: Ref.BooleanRef, private val mode: Int) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        when (mode) {
            0 -> { flagRef.element = true; dialog.requestDismiss() }
            else -> { flagRef.element = true; dialog.requestDismiss() }
        }
    }
}
