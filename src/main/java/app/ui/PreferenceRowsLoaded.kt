package app.ui

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

/**
 * Posted by DbTask 0 (kind 1, excluded numbers) and 1 (kind 0, excluded words): lists the stored
 * entries with check boxes. Add opens the entry dialog (MenuActionHandler 0 or 2); delete removes
 * the checked entries through BulkFlagTask.
 */
class PreferenceRowsLoaded(
    private val count: Int,
    private val kind: Int,
    private val owner: SettingsFragment,
    private val values: Array<String>,
    private val flags: BooleanArray
) : Runnable {

    override fun run() {
        val ctx = owner.context3 ?: return
        val dialog = AppUtils.createThemedDialog(ctx)
        dialog.setTitleRes(if (kind == 1) R.string.prn_zjy else R.string.prn_zjw)
        dialog.setMultiChoiceItems(values, flags) { _, which, checked -> flags[which] = checked }
        dialog.setPositiveButtonRes(R.string.bas_add) { d -> MenuActionHandler(owner, if (kind == 1) 0 else 2).invoke(d) }
        dialog.setNeutralButtonRes(R.string.bas_delete) { d ->
            Thread(BulkFlagTask(d, owner, count, flags, values, if (kind == 1) 0 else 1)).start()
        }
        dialog.setNegativeButtonRes(android.R.string.cancel, null)
        dialog.showWithManager((ctx as ActivitySPBook).supportFragmentManager)
    }
}
