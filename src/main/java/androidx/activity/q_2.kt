/*
 * Invoked with an ignored argument, this scans the dispatcher's list b from its end. For kind 0,
 * it stores in the dispatcher's c the entry nearest the end whose a is true.
 */
package androidx.activity

import androidx.fragment.app.o0_2

class q_2(
    @JvmField val dispatcher: OnBackPressedDispatcher,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    // Looks up the most recently added enabled callback
    fun selectCallback() {
        when (kind) {
            0 -> {
                val list = dispatcher.b
                // Starting the iterator at list.size places it past the end, so previous() yields
                // the last element first; an empty list skips the loop entirely.
                val iterator = list.listIterator(list.size)
                var found: o0_2? = null
                while (iterator.hasPrevious()) {
                    val item = iterator.previous()
                    if (item.a) {
                        found = item
                        break
                    }
                }
                // If no entry has a set, found stays null and c is cleared.
                dispatcher.c = found
            }
            else -> {
                val list = dispatcher.b
                val iterator = list.listIterator(list.size)
                var found: o0_2? = null
                while (iterator.hasPrevious()) {
                    val item = iterator.previous()
                    if (item.a) {
                        found = item
                        break
                    }
                }
                val fallback = found
            }
        }
    }

    override fun invoke(p1: Any?) {
        selectCallback()
    }
}
