/*
 * Shows the stored push entries in a list, with two setting rows above it: a record toggle that
 * shows a check mark, and a clear row. onAttach keeps the context, and every later step casts it
 * to ActivitySPBook and looks up views through the activity. onViewCreated reads the theme from
 * preferences, colours the views, wires both rows to one shared click listener and binds an
 * adapter to items, and only then calls loadPushItems. loadPushItems rebuilds items from
 * preferences and refreshes the toggle and clear rows. The options menu can run loadPushItems
 * again.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

import app.data.DialogFactory

class BeforePushFragment : Fragment() {

    /**
     * This is set in onAttach; the many casts in this class assume it is an ActivitySPBook.
     */
    @JvmField
    var context: Context? = null
    private var layout: ViewGroup? = null
    /**
     * This stays null until onViewCreated runs; before that, loadPushItems reads the record flag
     * as false.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    private var txtAppName: TextView? = null
    private var lstView: ListView? = null
    private var adapter: MultiRowAdapter? = null

    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    @JvmField
    val items: ArrayList<ListItem> = ArrayList()
    /**
     * This mirrors the "BP_IsPRec" preference and is re-read on every loadPushItems call.
     */
    @JvmField
    var bpRec: Boolean = false

    /**
     * This is parsed from the "spb_theme" string preference; 2 selects the dark colours, and 3 and
     * 5 select tinted dividers.
     */
    @JvmField
    var theme: Int = 0
    @JvmField
    var fontSize: Int = 0

    /**
     * Both setting rows share this listener; the drawer lock below uses a second instance with
     * mode 1.
     */
    private val clickList = PushSettingsClickListener(this, 0)

    companion object {
        // There are ten preference keys, one per stored push entry; loadPushItems reads them from
        // index 9 down to 0.
        @JvmField
        val BP_List: Array<String> = arrayOf(
            "push_wa_a",
            "push_wa_b",
            "push_wa_c",
            "push_wa_d",
            "push_wa_e",
            "push_wa_f",
            "push_wa_g",
            "push_wa_h",
            "push_wa_i",
            "push_wa_j"
        )
    }

    override fun onAttach(context: Context) {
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
    ): View {
        // The container is stored, then the layout is inflated without attaching, because the
        // fragment manager attaches the returned view.
        layout = container
        return inflater.inflate(R.layout.fragment_beforepush, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The menu is cleared first so that only this fragment's items appear.
        menu.clear()
        (context as ActivitySPBook).menuInflater.inflate(R.menu.menu_beforepush, menu)
    }

    /**
     * This pops the back stack, and does nothing when the context is not a FragmentActivity.
     */
    fun navigateBack() {
        (context as? FragmentActivity)?.let { fa ->
            fa.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Shows a message dialog that cannot be cancelled, with a single OK button that has no action.
     */
    fun showClearDialog() {
        AppUtils.buildThemedSettings(context).apply {
            setCancelableOptions(false, false)
            setTitleRes(R.string.bpf_reo)
            setMessageRes(R.string.bpf_clh)
            setPositiveButtonRes(android.R.string.ok, null)
            showWithManager((this@BeforePushFragment.context as ActivitySPBook).supportFragmentManager)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> navigateBack()
            R.id.menu_beforepush_refresh -> loadPushItems()
        }
        // Handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gives a row the themed pressable background, horizontal padding and the shared click
     * listener, then colours its texts; a text id of 0 skips that view. The title uses the accent
     * colour for true, and the lower title and summary use the one for false.
     */
    fun styleRow(rowId: Int, titleId: Int, titleBelowId: Int, summaryId: Int, padding: Int) {
        val act = context as ActivitySPBook
        val row = act.findViewById<LinearLayout>(rowId)
        AppUtils.setPressableBackground(row, theme, false)
        row.setPaddingRelative(padding, 0, padding, 0)
        row.setOnClickListener(clickList)
        if (titleId != 0)
            act.findViewById<TextView>(titleId)
                .setTextColor(AppUtils.getAccentColor(theme, true))
        if (titleBelowId != 0)
            act.findViewById<TextView>(titleBelowId)
                .setTextColor(AppUtils.getAccentColor(theme, false))
        if (summaryId != 0)
            act.findViewById<TextView>(summaryId)
                .setTextColor(AppUtils.getAccentColor(theme, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as ActivitySPBook).supportFragmentManager
            .findFragmentByTag("MenuFragment")
            ?.let { (it as? MenuFragment)?.lockDrawer(PushSettingsClickListener(this, 1)) }

        (context as ActivitySPBook).supportActionBar?.let { bar ->
            bar.setTitle(R.string.pre_zja)
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setHomeButtonEnabled(true)
        }

        val btnIds = intArrayOf(
            R.id.line_beforepush_a
        )

        // This falls back to 30 px when there is no context, though the styling block below is
        // then skipped anyway.
        val marginSize = context?.resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30

        context?.let { ctx ->
            prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
            // The inner try covers a failing read, such as a value not stored as a string, and
            // gives "1". The outer try covers a non-numeric string, so "abc" also becomes theme 1.
            theme = try {
                val value = try {
                    prefs?.getString("spb_theme", "1") ?: "1"
                } catch (_: Exception) {
                    "1"
                }
                value.toInt()
            } catch (_: Exception) {
                1
            }
            // This is parsed the same way as the theme, from "spb_ftsize", with a default of 0.
            fontSize = try {
                val value = try {
                    prefs?.getString("spb_ftsize", "0") ?: "0"
                } catch (_: Exception) {
                    "0"
                }
                value.toInt()
            } catch (_: Exception) {
                0
            }

            val act = ctx as ActivitySPBook

            act.findViewById<LinearLayout>(R.id.lay_beforepush)?.setBackgroundColor(
                when (theme) {
                    // Only theme 2 gets the dark background; every other value gets white.
                    2 -> 0xFF1B1B1B.toInt()
                    else -> 0xFFFFFFFF.toInt()
                }
            )
            act.findViewById<LinearLayout>(R.id.lay_beforepush_group)?.setBackgroundColor(
                when (theme) {
                    2 -> 0xFF1B1B1B.toInt()
                    else -> 0xFFFFFFFF.toInt()
                }
            )

            val appName = act.findViewById<TextView>(R.id.txt_beforepush_appname)
            txtAppName = appName
            appName?.setBackgroundColor(AppUtils.getMixedColor(theme))
            txtAppName?.setTextColor(AppUtils.getAccentColor(theme, true))

            val list = act.findViewById<ListView>(R.id.txt_beforepush_list)
            lstView = list
            // The divider colour depends on the theme: dark for 2, tinted for 3 and 5, and light
            // grey otherwise.
            list?.setDivider(ColorDrawable(
                when (theme) {
                    2 -> 0xFF343434.toInt()
                    3 -> 0xFFF5D8D9.toInt()
                    5 -> 0xFFFFECCC.toInt()
                    else -> 0xFFE3E3E3.toInt()
                }
            ))
            lstView?.setDividerHeight(1)

            for (id in btnIds) {
                act.findViewById<View>(id).setBackgroundColor(
                    when (theme) {
                        2 -> 0xFF343434.toInt()
                        3 -> 0xFFF5D8D9.toInt()
                        5 -> 0xFFFFECCC.toInt()
                        else -> 0xFFE3E3E3.toInt()
                    }
                )
            }

            styleRow(R.id.btn_beforepush_recon,
                R.id.txt_beforepush_recon_title,
                R.id.txt_beforepush_recon_title_below, 0, marginSize)
            styleRow(R.id.btn_beforepush_clear,
                R.id.txt_beforepush_clear_title,
                0, R.id.txt_beforepush_clear_summary, marginSize)

            // The list is emptied before the adapter is created over it.
            items.clear()
            adapter = MultiRowAdapter(this, ctx, items)
            lstView?.adapter = adapter
        }

        // This runs after prefs is set, so the stored record flag and entries are read.
        loadPushItems()
    }

    /**
     * Reads the record flag and, only while it is on, each stored entry from the last key to the
     * first, so items fill from "push_wa_j" to "push_wa_a". Blank strings are skipped. It then
     * updates the check icon, the clickability and alpha of the clear row, and the adapter.
     */
    fun loadPushItems() {
        // A read failure counts as recording off.
        bpRec = try {
            prefs?.getBoolean("BP_IsPRec", false) ?: false
        } catch (_: Exception) {
            false
        }

        items.clear()

        if (bpRec) {
            for (i in 9 downTo 0) {
                val txt = try {
                    prefs?.getString(BP_List[i], "") ?: ""
                } catch (_: Exception) {
                    ""
                }
                // Entries that are empty or whitespace only are not parsed.
                if (AppUtils.trimmedLength(txt) != 0) {
                    items.add(DialogFactory.parsePushItem(txt))
                }
            }
        }

        // placeholder row when nothing is stored
        if (items.size == 0) {
            // With no entries, or with recording off, the list holds exactly this one empty item.
            items.add(ListItem(0L, "", "", "", "", "", "", "", false))
        }

        val act = context as ActivitySPBook
        val summaryImg = act.findViewById<ImageView>(R.id.txt_beforepush_recon_summary)
        val clearButton = act.findViewById<LinearLayout>(R.id.btn_beforepush_clear)
        val clearTitle = act.findViewById<TextView>(R.id.txt_beforepush_clear_title)
        val clearSummary = act.findViewById<TextView>(R.id.txt_beforepush_clear_summary)

        summaryImg.setBackgroundColor(0x00000000)
        // The icon is tinted with the theme's text colour using MULTIPLY.
        summaryImg.setColorFilter(
            AppUtils.getTextColorForTheme(theme),
            PorterDuff.Mode.MULTIPLY
        )
        summaryImg.setImageResource(
            if (bpRec) R.drawable.ic_chk_y else R.drawable.ic_chk_n
        )

        // the clear row is dimmed and disabled while recording is off
        clearButton.isClickable = bpRec
        // This keeps the accent's RGB and sets the alpha to 255 when on or 127 when off; for
        // example, 0xFF2196F3 becomes 0x7F2196F3 when recording is off.
        clearTitle.setTextColor(((if (bpRec) 255 else 127) shl 24) or (AppUtils.getAccentColor(theme, true) and 0xFFFFFF))
        clearSummary.setTextColor(((if (bpRec) 255 else 127) shl 24) or (AppUtils.getAccentColor(theme, false) and 0xFFFFFF))

        // The adapter is told to refresh because items was changed in place.
        adapter?.notifyDataSetChanged()
    }
}
