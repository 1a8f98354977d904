/*
 * Handles the confirm button of the keyword dialog. It trims the input, and if anything is left,
 * it hides the keyboard and runs a RecordSaveRunnable on a new thread, then blocks the calling
 * thread until that thread ends. Empty input does nothing. The dialog is passed to the runnable
 * and is not dismissed here.
 */
package app.ui

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.util.ArrayList


class KeywordSaveAction(
    private val editText: EditText,
    private val owner: AutoCateKeywordFragment,
    private val record: StatsRecord2,
    private val labels: ArrayList<FavoriteOption>,
    private val positiveLabel: Int,
    private val editMode: Boolean,
    private val autoCategorizedFlag: Boolean
) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        val input = editText.text.toString().trim()

        // The input is already trimmed, so this only rejects empty text.
        if (AppUtils.trimmedLength(input) != 0) {
            (owner.context?.getSystemService("input_method") as? InputMethodManager)
                ?.hideSoftInputFromWindow(editText.windowToken, 0)

            val task = RecordSaveRunnable(
                record,
                owner,
                labels,
                positiveLabel,
                input,
                editMode,
                autoCategorizedFlag,
                dialog
            )
            val worker = Thread(task)
            worker.start()
            // wait until the record is saved
            try {
                // An interrupt is swallowed, and the method then returns without waiting for the
                // save to finish.
                worker.join()
            } catch (e: InterruptedException) {
            }
        }
    }
}
