/*
 * Shows the category batch screen. The mode comes from the arguments or from saved state. In
 * onViewCreated the fragment locks the menu drawer, sets up the action bar, reads theme and font
 * size from the default shared preferences, and styles its message, empty-state and list views to
 * match. It then runs a CategoryLoader on a separate thread and waits for it. refreshList switches
 * between the empty view and the list depending on whether items holds anything. The host must be
 * an ActivitySPBook, because several steps cast context to it.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.CSVAutoFitTextView
import com.braleria.spbook.R

class CategoryBatchFragment : Fragment() {
    /**
     * True unless the arguments or saved state say otherwise; it picks which of two strings the
     * message view shows.
     */
    @JvmField var batchMode: Boolean = true
    /**
     * Set in onAttach; while it is null, onViewCreated skips all view styling and the tip dialog,
     * but the loader still runs.
     */
    @JvmField var context: Context? = null
    @JvmField var container: ViewGroup? = null
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var messageView: CSVAutoFitTextView? = null
    /**
     * Theme number parsed from the spb_theme preference; it picks the background, text and divider
     * colors in onViewCreated.
     */
    @JvmField var theme: Int = 0
    @JvmField var emptyView: TextView? = null
    @JvmField var listView: ListView? = null
    @JvmField var adapter: MultiRowAdapter? = null
    @JvmField var items = ArrayList<Any?>()
    @JvmField var selectedItems = ArrayList<Any?>()
    @JvmField var fontSize: Int = 0
    @JvmField var limit: Int = 6

    companion object {
        const val DEFAULT_MODE = 0
        const val NONE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not called for
        // this fragment.
        setHasOptionsMenu(true)
        // When the fragment is recreated, the saved flag replaces the value setArguments took from
        // the arguments.
        if (savedInstanceState != null) {
            batchMode = savedInstanceState.getBoolean("ctbc.cbmode")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        val view = inflater.inflate(R.layout.fragment_catebatch, container, false)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow pops the back stack, and the call still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Removes every item already in the menu, so this screen shows no menu items.
        menu.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate reads back.
        outState.putBoolean("ctbc.cbmode", batchMode)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no fragment has the MenuFragment tag, the safe cast gives null and the drawer is not
        // locked; the lock gets a RefreshClickListener built with 1.
        val menuFragment = (context as ActivitySPBook).supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment
        menuFragment?.lockDrawer(RefreshClickListener(this, 1))
        var actionBar = (context as ActivitySPBook).supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.cbf_cco)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        if (context != null) {
            preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context!!.applicationContext)
            // A missing, null or non-numeric spb_theme leaves the theme at 1; for example "abc"
            // makes toInt throw, and the catch keeps 1.
            var themeValue = 1
            try {
                var result = "1"
                if (preferences != null) {
                    try {
                        val string = preferences!!.getString("spb_theme", "1")
                        if (string != null) result = string
                    } catch (e: Exception) { /* ignore */ }
                }
                themeValue = result.toInt()
            } catch (e2: Exception) { /* ignore */ }
            theme = themeValue
            // spb_ftsize uses the same fallback, defaulting to 0 when missing or unparsable.
            var sizeValue = 0
            try {
                var result = "0"
                if (preferences != null) {
                    try {
                        val string = preferences!!.getString("spb_ftsize", "0")
                        if (string != null) result = string
                    } catch (e: Exception) { /* ignore */ }
                }
                sizeValue = result.toInt()
            } catch (e3: Exception) { /* ignore */ }
            fontSize = sizeValue

            var layout = view.findViewById<LinearLayout>(R.id.catebatch_alllayout)
            if (layout != null) {
                // Theme 2 gets its own background color; every other theme shares one.
                layout.setBackgroundColor(if (theme == 2) 0xFF1B1B1B.toInt() else 0xFFFFFFFF.toInt())
            }
            messageView = view.findViewById<CSVAutoFitTextView>(R.id.catebatch_msg)
            AppUtils.setAutoFitTextSize(context!!, messageView, R.dimen.font_item, fontSize)
            messageView?.setBackgroundColor(AppUtils.getMixedColor(theme))
            // Themes 2, 3 and 5 each get their own text color and all others share a default; the
            // empty view below uses the same table.
            messageView?.setTextColor(when (theme) {
                2 -> 0xFFFFFFFF.toInt()
                3 -> 0xFF68252A.toInt()
                5 -> 0xFF4C3000.toInt()
                else -> 0xFF202020.toInt()
            })
            messageView?.setText(if (batchMode) R.string.tab_text_a else R.string.tab_text_b)

            emptyView = view.findViewById<TextView>(R.id.catebatch_whenno)
            AppUtils.setTextViewSize(context!!, emptyView, R.dimen.font_item, fontSize)
            emptyView?.setBackgroundColor(when (theme) {
                2 -> 0xFF1B1B1B.toInt()
                else -> 0xFFFFFFFF.toInt()
            })
            emptyView?.setTextColor(when (theme) {
                2 -> 0xFFFFFFFF.toInt()
                3 -> 0xFF68252A.toInt()
                5 -> 0xFF4C3000.toInt()
                else -> 0xFF202020.toInt()
            })
            emptyView?.setText(R.string.cbf_ccn)
            // Hidden until refreshList finds no items; tapping it fires a RefreshClickListener
            // built with 0.
            emptyView?.setVisibility(View.GONE)
            emptyView?.setOnClickListener(RefreshClickListener(this, 0))

            listView = view.findViewById<ListView>(R.id.list_catebatch)
            if (listView != null) {
                // The divider color follows the same theme split as the text colors, and the
                // divider height is fixed at one pixel.
                listView?.setDivider(ColorDrawable(when (theme) {
                    2 -> 0xFF343434.toInt()
                    3 -> 0xFFF5D8D9.toInt()
                    5 -> 0xFFFFECCC.toInt()
                    else -> 0xFFE3E3E3.toInt()
                }))
            }
            listView?.setDividerHeight(1)

            AppUtils.showTipDialog(context!!, container, theme, "BJE", null)
        }

        // join makes onViewCreated wait until the loader's run has ended; an interrupt only ends
        // the wait early and is ignored.
        val loader = CategoryLoader(this, 0)
        val t = Thread(loader)
        t.start()
        try { t.join() } catch (e: InterruptedException) { /* ignore */ }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Missing arguments and a missing key both give true.
        batchMode = if (args != null) args.getBoolean("com.braleria.spbook.cbmode", true) else true
    }

    fun goBack() {
        val activity = context
        // Pops the back stack only when context is a FragmentActivity; otherwise nothing happens.
        if (activity is androidx.fragment.app.FragmentActivity) {
            val fm = activity.supportFragmentManager
            fm?.popBackStack()
        }

    }

    fun refreshList() {
        // With zero items the empty view shows and the list hides; with three items it is the
        // reverse, and the adapter, if set, is told that the data changed.
        if (emptyView != null) {
            emptyView!!.setVisibility(if (items.size == 0) View.VISIBLE else View.GONE)
        }
        if (listView != null) {
            listView!!.setVisibility(if (items.size != 0) View.VISIBLE else View.GONE)
        }
        if (items.size != 0 && adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }
}
