/*
 * Shows the parent PatternFragment's entries in its sortedByPrice order as a themed ListView, with
 * an empty-state panel in its own layout. onViewCreated loads theme, font size and category from
 * the default shared preferences and colors the background, empty text and dividers. It then binds
 * a MultiRowAdapter to the parent's list and calls refreshList. refreshList swaps the list and the
 * empty panel once the parent says it has loaded. The companion functions, each taking this
 * fragment as host, handle reloading, leaving multi-select, gathering selected ids, the
 * multi-select menu items and the per-row menu.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.appcompat.view.ActionMode
import com.braleria.spbook.R

class ClickFragment3 : Fragment() {

    @JvmField var context: Context? = null
    @JvmField var pageView: ViewGroup? = null
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var theListView: ListView? = null
    @JvmField var scrollView: ScrollView? = null
    @JvmField var emptyText: TextView? = null
    @JvmField var listAdapter: MultiRowAdapter? = null
    @JvmField var actionDoneListener: ActionMode? = null
    @JvmField var theme: Int = 0
    @JvmField var fontSize: Int = 0
    @JvmField var needsReload = false
    @JvmField var category: Int = 1

    /**
     * Each read goes through the parent, casting it to PatternFragment, so a different parent type
     * throws here.
     */
    val items: ArrayList<GroupRecord>
        get() = (parentFragment as PatternFragment).sortedByPrice

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container is stored as pageView; the inflated layout is only returned.
        pageView = container
        return inflater.inflate(R.layout.fragment_pattern_pr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context ?: return
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)

        // A stored theme string that is missing, unreadable or not a number, e.g. "x", becomes 1.
        theme = ((try { preferences?.getString("spb_theme", "1") } catch (e: Exception) { null }) ?: "1").toIntOrNull() ?: 1
        // Font size falls back to 0 the same way and is passed to setTextViewSize.
        fontSize = ((try { preferences?.getString("spb_ftsize", "0") } catch (e: Exception) { null }) ?: "0").toIntOrNull() ?: 0
        needsReload = false
        // Any exception from getInt, such as a value stored under another type, yields 1.
        category = try { preferences?.getInt("SPOP_ST_CAT", 1) ?: 1 } catch (e: Exception) { 1 }

        view.findViewById<LinearLayout>(R.id.pattern_pr_alllayout)?.apply {
            setBackgroundColor(when (theme) {
                // Only theme 2 darkens the background; any other theme number uses white.
                2 -> 0xFF1B1B1B
                else -> 0xFFFFFFFF
            }.toInt())
        }

        // Hidden at start; only refreshList can make it visible.
        scrollView = view.findViewById<ScrollView>(R.id.pattern_pr_whenno)?.apply { visibility = View.GONE }
        emptyText = view.findViewById<TextView>(R.id.pattern_pr_whenno_text)
        AppUtils.setTextViewSize(ctx, emptyText, R.dimen.font_item, fontSize)
        emptyText?.apply {
            // Themes 2, 3 and 5 get their own text colors, and all others share the default.
            setTextColor(when (theme) {
                2 -> 0xFFFFFFFF
                3 -> 0xFF68252A
                5 -> 0xFF4C3000
                else -> 0xFF202020
            }.toInt())
            setText(R.string.sbb_lsa)
            // Clicking the empty text triggers MultiClickListener with code 7; the loaded-order
            // page uses 6.
            setOnClickListener(MultiClickListener(this@ClickFragment3, 7))
        }

        theListView = view.findViewById<ListView>(R.id.list_pattern_pr)?.apply {
            setDivider(ColorDrawable(when (theme) {
                2 -> 0xFF343434
                3 -> 0xFFF5D8D9
                5 -> 0xFFFFECCC
                else -> 0xFFE3E3E3
            }.toInt()))
        }
        theListView?.dividerHeight = 1
        AppUtils.addListPadding(ctx, theListView, 16)

        // The adapter holds the list returned at this moment; later refreshes only notify it.
        listAdapter = MultiRowAdapter(this, ctx, items)
        theListView?.adapter = listAdapter

        refreshList()
    }

    fun refreshList() {
        listAdapter?.notifyDataSetChanged()
        // Visibility changes wait for the parent's loaded flag, so before loading both views keep
        // their onViewCreated state.
        if ((parentFragment as PatternFragment).isLoaded) {
            // An empty list, size 0, shows the empty panel and hides the list; otherwise the
            // reverse.
            scrollView?.visibility = if (items.size == 0) View.VISIBLE else View.GONE
            theListView?.visibility = if (items.size == 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Hands the id to the parent's showAddDialog, with the holder tagged 2 for this page and a
     * PriceTabReloadCallback tagged 1.
     */
    fun deleteItem(id: Long) {
        val pattern = parentFragment as PatternFragment
        pattern.showAddDialog(id,
            FragmentHolder(this, 2),
            PriceTabReloadCallback(this, 1))
    }

    companion object {
        const val defaultMode = 0

        @JvmStatic
        fun resetAndRefresh(host: ClickFragment3) {
            // Both flags are set on the shared BudgetStore instance first, then the parent's load
            // runs.
            BudgetStore.getInstance().initialized = true
            BudgetStore.getInstance().allStale = true
            (host.parentFragment as PatternFragment).loadEntriesIfNeeded()
        }

        @JvmStatic
        fun finishMultiSelect(host: ClickFragment3) {
            (host.parentFragment as PatternFragment).setTabsEnabled(true)
            // Tabs come back before the action mode ends, and finish is skipped if none was
            // stored.
            host.actionDoneListener?.finish()
            host.needsReload = false
            // Refreshing last lets the list redraw after needsReload is reset.
            host.refreshList()
        }

        @JvmStatic
        fun collectSelectedIds(host: ClickFragment3, budgetId: Long): ArrayList<Long> {
            val entries = host.items
            val selected: ArrayList<Long> = ArrayList()

            // -1 collects every selected entry, from last to first
            if (budgetId == -1L) {
                // Collected in reverse index order. Selected entries at indices 1 and 4, with ids
                // 7 and 9, give [9, 7].
                for (i in entries.indices.reversed()) {
                    if (entries[i].selected) {
                        selected.add(entries[i].id)
                    }
                }
            } else {
                // A specific id is wrapped as a one-element list, unchecked against the entries.
                selected.add(budgetId)
            }

            return selected
        }

        @JvmStatic
        fun updateMenuVisibility(pf: ClickFragment3, menu: android.view.Menu?) {
            // Starts true and is cleared by the first selected entry of kind 1. With nothing
            // selected, both menu items stay hidden.
            var allNonDefault = true
            for (budget in pf.items) {
                // Entries that are selected but of another kind do not count, so they alone leave
                // both items hidden.
                if (budget.selected && budget.kind == 1) {
                    allNonDefault = false
                    break
                }
            }
            // Delete and group change always share the same visibility.
            menu?.findItem(R.id.menu_pattern_multi_delete)?.isVisible = !allNonDefault
            menu?.findItem(R.id.menu_pattern_multi_groupchange)?.isVisible = !allNonDefault
        }

        @JvmStatic
        fun showItemMenu(pf: ClickFragment3, index: Int) {
            val entries = pf.items
            // Built before the bounds check, so even a rejected index creates the config.
            val factory = AppUtils.buildThemeConfig(pf.context)

            if (index < 0 || index >= entries.size) return

            // Rows are added in the order search, edit, delete, multi-select, each with an empty
            // string argument.
            factory.addRowFromResource("SEARCH", RowType.ITEM, "", R.drawable.ic_search, R.string.lan_search)
            factory.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ex_11_edit, R.string.bas_edit)
            factory.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ex_11_delete, R.string.bas_delete)
            factory.addRowFromResource("MULTISELECT", RowType.ITEM, "", R.drawable.ex_11_multi, R.string.bas_multiselect)

            val theme = AppUtils.createThemeConfig(pf.context)
            val title = entries[index].name
            theme.setTitle(
                if (title == null || app.util.AppUtils.trimmedLength(title) == 0)
                    pf.context?.getString(R.string.bas_menu)
                else entries[index].name
            )
            theme.setNegativeButtonRes(android.R.string.cancel, null)

            // Passes 4 with the row index; the loaded-order page passes 3.
            factory.showDialog(theme, ListItemHandler(pf, entries, index, 4))
        }
    }
}
