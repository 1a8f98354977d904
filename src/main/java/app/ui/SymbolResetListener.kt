package app.ui

import android.widget.TextView
import com.braleria.spbook.CSVAutoFitTextView

/**
 * Reset icon of the custom currency symbol dialog: the edited state goes back to the currency's
 * own symbol and default spacing (as the dialog reads it when nothing is stored), symbol first,
 * and the dialog's views are bound again.
 */
class SymbolResetListener(
    private val record: StatsRecord2,
    private val defaultSymbol: String,
    private val fragment: CurrencySettingsFragment,
    private val symbolView: TextView,
    private val spaceView: TextView,
    private val positionView: CSVAutoFitTextView,
    private val previewView: TextView,
    private val kind: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        record.category = defaultSymbol
        record.recordId = if (CurrencyFormat.isOnlineRate(BudgetStore.getInstance().currency.getCurrencyCode())) 0L else 1L
        record.firstId = 0L
        fragment.bind(symbolView, spaceView, positionView, previewView, record)
    }
}
