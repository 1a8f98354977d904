/*
 * A no-argument callable on an OnBackPressedDispatcher: kind 1 scans list b from its end for an
 * entry whose a is true and then sets c to null, while every other kind calls the dispatcher's b()
 * method.
 */
package androidx.activity

import androidx.fragment.app.o0_2

class r_2(
    @JvmField val dispatcher: OnBackPressedDispatcher,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
        when (kind) {
            0 -> dispatcher.b()
            1 -> {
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
                val candidate = found
                dispatcher.c = null
            }
            else -> dispatcher.b()
        }
    }
}
