/*
 * Answers an item pick in a dialog by running DbUpdateTask with the three lists, the picked
 * position, the dialog and the callback on a new thread, and waits for that thread to finish.
 */
package app.ui

import java.util.ArrayList

class BackupInvoker(
    val owner: PatternFragment, val list1: ArrayList<*>,
    val list2: ArrayList<*>, val list3: ArrayList<*>,
    val callback: FragmentHolder) :
    (AlertDialogFragment, Int) -> Unit {

    override fun invoke(p0: AlertDialogFragment, p1: Int) {
        val dialog = p0
        val pos = p1
        val thread = Thread(
            DbUpdateTask(
                owner, list1, pos, list2, list3, dialog, callback
            )
        )
        thread.start()
        try {
            thread.join()
        } catch (ignored: InterruptedException) {
        }
    }
}
