/*
 * Handles a choice in an account list: it sets entry.accountId to 0 or to amounts[which] as a
 * Long, then redraws the three label views. The count comes from ids but the value from amounts,
 * so amounts needs an entry for every index below ids.size.
 */
package app.ui

import android.widget.TextView

import java.util.ArrayList

class ReconDialogAction(
    private val ids: ArrayList<*>,
    private val entry: StatsRecord2,
    private val amounts: ArrayList<*>,
    private val presenter: PatternFragment,
    private val labelView: TextView,
    private val amountView: TextView,
    private val countView: TextView
) : (AlertDialogFragment, Int) -> Unit {

    override fun invoke(dialog: AlertDialogFragment, which: Int) {
        val itemCount = ids.size

        // the entry after the last one stands for "no account"
        entry.accountId = if (which == itemCount) {
            0L
        } else {
            (amounts[which] as Number).toLong()
        }

        presenter.bindEntryLabels(labelView, amountView, countView, entry)
    }
}
