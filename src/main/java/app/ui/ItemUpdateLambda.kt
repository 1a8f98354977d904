package app.ui

import android.widget.EditText
import android.widget.TextView
import com.braleria.spbook.CSVAutoFitTextView

/**
 * OK of the custom currency symbol entry: the typed symbol becomes the edited state's category
 * and the symbol dialog's views are bound again.
 */
class ItemUpdateLambda(
    private val record: StatsRecord2,
    private val edit: EditText,
    private val fragment: CurrencySettingsFragment,
    private val symbolView: TextView,
    private val spaceView: TextView,
    private val positionView: CSVAutoFitTextView,
    private val previewView: TextView,
    private val kind: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        record.category = edit.text.toString().trim()
        AppUtils.hideKeyboard(fragment.mContext, edit)
        dialog.requestDismiss()
        fragment.bind(symbolView, spaceView, positionView, previewView, record)
    }
}
