/*
 * Shows stored before-SMS items in a list, fifty to a page, with prev and next menu items that
 * wrap around between page 1 and the last page. When the view is created, the theme and font size
 * are read from the default shared preferences and used to style the background, the empty-state
 * text and the list dividers; then a background task is started on a new thread. refreshPage
 * builds the current page from items, itemCount and page, so those fields must be set before it is
 * called. Several methods cast the context to ActivitySPBook, so the fragment only works when
 * hosted by that activity.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.UiActionLambda
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.CSVAutoFitTextView
import com.braleria.spbook.R

/**
 * Shows the stored before-SMS items fifty to a page, or an empty-state text when there are none.
 */
class BeforeSmsFragment : Fragment() {
    /**
     * Set in onAttach and used by most methods; it shadows the Fragment's own context getter.
     */
    @JvmField
    var context: Context? = null
    @JvmField
    var scratchIndex = 0
    var container: ViewGroup? = null
    var prefs: SharedPreferences? = null
    var menu: Menu? = null
    var listView: ListView? = null
    var emptyView: TextView? = null
    @JvmField
    var items: ArrayList<Any?>? = null
    var pageEntries: ArrayList<Any?>? = null
    /**
     * refreshPage checks this count, not items.size, to decide between the list and the empty
     * text.
     */
    @JvmField
    var itemCount = 0
    /**
     * Page number counted from 1 in refreshPage's slice arithmetic; pageCount is the upper bound
     * for wrapping.
     */
    @JvmField
    var page = 0
    @JvmField
    var pageCount = 1
    var extra = 0
    @JvmField
    var theme = 0
    @JvmField
    var fontSize = 0

    override fun onAttach(context : Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.container = container
        return inflater.inflate(R.layout.fragment_beforesms, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Inflating adds to the menu, so it is cleared first; otherwise each prepare would
        // duplicate the entries.
        menu.clear()
        (context as ActivitySPBook).menuInflater.inflate(R.menu.menu_beforesms, menu)
        this.menu = menu
        menu.findItem(R.id.menu_beforesms_prev)?.setVisible(true)
        this.menu?.findItem(R.id.menu_beforesms_next)?.setVisible(true)
        this.menu?.findItem(R.id.menu_beforesms_test)?.setVisible(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> navigateBack()
            R.id.menu_beforesms_prev -> {
                // Moves back one page and wraps from the first page to the last: with pageCount 3,
                // page 2 goes to 1, and page 1 goes to 3.
                if (page > 1) page-- else if (page == 1) page = pageCount
                refreshPage()
            }
            R.id.menu_beforesms_next -> {
                // Moves forward one page and wraps from the last page to the first: with pageCount
                // 3, page 3 goes to 1.
                if (page < pageCount) page++ else if (page == pageCount) page = 1
                refreshPage()
            }
            R.id.menu_beforesms_test -> {
                val context = context ?: return super.onOptionsItemSelected(item)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout = inflater.inflate(R.layout.dialog_getmemo, container, false) as LinearLayout
                val dialog = AppUtils.newInputDialog(context)
                val resources = context.resources
                // Falls back to 30 px padding when the context has no resources.
                val padding = resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30
                val editText = layout.findViewById<AppCompatAutoCompleteTextView>(R.id.getmemo_edit)
                AppUtils.styleEditText(context, editText, theme, padding, padding, padding, padding, true)
                editText.setTextColor(AppUtils.textColorFor(theme))
                editText.setText("")
                editText.setSelection(editText.length())
                dialog.setTitle("T")
                dialog.setCustomView(layout)
                dialog.setPositiveButtonRes(android.R.string.ok, ConfirmClickListener(editText, this, dialog))
                dialog.setNegativeButtonRes(android.R.string.cancel, null)
                dialog.setTitleLeftIcon(R.drawable.btn_showalltxq) { d -> UiActionLambda(2, this, editText).invoke(d) }
                dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
            }
        }
        // Every branch falls through to the superclass result, so handled items are not reported
        // as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /** Shows the current page of items, or the empty-state text when there are none. */
    fun refreshPage() {
        val c = context
        // No items always shows the empty text; with items but no context or list, visibility
        // is left as it was.
        if (itemCount == 0) {
            listView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else if (c != null && items != null) {
            listView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            pageEntries = ArrayList()
            // Takes indices (page - 1) * 50 through (page - 1) * 50 + 49 and skips any past the
            // end. With 120 items, page 2 gives 50..99 and page 3 gives 100..119, which is 20
            // entries.
            for (index in 0..49) {
                val pos = (page - 1) * 50 + index
                if (pos < items!!.size) pageEntries!!.add(items!![pos])
            }
            // A new adapter is built on every refresh from the fresh pageEntries list.
            listView?.adapter = MultiRowAdapter(this, c, pageEntries)
            listView?.let {
                // The divider colour follows the theme: 2, 3 and 5 each have their own colour, and
                // any other value uses light grey.
                it.divider = ColorDrawable(
                    when(theme) {
                        2 -> 0xFF343434.toInt()
                        3 -> 0xFFF5D8D9.toInt()
                        5 -> 0xFFFFECCC.toInt()
                        else -> 0xFFE3E3E3.toInt()
                    }
                )
            }
            listView?.dividerHeight = 1
            // Row clicks go to FragmentItemClickListener with kind 1.
            listView?.onItemClickListener = FragmentItemClickListener(this, 1)
        }
    }

    /**
     * Shows an information dialog with both cancel options turned off, so only the OK button,
     * which has no listener, closes it.
     */
    fun showNameDialog() {
        val dialog = AppUtils.newDialog(context)
        dialog.setCancelableOptions(false, false)
        dialog.setTitleRes(R.string.pre_zjb)
        dialog.setMessageRes(R.string.bsf_nam)
        dialog.setPositiveButtonRes(android.R.string.ok, null)
        dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((context as ActivitySPBook).supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment)?.lockDrawer(
            MultiClickListener(this, 3)
        )
        (context as ActivitySPBook).supportActionBar?.let { actionBar ->
            actionBar.setTitle(R.string.pre_zjb)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        if (context != null) {
            prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context!!.applicationContext)
            theme = 1
            // A missing or non-numeric preference leaves the default, theme 1 or font size 0,
            // because the parse exception is swallowed.
            try {
                theme = Integer.parseInt(
                    prefs?.let { it.getString("spb_theme", "1") } ?: run { "1" }
                )
            } catch (e: Exception) {
            }
            fontSize = 0
            try {
                fontSize = Integer.parseInt(
                    prefs?.let { it.getString("spb_ftsize", "0") } ?: run { "0" }
                )
            } catch (ex: Exception) {
            }
            page = 0
            val lay = (context as ActivitySPBook).findViewById<LinearLayout>(R.id.lay_beforesms)
            lay?.setBackgroundColor(
                when (theme) {
                    2 -> 0xFF1B1B1B.toInt()
                    else -> 0xFFFFFFFF.toInt()
                }
            )
            listView = (context as ActivitySPBook).findViewById<ListView>(R.id.list_beforesms)
            emptyView = (context as ActivitySPBook).findViewById<TextView>(R.id.no_beforesms)
            val cntx = context
            if (cntx != null && emptyView != null) {
                // Font size 1 scales font_item by 1.1 and 2 by 1.2, and any other value keeps it
                // unchanged; for a 40 px dimension that gives 44, 48 or 40 px.
                when (fontSize) {
                    1 ->
                        emptyView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, cntx.resources.getDimensionPixelSize(R.dimen.font_item) * 1.1f)
                    2 ->
                        emptyView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, cntx.resources.getDimensionPixelSize(R.dimen.font_item) * 1.2f)
                    else -> emptyView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, cntx.resources.getDimensionPixelSize(R.dimen.font_item).toFloat())
                }
                // The auto-fit view is reinitialised after its size is set, so it starts from the
                // new size.
                if (emptyView is CSVAutoFitTextView) {
                    (emptyView as CSVAutoFitTextView?)!!.initTextSize()
                }
            }
            // The text colour pairs with the theme: white on the dark background of theme 2, and a
            // theme-specific dark tone otherwise.
            emptyView?.setTextColor(
                when (theme) {
                    2 -> 0xFFFFFFFF.toInt()
                    3 -> 0xFF68252A.toInt()
                    5 -> 0xFF4C3000.toInt()
                    else -> 0xFF202020.toInt()
                }
            )
        }
        // Started last, after the views and style fields above are set; the task runs on its own
        // thread rather than the main thread.
        Thread(androidx.activity.TargetTaskDispatcher(this, 9)).start()
    }

    /** Pops the back stack of the hosting activity. */
    fun navigateBack() {
        val cntx = context
        // Does nothing when the context is not a FragmentActivity, including when it is null.
        if (cntx is FragmentActivity) {
            val manager = cntx.supportFragmentManager
            manager?.popBackStack()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
