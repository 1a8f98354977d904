/*
 * OK handler for a text-entry dialog. It removes hash signs and spaces from the typed text and, if
 * anything is left, hides the keyboard and runs DbUpdateTask on a new thread, waiting for it with
 * join.
 */
package app.ui

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class QueryInputHandler(
    val searchField: EditText,
    val context: Context?,
    val dialog: AlertDialogFragment,
    val requestType: Int,
    val items: ArrayList<Any?>,
    val container: ViewGroup,
    val listener: MemoTagListener
) : (AlertDialogFragment) -> Unit {

    override fun invoke(fragment: AlertDialogFragment) {
        // drop half- and full-width hash signs and spaces from the entered text
        val str = searchField.text.toString()
            .replace("#", "")
            .replace("＃", "")
            .replace(" ", "")
            .replace("　", "")
            .trim()

        // Text that is empty after cleaning, such as " # ", does nothing and leaves the keyboard
        // open.
        if (str.length != 0) {
            val viewToClose = searchField
            val c = context
            val imm = c?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(viewToClose.windowToken, 0)

            val updateThread = Thread(
                DbUpdateTask(dialog, context, requestType, items, str, container, listener)
            )
            updateThread.start()
            // join blocks the calling thread until DbUpdateTask ends. An interrupt ends the wait
            // without any message.
            try {
                updateThread.join()
            } catch (e: InterruptedException) {
            }
        }
    }
}
