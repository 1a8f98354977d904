/*
 * Applies a picked start entry to a StatsRecord2. It sets firstId, clears lastId, shows both
 * names, and opens the period picker if counting is on and the entry has at least two child
 * labels.
 */
package app.ui

import android.widget.TextView


import com.google.android.gms.internal.measurement.CategoryTree

class TimeDisplayUpdater(val state: StatsRecord2, val fmt: CategoryTree, val startView: TextView, val endView: TextView, val count: Boolean, val showPeriodPicker: AutoCateKeywordFragment, val legacyToast: Boolean) : (AlertDialogFragment, Int) -> Unit {
    override fun invoke(fragment: AlertDialogFragment, which: Int) {
        // Position 0 clears the start time; later positions map to the formatter's entries.
        state.firstId = if (which == 0) 0L else fmt.childIdAt(which - 1, 0L)
        state.lastId = 0L
        startView.text = fmt.nameOf(state.firstId)
        endView.text = fmt.nameOf(state.lastId)
        if (count && fmt.childLabels(true, false, state.firstId).size >= 2) showPeriodPicker.showPeriodPicker(endView, state, legacyToast)
    }
}
