package app.ui

import android.view.View
import android.widget.TextView

/** Subcategory field of the keyword rule dialog: opens the subcategories of the chosen category. */
class SubcategoryClickListener(
    private val fragment: AutoCateKeywordFragment,
    private val subcategoryView: TextView,
    private val record: StatsRecord2,
    private val isIncome: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.showPeriodPicker(subcategoryView, record, isIncome)
    }
}
