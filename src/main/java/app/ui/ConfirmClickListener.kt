package app.ui

import android.widget.EditText
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import java.util.Calendar

/**
 * OK of the "test a message" dialog of the previous-SMS screen: the typed text is run through
 * BankSmsParser, and the result (amount, text, bank code) or the not-readable notice is shown.
 */
class ConfirmClickListener(
    private val edit: EditText,
    private val fragment: BeforeSmsFragment,
    private val dialog: AlertDialogFragment
) : (AlertDialogFragment) -> Unit {

    override fun invoke(d: AlertDialogFragment) {
        val ctx = fragment.context ?: return
        val text = edit.text.toString().trim()
        if (text.isEmpty()) return
        AppUtils.hideKeyboard(ctx, edit)
        dialog.requestDismiss()
        val parser = BankSmsParser(Calendar.getInstance(), "", text)
        val result = AppUtils.createThemedDialog(ctx)
        result.setTitleRes(R.string.pre_zjb)
        if (parser.parsed) {
            result.setMessage(parser.amount.toString() + "\n" + parser.memo + "\n" + parser.bankCode)
        } else {
            result.setMessageRes(R.string.bsf_nam)
        }
        result.setPositiveButtonRes(android.R.string.ok, null)
        result.showWithManager((ctx as ActivitySPBook).supportFragmentManager)
    }
}
