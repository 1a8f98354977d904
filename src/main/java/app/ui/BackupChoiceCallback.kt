/*
 * Runs when a task that lists backup records finishes. Unless the shared cancelled flag is set, it
 * closes the progress view. It then shows a pick-list dialog of the records, or opens the document
 * picker when the list is empty. The dialog's title icons and item clicks hand off to
 * MiscActionHandler, SaveFunction and ActionHandler2.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.braleria.spbook.R
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

class BackupChoiceCallback(val cancelled: Ref.BooleanRef, val progress: ProgressView,
    val dialogBuilder: AlertDialogFragment, val context: Context,
    val selectedName: String, val listener: RestoreListener) : Continuation<Any?, Any> {
    override fun then(task: Task<Any?>): Any {
        // When the shared flag is set, nothing happens at all, and the progress view is not
        // dismissed either.
        if (!cancelled.element) {
            val entries = task.result as List<Record?>
            val size = entries.size
            val displayNames = Array<String?>(size) { "" }
            val paths = Array<CharSequence>(entries.size) { "" }
            progress.dismiss()
            for (i in entries.indices) {
                val entry: Record? = entries[i]
                val title = entry!!.title
                val path: String? = entry.path
                // A record missing a title or path keeps "" in both arrays at its index, so both
                // arrays stay aligned with entries. For example, [("a","p1"), (null,"p2")] gives
                // names ["a",""] and paths ["p1",""].
                if (title != null && path != null) {
                    displayNames[i] = title
                    paths[i] = path
                }
            }
            if (size != 0) {
                dialogBuilder.setTitleRes(R.string.dhb_ubr)
                // The left icon runs MiscActionHandler branch 3, which dismisses this dialog and
                // opens the document picker.
                dialogBuilder.setTitleLeftIcon(
                    R.drawable.ic_drive, MiscActionHandler(
                        context, 3
                    )
                )
                dialogBuilder.setTitleRightIcon(
                    R.drawable.baseline_backup_black_36, SaveFunction(
                        context, selectedName, listener, 2
                    )
                )

                // The list shows the path strings. The titles reach only ActionHandler2, which
                // receives both arrays and matches them by index.
                dialogBuilder.setItems(
                    paths,
                    ActionHandler2(3, context, displayNames, paths),
                    null
                )
                dialogBuilder.setNegativeButtonRes(android.R.string.cancel, null)
                dialogBuilder.showWithManager((context as FragmentActivity).supportFragmentManager)
            } else {
                ActivityNavigator.launchOpenDocument(context, true)
            }
        }
        return Unit
    }
}
