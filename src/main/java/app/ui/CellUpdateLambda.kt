/*
 * Turns a dialog's (dialog, position) callback into a cell update chosen by mode. In mode 0,
 * position 0 clears both ids of the StatsRecord2 in target and shows the no-exist text in both
 * views. Any other position takes the first id from a CategoryTree child. Any other mode opens the
 * tag edit dialog for the chosen IdTitlePair.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braleria.spbook.R
import java.util.ArrayList

class CellUpdateLambda(
    val target: Any, val view: View,
    val extra: Any, val list: Any,
    val mode: Int
) : (AlertDialogFragment, Int) -> Unit {

    override fun invoke(dialog: AlertDialogFragment, pos: Int) {
        bindCell(dialog, pos)
    }

    @Suppress("UNCHECKED_CAST")
    fun bindCell(dialog: AlertDialogFragment, which: Int) {
        when (mode) {
            0 -> {
                if (which == 0) {
                    val sdata: StatsRecord2 = target as StatsRecord2
                    sdata.firstId = 0
                    sdata.lastId = 0
                    (view as TextView).setText(R.string.lan_noexist)
                    (extra as TextView).setText(R.string.lan_noexist)
                } else {
                    val data2: StatsRecord2 = target as StatsRecord2
                    val data = list as com.google.android.gms.internal.measurement.CategoryTree
                    // Offset by one because position 0 is the clear row: position 3 reads child
                    // index 2, column 0.
                    data2.firstId = data.childIdAt(which - 1, 0)
                    (view as TextView).setText(data.nameOf(data.childIdAt(which - 1, 0)))
                    data2.lastId = 0
                    (extra as TextView).setText(R.string.lan_noexist)
                }
            }
            else -> {
                // The position indexes the list directly here, with no offset.
                val entries = list as ArrayList<IdTitlePair>
                DataSyncHelper.showTagEditDialog(
                    target as Context, view as ViewGroup,
                    extra as MemoTagListener, entries, entries[which].id
                )
            }
        }
    }
}
