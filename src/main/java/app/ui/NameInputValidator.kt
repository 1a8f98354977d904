/*
 * A dialog callback whose variant is set by the order of the constructor arguments: input first
 * gives 0, and store first gives 1. Variant 0 trims the entered name and ignores empty input. It
 * then checks the name against the pushApps names and the store's items, hides the keyboard, and
 * runs ShowMessageTask with both results on a thread it joins. Variant 1 posts a
 * RunnableDispatcher to the main looper 150 ms later.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.db.RunnableDispatcher

class NameInputValidator : (AlertDialogFragment) -> Unit {
    val variant: Int
    val store: PushOnFragment
    val input: EditText

    constructor(input: EditText, store: PushOnFragment) : super() {
        this.variant = 0
        this.input = input
        this.store = store
    }

    constructor(store: PushOnFragment, input: EditText) : super() {
        this.variant = 1
        this.store = store
        this.input = input
    }

    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                val text = input.text.toString().trim()
                if (AppUtils.trimmedLength(text) == 0) return

                // Compare against the name part ("name:...") of the built-in entries
                val existsInStore = (0 until 123).any { i ->
                    AppUtils.splitLimited(PushOnFragment.pushApps[i], ':', 2, false)[0].trim() == text.trim()
                }

                // A null items list counts as no match. Every item is cast to PushAppEntry.
                val existsInItems = store.items?.any { item ->
                    val pair: PushAppEntry = item as PushAppEntry
                    pair.first == text.trim()
                } ?: false

                // Hide soft keyboard
                val imm = store.context
                    ?.run { getSystemService(Context.INPUT_METHOD_SERVICE) }
                    ?.let { service -> service as? InputMethodManager }
                input?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }

                // Example: a name equal to one pushApps name part gives existsInStore true; if no
                // item's first equals it, existsInItems is false. Both flags go to the task
                // unchanged.
                val task = ShowMessageTask(existsInStore, existsInItems, store, text, p0)
                val thread = Thread(task)
                thread.start()
                try {
                    thread.join()
                } catch (ignored: InterruptedException) {}
            }

            else -> {
                val r = RunnableDispatcher(8, store.context, input)
                val h = Handler(Looper.getMainLooper())
                // The delay is in milliseconds, and invoke returns at once without waiting for it.
                h.postDelayed(r, 150)
            }
        }
    }
}
