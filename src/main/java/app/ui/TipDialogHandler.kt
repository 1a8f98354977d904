/*
 * Handles two dialog actions chosen by mode. Mode 0 saves typed text as a StatsRecord2 description
 * and rebinds its labels. Other modes move a tip dialog to the next tip. The Any? fields are cast
 * differently in each mode.
 */
package app.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import app.state.ToggleState

import com.braleria.spbook.R
import java.util.ArrayList

class TipDialogHandler(val state: Any?, val sharedState: Any?, val tips: Any?, val textView: TextView, val imageView: View, val dialog: Any?, val mode: Int) : (Any?) -> Unit {
    private fun saveDescription(fragment: AlertDialogFragment) {
        val apply = (state as AppCompatAutoCompleteTextView).text.toString().trim()
        fragment.requestDismiss()
        // For example, a typed a|b, a line break and then c is stored as a&vb;b|c.
        val record = sharedState as StatsRecord2
        // Escapes the '|' separator and flattens line breaks into '|'.
        record.description = apply.replace("|", "&vb;").replace('\u00A0', ' ').replace("\r", "").replace("\t", " ").replace("\n", "|").trim()
        (tips as PatternFragment).bindEntryLabels(textView, imageView as TextView, dialog as TextView, record)
    }
    private fun showNextTip(fragment: AlertDialogFragment) {
        val apply = state as ToggleState
        // If the box is checked, TIP_SHOW_ plus the current tip's first value is saved as true
        // before the index moves on.
        if (apply.isChecked) (sharedState as SharedPreferences).edit().putBoolean("TIP_SHOW_" + (tips as ArrayList<StringPair2>).get(apply.index).first, true).apply()

        val nextIndex = apply.index + 1
        apply.isChecked = false
        apply.index = nextIndex
        textView.text = (tips as ArrayList<StringPair2>).get(apply.index).second
        (imageView as ImageView).setImageResource(R.drawable.ic_question)
        // Once the last tip is showing, the neutral button is removed and no further advance is
        // offered.
        if (apply.index + 1 >= (tips as ArrayList<StringPair2>).size) (dialog as AlertDialogFragment).setNeutralButton(null, null)
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> saveDescription(p1 as AlertDialogFragment)
            else -> showNextTip(p1 as AlertDialogFragment)
        }
    }
}
