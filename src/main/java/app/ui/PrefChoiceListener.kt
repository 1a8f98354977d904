/*
 * Turns a choice in a settings list dialog into a background save: invoke starts a new thread
 * running SettingsSaveRunnable with the host fragment, the chosen index and a task number, then
 * closes the dialog.
 */
package app.ui

class PrefChoiceListener(
    private val host: SettingsFragment,
    private val taskId: Int
) : (AlertDialogFragment, Int) -> Unit {

    override fun invoke(dialog: AlertDialogFragment, which: Int) {
        // taskId 0 to 21 is passed through unchanged; any other value, e.g. -1 or 30, is saved as
        // task 22.
        when (taskId) {
            0  -> Thread(SettingsSaveRunnable(host, which, 0)).start()
            1  -> Thread(SettingsSaveRunnable(host, which, 1)).start()
            2  -> Thread(SettingsSaveRunnable(host, which, 2)).start()
            3  -> Thread(SettingsSaveRunnable(host, which, 3)).start()
            4  -> Thread(SettingsSaveRunnable(host, which, 4)).start()
            5  -> Thread(SettingsSaveRunnable(host, which, 5)).start()
            6  -> Thread(SettingsSaveRunnable(host, which, 6)).start()
            7  -> Thread(SettingsSaveRunnable(host, which, 7)).start()
            8  -> Thread(SettingsSaveRunnable(host, which, 8)).start()
            9  -> Thread(SettingsSaveRunnable(host, which, 9)).start()
            10 -> Thread(SettingsSaveRunnable(host, which, 10)).start()
            11 -> Thread(SettingsSaveRunnable(host, which, 11)).start()
            12 -> Thread(SettingsSaveRunnable(host, which, 12)).start()
            13 -> Thread(SettingsSaveRunnable(host, which, 13)).start()
            14 -> Thread(SettingsSaveRunnable(host, which, 14)).start()
            15 -> Thread(SettingsSaveRunnable(host, which, 15)).start()
            16 -> Thread(SettingsSaveRunnable(host, which, 16)).start()
            17 -> Thread(SettingsSaveRunnable(host, which, 17)).start()
            18 -> Thread(SettingsSaveRunnable(host, which, 18)).start()
            19 -> Thread(SettingsSaveRunnable(host, which, 19)).start()
            20 -> Thread(SettingsSaveRunnable(host, which, 20)).start()
            21 -> Thread(SettingsSaveRunnable(host, which, 21)).start()
            else  -> Thread(SettingsSaveRunnable(host, which, 22)).start()
        }

        // Runs right after the thread starts, without waiting, so the save may still be running
        // after the dialog has closed.
        dialog.requestDismiss()
    }
}
