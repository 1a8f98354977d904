package app.ui

import android.widget.EditText
import com.braleria.spbook.R

/**
 * OK of the reset-all-data dialog: only the confirmation text (pre_dbm) starts DbTask 14, which
 * wipes the tables and restores the defaults.
 */
class AddClickListener(
    private val fragment: SettingsFragment,
    private val edit: EditText,
    private val builder: AlertDialogFragment,
    private val kind: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        val ctx = fragment.context3 ?: return
        if (edit.text.toString().trim() == ctx.getString(R.string.pre_dbm).trim()) {
            AppUtils.hideKeyboard(ctx, edit)
            builder.requestDismiss()
            Thread(DbTask(fragment, 14)).start()
        }
    }
}
