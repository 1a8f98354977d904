/*
 * Shows the parent PatternFragment's sorted rows in a themed ListView, and once the parent has
 * loaded it swaps in a clickable empty message when there are no rows. onViewCreated reads theme,
 * font size and category from default shared preferences, falling back to defaults on missing or
 * bad values. The companion helpers take the fragment as a parameter so callbacks can reload,
 * refresh, collect selections, toggle multi-select menu items or open a per-row menu. Each helper
 * casts parentFragment to PatternFragment, so the fragment must be hosted inside one.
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

class PatternListFragment : Fragment() {

    /**
     * Set in onAttach; onViewCreated stops early if it is still null.
     */
    @JvmField var context: Context? = null
    @JvmField var container: ViewGroup? = null
    @JvmField var prefs: SharedPreferences? = null
    @JvmField var listView: ListView? = null
    @JvmField var emptyView: ScrollView? = null
    @JvmField var emptyText: TextView? = null
    @JvmField var adapter: MultiRowAdapter? = null
    /**
     * dismissAndRefresh invalidates this action mode so its menu is prepared again.
     */
    @JvmField var refreshCallback: ActionMode? = null
    @JvmField var themeId = 0
    @JvmField var fontSize = 0
    @JvmField var loading = false
    @JvmField var category = 1

    // Rows are owned by the parent pattern fragment
    val items: ArrayList<GroupRecord>
        get() = (parentFragment as PatternFragment).sortedByCustom

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        return inflater.inflate(R.layout.fragment_pattern_cu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context ?: return

        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // The theme is stored as a string; a non-numeric value throws on toInt and falls back to
        // 1, just as a missing one does.
        themeId = try {
            (prefs?.getString("spb_theme", "1")?.toInt()) ?: 1
        } catch (_: Exception) { 1 }

        fontSize = try {
            (prefs?.getString("spb_ftsize", "0")?.toInt()) ?: 0
        } catch (_: Exception) { 0 }

        loading = false
        category = try { prefs?.getInt("SPOP_ST_CAT", 1) ?: 1 } catch (_: Exception) { 1 }

        // Theme 2 gets a dark background and every other theme gets white.
        view.findViewById<LinearLayout>(R.id.pattern_cu_alllayout)?.setBackgroundColor(
            when (themeId) {
                2 -> 0xFF1B1B1Bu.toInt()
                else -> 0xFFFFFFFFu.toInt()
            }
        )

        emptyView = view.findViewById(R.id.pattern_cu_whenno)
        emptyView?.visibility = View.GONE
        emptyText = view.findViewById(R.id.pattern_cu_whenno_text)
        AppUtils.setTextViewSize(context, emptyText, R.dimen.font_item, fontSize)
        // Theme 2 uses white text on its dark background, themes 3 and 5 get their own tints, and
        // all others use near-black.
        emptyText?.setTextColor(
            when (themeId) {
                2 -> 0xFFFFFFFFu.toInt()
                3 -> 0xFF68252Au.toInt()
                5 -> 0xFF4C3000u.toInt()
                else -> 0xFF202020u.toInt()
            }
        )
        emptyText?.setText(R.string.sbb_lsa)
        emptyText?.setOnClickListener(MultiClickListener(this, 5))

        listView = view.findViewById(R.id.list_pattern_cu)
        // Divider colours follow the same theme split as the text: dark grey for theme 2, pale
        // tints for 3 and 5, light grey otherwise.
        listView?.divider = ColorDrawable(
            when (themeId) {
                2 -> 0xFF343434u.toInt()
                3 -> 0xFFF5D8D9u.toInt()
                5 -> 0xFFFFECCCu.toInt()
                else -> 0xFFE3E3E3u.toInt()
            }
        )
        listView?.dividerHeight = 1
        AppUtils.addListPadding(context, listView, 16)

        if (context != null) {
            // The adapter receives the list the parent exposes as sortedByCustom, so edits the
            // parent makes to that list appear once updateEmptyState notifies the adapter.
            adapter = MultiRowAdapter(this, context, items)
            listView?.adapter = adapter
            updateEmptyState()
        }
    }

    /**
     * Passes the id to the parent's showAddDialog together with FragmentHolder type 0 and
     * ActionRunnable type 1, both bound to this fragment.
     */
    fun requestDelete(id: Long) {
        (parentFragment as PatternFragment)
            .showAddDialog(id, FragmentHolder(this, 0), ActionRunnable(this, 1))
    }

    fun updateEmptyState() {
        adapter?.notifyDataSetChanged()
        // Until the parent reports loaded, visibility is left alone, so the empty view keeps the
        // GONE state set in onViewCreated; after loading, zero rows show the empty view and hide
        // the list.
        if ((parentFragment as PatternFragment).loaded) {
            emptyView?.visibility = if (items.size == 0) View.VISIBLE else View.GONE
            listView?.visibility = if (items.size != 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val selectionMode: Int = 0

        @JvmStatic
        fun markAdsEnabled(fragment: PatternListFragment) {
            // Both flags are set on the shared BudgetStore instance before the parent is asked to
            // load entries, so that load sees them.
            BudgetStore.getInstance().initialized = true
            BudgetStore.getInstance().allStale = true
            (fragment.parentFragment as PatternFragment).loadEntriesIfNeeded()
        }

        @JvmStatic
        fun dismissAndRefresh(fragment: PatternListFragment) {
            (fragment.parentFragment as PatternFragment).setTabsEnabled(true)
            // Tabs are re-enabled and the action mode menu is rebuilt before loading is cleared
            // and the list is redrawn.
            fragment.refreshCallback?.invalidate()
            fragment.loading = false
            fragment.updateEmptyState()
        }

        @JvmStatic
        fun collectSelectedIds(fragment: PatternListFragment, id: Long): ArrayList<Long> {
            val result: ArrayList<Long> = ArrayList()
            val list = fragment.items
            // An id of -1 collects every selected row, walking backwards so ids come out in
            // descending position order: rows 0 and 2 selected give [id of 2, id of 0]. Any other
            // id is returned alone, without being checked against the list.
            if (id == -1L) {
                for (i in list.indices.reversed()) {
                    if (list[i].selected) {
                        result.add(list[i].id)
                    }
                }
            } else {
                result.add(id)
            }
            return result
        }

        @JvmStatic
        fun updateMenuVisibility(fragment: PatternListFragment, menu: android.view.Menu?) {
            val list = fragment.items
            val size = list.size
            var allFixed = true

            // Delete and group change are shown only if at least one selected row has kind 1; with
            // no rows selected both are hidden.
            for (i in 0 until size) {
                if (list[i].selected && list[i].kind == 1) {
                    allFixed = false
                    break
                }
            }

            menu?.findItem(R.id.menu_pattern_multi_delete)?.isVisible = !allFixed
            menu?.findItem(R.id.menu_pattern_multi_groupchange)?.isVisible = !allFixed
        }

        @JvmStatic
        fun showItemMenu(fragment: PatternListFragment, position: Int) {
            val list = fragment.items
            val holder = AppUtils.buildThemeConfig(fragment.context)
            // A position outside the list shows no menu.
            if (position in 0 until list.size) {
                holder.addRowFromResource("SEARCH", RowType.ITEM, "", R.drawable.ic_search_chevron, R.string.lan_search)
                holder.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ic_edit_rounded, R.string.bas_edit)
                holder.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ic_delete, R.string.bas_delete)
                holder.addRowFromResource("MULTISELECT", RowType.ITEM, "", R.drawable.ic_check_rounded, R.string.bas_multiselect)
                val dialog = AppUtils.createThemeConfig(fragment.context)
                val name = list[position].name
                // A null or empty row name falls back to the generic menu title.
                val title = if (name.isNullOrEmpty()) fragment.context?.getString(R.string.bas_menu) else list[position].name
                dialog.setTitle(title)
                dialog.setNegativeButtonRes(android.R.string.cancel, null)
                // ListItemHandler type 2 receives the list and position so the chosen row key
                // (SEARCH, EDIT, DELETE, MULTISELECT) can be applied to that row.
                holder.showDialog(dialog, ListItemHandler(fragment, list, position, 2))
            }
        }
    }
}
