package app.ui

import topics.SmsHelper
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

/**
 * Menu dialog handler; [kind] selects the body:
 *   2  close the dialog and open entry -4813.
 *   3  close the dialog and run the list task for id -1 on a worker thread.
 *   4  show the reorder help dialog.
 *   other  close the dialog and refresh the owner.
 */
class HelpMenuAction : (AlertDialogFragment) -> Unit {
    val kind: Int
    val owner: PatternFragment

    constructor(owner: PatternFragment, kind: Int) {
        this.kind = kind
        this.owner = owner
    }

    override fun invoke(dialog: AlertDialogFragment) {
        val file = owner
        when (kind) {
            4 -> {
                val diag = AppUtils.buildThemedSettings(file.context)
                diag.setTitleRes(R.string.bas_reorder)
                // Without a context the dialog is built but never shown.
                file.context?.let {
                    diag.setMessage(HelpTexts.reorderHelp(it))
                    diag.setPositiveButtonRes(android.R.string.ok, null)
                    diag.showWithManager((file.context as ActivitySPBook).supportFragmentManager)
                }
            }

            3 -> {
                dialog.requestDismiss()
                val t = Thread(ExpenseLoader(file, -1L, 0))
                t.start()
            }

            2 -> {
                // The dialog is closed before the entry opens.
                dialog.requestDismiss()
                PatternFragment.selectEntry(file, -4813L, "")
            }

            else -> {
                // Closed before the owner is refreshed.
                dialog.requestDismiss()
                PatternFragment.requestReload(file)
            }
        }
    }
}
