/*
 * Dialog callback whose caseId selects one of three paths. Case 1 builds a confirmation naming the
 * chosen category pair for a batch item, and case 0 is that dialog's OK action, which runs
 * ActionTask job 2 on a new thread. Any other case deletes a row from favoptionlist and posts an
 * AdLoadTask to the main thread. In case 0 the calling thread waits on join, so the update
 * finishes before execute returns.
 */
package app.ui

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import app.db.LedgerDatabase

class DialogAction(
    val state: Any?,
    val position: Int,
    val data: Any?,
    val container: Any?,
    val listenerRef: Any?,
    val caseId: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(g2: AlertDialogFragment) {
        execute(g2)
    }

    fun execute(g2: AlertDialogFragment) {
        when (caseId) {
            0 -> {
                val task = ActionTask(state, position, data, container, listenerRef, 2)
                val thread = Thread(task)
                thread.start()
                try {
                    thread.join()
                } catch (_: InterruptedException) {
                }
            }
            1 -> {
                val mi1 = data as StatsRecord2
                // With firstId 0 no dialog is shown. A lastId of 0 leaves out the second name in
                // parentheses.
                if (mi1.firstId != 0L) {
                    val f = state as CategoryBatchFragment
                    val ad = AppUtils.buildThemedSettings(f.context)
                    ad.setTitle((f.items[position] as PlanItem).title)
                    val c = f.context
                    val odm = listenerRef as com.google.android.gms.internal.measurement.CategoryTree
                    ad.setMessage(
                        c?.getString(R.string.cbf_ccf)?.replace(
                            "%s",
                            odm.nameOf(mi1.firstId) + (if (mi1.lastId == 0L) "" else "(" + odm.nameOf(mi1.lastId) + ")")
                        )
                    )
                    // The OK handler is this class again with caseId 0. It carries the new dialog
                    // as container and the incoming dialog as listenerRef, which ActionTask reads
                    // as extra and owner.
                    ad.setPositiveButtonRes(android.R.string.ok, DialogAction(f, position, mi1, ad, container, 0))
                    ad.setNegativeButtonRes(android.R.string.cancel, null)
                    ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                }
            }
            else -> {
                // The dialog is dismissed before the delete. A position past the end of the list
                // skips the delete but still commits and posts the reload.
                g2.requestDismiss()
                val mainHandler = Handler(Looper.getMainLooper())
                val c = state as Context
                val db = LedgerDatabase(c)
                db.openDatabase(1)
                db.beginTransaction()
                try {
                    val items = data as ArrayList<*>
                    if (position < items.size) {
                        val a1 = (items[position] as IdTitlePair).id
                        (db.third as SQLiteDatabase).delete("favoptionlist", "_id='" + a1 + "'", null)
                    }
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                } finally {
                    db.endTransaction()
                }
                db.closeHelper()
                BudgetStore.getInstance().initialized = true
                mainHandler.post(AdLoadTask(2, c, container as ViewGroup, listenerRef as MemoTagListener))
            }
        }
    }

    /**
     * Secondary constructor used for case 1.
     */
    constructor(data: StatsRecord2, state: CategoryBatchFragment, position: Int, listenerRef: com.google.android.gms.internal.measurement.CategoryTree, container: AlertDialogFragment) : this(state, position, data, container, listenerRef, 1)
}
