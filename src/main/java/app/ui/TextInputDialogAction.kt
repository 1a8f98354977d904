/*
 * Dismisses the dialog given at construction and then either opens a themed single-line text entry
 * dialog (type 0) or the holder's push app picker. The text dialog takes its context, root view
 * and theme from the PushOnFragment holder. The AlertDialogFragment passed to invoke is not used.
 */
package app.ui

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

class TextInputDialogAction(
    val dialog: AlertDialogFragment,
    val holder: PushOnFragment,
    val actionType: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(param: AlertDialogFragment) {
        configureDialog(param)
    }

    fun configureDialog(dialogParam: AlertDialogFragment) {
        when (actionType) {
            0 -> {
                dialog.requestDismiss()
                // The first dialog is already dismissed when this returns, so a holder with no
                // context ends with no dialog open.
                val context = holder.context ?: return
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout = inflater.inflate(R.layout.dialog_gettext, holder.rootView, false) as LinearLayout
                val editText = layout.findViewById<EditText>(R.id.gettext_edit)
                // The length filter caps entries at 100 characters and setSingleLine blocks line
                // breaks.
                editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                editText?.setSingleLine(true)
                // The 30 px fallback is used only when the holder has no context or no resources.
                val pad = holder.context?.resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30
                AppUtils.setStrokedBackground(holder.context, editText, holder.theme, pad, 0, pad, 0, true)
                editText.setTextColor(AppUtils.getThemeColor(holder.theme))
                val picker = AppUtils.createThemedPicker(holder.context)
                picker.setTitleRes(R.string.prh_pgs)
                picker.setCustomView(layout)
                // The Add button and onResumeCallback each get their own NameInputValidator built
                // from the same edit text and holder.
                picker.setPositiveButtonRes(R.string.bas_add, NameInputValidator(editText, holder))
                picker.onResumeCallback = NameInputValidator(holder, editText)
                picker.setNegativeButtonRes(android.R.string.cancel, null)
                // The cast means the holder's context must be an ActivitySPBook; any other context
                // throws ClassCastException.
                picker.showWithManager((holder.context as ActivitySPBook).supportFragmentManager)
            }
            else -> {
                dialog.requestDismiss()
                holder.showPushAppPicker()
            }
        }
    }
}
