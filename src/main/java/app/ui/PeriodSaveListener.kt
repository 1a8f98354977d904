/*
 * Dialog callback that dismisses its stored dialog, then runs DialogFactory.runForPeriod with the
 * stored context, mode flag and StatsRecord2.
 */
package app.ui

import android.content.Context
import app.data.DialogFactory

class PeriodSaveListener(
    val dialog: AlertDialogFragment,
    val target: Context,
    val mode: Boolean,
    val extra: StatsRecord2
) : (AlertDialogFragment) -> Unit {

    override fun invoke(d: AlertDialogFragment) {
        dialog.requestDismiss()
        DialogFactory.runForPeriod(target, mode, extra)
    }
}
