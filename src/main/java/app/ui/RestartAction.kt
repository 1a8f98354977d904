/*
 * Variant 0 switches a MenuFragment to mode 1 and rebuilds its menu with false. Any other variant
 * calls finishAffinity when the target is an Activity and otherwise does nothing.
 */
package app.ui

import android.app.Activity
import android.content.Context

class RestartAction : () -> Unit {
    val target: Any?
    val variant: Int

    constructor(target: Any?, variant: Int): super() {
        this.target = target
        this.variant = variant
    }

    override fun invoke() {
        when (variant) {
            0 -> { val m = target as MenuFragment
                m.mode = 1
                m.rebuildMenu(false) }
            else -> {
                val context = target as Context?
                (context as? Activity)?.finishAffinity()
            }
        }
    }
}
