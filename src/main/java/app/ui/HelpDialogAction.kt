/*
 * Dialog callback that dismisses the dialog stored at construction, not the one passed in. It then
 * shows the SMS permission dialog only when reload is true.
 */
package app.ui

import com.braleria.spbook.ActivitySPBook

class HelpDialogAction(dialog: AlertDialogFragment, context: ActivitySPBook, reload: Boolean) :
    (AlertDialogFragment) -> Unit {

    val _dialog = dialog
    val _context = context
    val _reload = reload

    override fun invoke(d: AlertDialogFragment) {
        _dialog.requestDismiss()
        if (!_reload) return
        AppUtils.showSmsPermissionDialog(_context, false)
    }
}
