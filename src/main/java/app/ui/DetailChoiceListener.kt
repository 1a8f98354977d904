package app.ui

/**
 * Choice in one of the list-display dialogs (kind 0 auto-hide, 1 centre text, 2 left text,
 * 3 list mode) for expenses or income: ServerRequestRunner saves it off the main thread.
 */
class DetailChoiceListener(
    private val kind: Int,
    private val host: SettingsFragment,
    private val isExpense: Boolean
) : (AlertDialogFragment, Int) -> Unit {

    override fun invoke(dialog: AlertDialogFragment, which: Int) {
        Thread(ServerRequestRunner(host, isExpense, which, kind)).start()
        dialog.requestDismiss()
    }
}
