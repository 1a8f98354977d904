package app.ui

import java.util.ArrayList

class BackupInvoker(
    val owner: PatternFragment, val list1: ArrayList<*>,
    val list2: ArrayList<*>, val list3: ArrayList<*>,
    val callback: FragmentHolder) :
    BiCallback {

    /**
     * p1 is the chosen list position. join waits for DbUpdateTask, so the update finishes before
     * this returns.
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        val dialog = p0 as AlertDialogBuilder
        val pos = (p1 as Number).toInt()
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
        return Unit
    }
}
