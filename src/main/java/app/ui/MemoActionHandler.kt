/*
 * Handles a string command by opening one of two themed dialogs or by running a period action.
 * "SET" builds a period that starts and ends today, shows it in two tappable date fields joined by
 * "~", and passes it to PeriodSaveListener on OK. "PASTE" shows an empty text field whose OK goes
 * to BackupDialogAction and whose left title icon runs UiActionLambda. "ALL" passes a fresh
 * StatsRecord2 to DialogFactory.runForPeriod, and any other string does nothing. The color styles
 * the fields' stroked backgrounds and text, and editable is handed on to the save and period
 * paths.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.dialog.UiActionLambda
import app.data.DialogFactory
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import java.util.Calendar

class MemoActionHandler(
    val color: Int,
    val context: Context?,
    val container: ViewGroup,
    val editable: Boolean
) : (String) -> Unit {
    override fun invoke(action: String) {
        when (action) {
            "SET" -> {
                val period = StatsRecord2()
                val dialog = AppUtils.createThemedPicker(context)

                val cal = Calendar.getInstance()

                // Calendar months are 0-based, so adding 1 gives 1 to 12. On 5 March, both setDate
                // and setPeriod get (year, 3, 5).
                period.setDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH))
                period.setPeriod(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH))

                // Unlike PASTE, SET has no null check, so a null context throws here.
                val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.dialog_bfsperiod, container, false) as LinearLayout

                val startTextView = view.findViewById<TextView>(R.id.bfs_start)
                AppUtils.setStrokedBackground(context, startTextView, color, 0, 0, 0, 0, true)
                startTextView.setTextColor(AppUtils.getThemeColor(color))
                startTextView.text = AppUtils.formatDateString2(context, period.startYear, period.startMonth, period.startDay)
                // Both click listeners and the OK listener share this one period object, with 0
                // passed for the start field and 1 for the end field.
                startTextView.setOnClickListener(TagActionClickListener(0, context, startTextView, period))

                val endTextView = view.findViewById<TextView>(R.id.bfs_end)
                AppUtils.setStrokedBackground(context, endTextView, color, 0, 0, 0, 0, true)
                endTextView.setTextColor(AppUtils.getThemeColor(color))
                endTextView.text = AppUtils.formatDateString2(context, period.endYear, period.endMonth, period.endDay)
                endTextView.setOnClickListener(TagActionClickListener(1, context, endTextView, period))

                val dashTextView = view.findViewById<TextView>(R.id.bfs_center_dash)
                dashTextView.setTextColor(AppUtils.getThemeColor(color))
                dashTextView.text = "~"

                dialog.setTitleRes(R.string.sef_bsb)
                dialog.setCustomView(view)
                dialog.setPositiveButtonRes(
                    android.R.string.ok,
                    PeriodSaveListener(dialog, context!!, editable, period)
                )
                dialog.setNegativeButtonRes(android.R.string.cancel, null)


                // The context must be the host activity class; any other Context throws
                // ClassCastException here.
                dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
            }
            "PASTE" -> {
                if (context != null) {
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val layout = inflater.inflate(R.layout.dialog_getmemo, container, false) as LinearLayout
                    val dialog = AppUtils.createThemedPicker(context)

                    // The pad_maj pixel size is applied on all four sides of the field, whereas
                    // SET uses 0.
                    val padding = context.resources.getDimensionPixelSize(R.dimen.pad_maj)
                    val editText = layout.findViewById<AppCompatAutoCompleteTextView>(R.id.getmemo_edit)

                    AppUtils.setStrokedBackground(context, editText, color, padding, padding, padding, padding, true)
                    editText.setTextColor(AppUtils.getThemeColor(color))
                    editText.setText("")
                    // With empty text, this puts the cursor at position 0.
                    editText.setSelection(editText.length())
                    dialog.setTitleRes(R.string.sef_bsc)
                    dialog.setCustomView(layout)
                    dialog.setPositiveButtonRes(android.R.string.ok, BackupDialogAction(editText, context, dialog, container, 2))
                    dialog.setNegativeButtonRes(android.R.string.cancel, null)
                    dialog.setTitleLeftIcon(R.drawable.ic_copy, UiActionLambda(10, context, editText))
                    dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
                }
            }
            "ALL" -> {
                val c = StatsRecord2()
                DialogFactory.runForPeriod(context, editable, c)
            }
        }
    }
}
