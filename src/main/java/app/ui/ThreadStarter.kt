/*
 * Handles a dialog choice for a SettingsFragment. It starts a ServerRequestRunner on a new thread
 * with the force-refresh flag, the chosen position and the mode, then asks the dialog to dismiss.
 */
package app.ui

class ThreadStarter(val mode: Int, val owner: Any?, val forceRefresh: Boolean) : (AlertDialogFragment, Int) -> Unit {
    override fun invoke(p1: AlertDialogFragment, p2: Int) {
        // Modes 0 to 3 start a ServerRequestRunner with the mode as its last argument.
        startWorker(p1, p2)
    }

    private fun startWorker(fragment: AlertDialogFragment, i: Int) {
        when (mode) {
            0 -> {
                Thread(ServerRequestRunner(owner as SettingsFragment, forceRefresh, i, 0)).start()
                fragment.requestDismiss()
            }
            1 -> {
                Thread(ServerRequestRunner(owner as SettingsFragment, forceRefresh, i, 1)).start()
                fragment.requestDismiss()
            }
            2 -> {
                Thread(ServerRequestRunner(owner as SettingsFragment, forceRefresh, i, 2)).start()
                fragment.requestDismiss()
            }
            else -> {
                // Any mode other than 0, 1 or 2 ends up here and passes 3 to the runner.
                Thread(ServerRequestRunner(owner as SettingsFragment, forceRefresh, i, 3)).start()
                fragment.requestDismiss()
            }
        }
    }
}
