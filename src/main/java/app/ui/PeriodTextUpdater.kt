/*
 * Updates a period's lastId and a TextView after a list position is picked in a dialog. It looks
 * up child ids and names through helper, always passing period.firstId along. The constructor's
 * argument order decides the variant.
 */
package app.ui

import android.widget.TextView
import com.braleria.spbook.R
import com.google.android.gms.internal.measurement.CategoryTree

class PeriodTextUpdater : (AlertDialogFragment, Int) -> Unit {
    val variant: Int
    val period: StatsRecord2
    val view: TextView
    val helper: CategoryTree

    constructor(period: StatsRecord2, view: TextView, helper: CategoryTree) : super() {
        this.variant = 0
        this.period = period
        this.view = view
        this.helper = helper
    }

    constructor(period: StatsRecord2, helper: CategoryTree, view: TextView) : super() {
        this.variant = 1
        this.period = period
        this.helper = helper
        this.view = view
    }

    // Position 0 means "none"; other positions map to an entry after the first one
    override fun invoke(dialog: AlertDialogFragment, pos: Int) {
        when (variant) {
            0 -> {
                // For position 0, variant 0 shows a fixed string resource, while variant 1 shows
                // whatever helper.nameOf returns for id 0.
                if (pos == 0) {
                    period.lastId = 0L
                    view.setText(R.string.lan_noexist)
                } else {
                    // Example: pos 3 stores helper.childIdAt(2, firstId) and shows that id's name.
                    period.lastId = helper.childIdAt(pos - 1, period.firstId)
                    view.text = helper.nameOf(helper.childIdAt(pos - 1, period.firstId))
                }
            }
            else -> {
                if (pos == 0) {
                    period.lastId = 0L
                } else {
                    period.lastId = helper.childIdAt(pos - 1, period.firstId)
                }
                view.text = helper.nameOf(period.lastId)
            }
        }
    }
}
