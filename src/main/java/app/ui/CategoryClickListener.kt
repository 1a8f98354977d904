package app.ui

import android.view.View
import android.widget.TextView

/** Category field of the keyword rule dialog: opens the category list of the rule's kind. */
class CategoryClickListener(
    private val fragment: AutoCateKeywordFragment,
    private val categoryView: TextView,
    private val subcategoryView: TextView,
    private val showSuccess: Boolean,
    private val record: StatsRecord2,
    private val isIncome: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.showOptionPicker(categoryView, subcategoryView, showSuccess, record, isIncome)
    }
}
