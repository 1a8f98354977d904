/*
 * Shows the list of keyword rules, each with a price range, category, subcategory and memo, plus
 * an on/off switch stored under AutoCateByKeyword, and opens dialogs to add, edit or delete single
 * rules. onViewCreated themes the screen and binds the list view to an adapter over items. It then
 * calls refreshToggleState and blocks until a background loader has run. showEditDialog copies a
 * row into a StatsRecord2 draft; the field listeners, both category pickers and the OK action all
 * share that draft. context, prefs, theme and fontSize are set during attach and view creation and
 * must be in place before any dialog or picker opens.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.CSVAutoFitTextView
import com.braleria.spbook.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.db.RunnableDispatcher
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class AutoCateKeywordFragment : Fragment() {

    /**
     * Set in onAttach and read by every dialog and picker here. The casts to ActivitySPBook below
     * assume the host is that activity.
     */
    @JvmField
    var context: Context? = null
    /**
     * Parent given to onCreateView, reused when inflating the edit dialog layout and for the tip
     * dialog.
     */
    @JvmField
    var container: ViewGroup? = null
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var fab: FloatingActionButton? = null
    @JvmField
    var listView: ListView? = null
    @JvmField
    var lineView: View? = null
    @JvmField
    var adapter: MultiRowAdapter2? = null

    /**
     * Parsed from the spb_theme preference, and 1 when missing or unparsable. The colour choices
     * below special-case 2, 3 and 5.
     */
    @JvmField
    var theme: Int = 0
    /**
     * From spb_ftsize, 0 by default, and passed to each auto-fit label in the edit dialog.
     */
    @JvmField
    var fontSize: Int = 0
    /**
     * Mirrors the AutoCateByKeyword preference, refreshed by refreshToggleState, and decides
     * whether the add button is shown.
     */
    @JvmField
    var autoCateEnabled: Boolean = true

    /**
     * Rows shown by the adapter and indexed by fv in the dialogs. The adapter is built over this
     * list, so changes show after notifyDataSetChanged.
     */
    @JvmField
    val items = ArrayList<FavoriteOption>()
    @JvmField
    val altItems = ArrayList<FavoriteOption>()

    companion object {
        const val ZERO = 0
        const val DEFAULT_STATE = 0

        // Asks before deleting row fv, using its keyword as the title; fv must be a valid index
        // into items or the title lookup throws. Only OK runs ListItemHandler in mode 5 on the
        // same list and index, while cancel just closes.
        @JvmStatic
        fun confirmDelete(frag: AutoCateKeywordFragment, fv: Int) {
            val b = AppUtils.buildThemedSettings(frag.context)
            val list = frag.items
            b.setTitle(list[fv].keyword)
            b.setMessageRes(R.string.lan_redel)
            b.setPositiveButtonRes(android.R.string.ok) { d -> ListItemHandler(frag, list, fv, 5).invoke(d) }
            b.setNegativeButtonRes(android.R.string.cancel, null)
            b.showWithManager((frag.context as ActivitySPBook).supportFragmentManager)
        }

        // Builds the add/edit dialog for row fv, or for a new rule when fv is -1 or -2, and shows
        // it through the activity's fragment manager.
        @JvmStatic
        fun showEditDialog(frag: AutoCateKeywordFragment, fv: Int) {
            // Returns without a dialog when the fragment is not attached.
            val ctx = frag.context ?: return
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.dialog_autocatekeyword, frag.container, false) as ScrollView

            val settingsBuilder = AppUtils.createThemedPicker(frag.context)
            // getBoolean throws when the key holds another type; either flag then counts as off,
            // as it does with a null prefs.
            val showTransition = try { frag.prefs?.getBoolean("SPB_UIUX_AUTOCATEDLG", false) ?: false } catch (e: Exception) { false }
            val showSuccess = try { frag.prefs?.getBoolean("SPB_UIUX_AUTOSUCADLG", false) ?: false } catch (e: Exception) { false }
            val rec = StatsRecord2()
            // Horizontal padding for every field, 30 px when there is no context.
            val outer = frag.context?.resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30

            // fv -1 and -2 open an empty draft; any other value must index items, because the row
            // is read straight away.
            val isNew = (fv == -1) || (fv == -2)
            val list = frag.items

            // Copies the row's fields into the draft that every listener below shares.
            if (!isNew) {
                rec.tag = list[fv].keyword
                rec.amount = list[fv].minPrice
                rec.amountMax = list[fv].maxPrice
                rec.firstId = list[fv].categoryId
                rec.lastId = list[fv].subcategoryId
                rec.note = list[fv].memo
            }

            // For out-of-range fv, only -2 gives false and any other value gives true. An existing
            // row gives true only when its kind is 2. True means an expense rule (saved as acexp),
            // so it picks from the expense categories.
            val isIncome = if (fv < 0 || fv >= list.size) fv != -2 else list[fv].kind == 2
            val state = BudgetStore.getInstance()
            // The flag picks which client supplies category names and choices, here and in both
            // pickers.
            val catProvider = if (isIncome) state.primaryClient else state.secondaryClient

            val qb = layout.findViewById<CSVAutoFitTextView>(R.id.dialog_autocatekeyword_criteria)
            AppUtils.setAutoFitTextSize(frag.context, qb, R.dimen.font_title, frag.fontSize)

            // Each call receives the label returned by the call before, chaining the five labels
            // in this order.
            val criteriaLabel = app.util.AppUtils.setColorAndFindView(frag.theme, qb, layout, R.id.dialog_autocatekeyword_tochange) as CSVAutoFitTextView
            AppUtils.setAutoFitTextSize(frag.context, criteriaLabel, R.dimen.font_title, frag.fontSize)

            val keywordLabel = app.util.AppUtils.setColorAndFindView(frag.theme, criteriaLabel, layout, R.id.dialog_autocatekeyword_keyword_t) as CSVAutoFitTextView
            AppUtils.setAutoFitTextSize(frag.context, keywordLabel, R.dimen.font_title, frag.fontSize)

            val priceLabel = app.util.AppUtils.setColorAndFindView(frag.theme, keywordLabel, layout, R.id.dialog_autocatekeyword_price_t) as CSVAutoFitTextView
            AppUtils.setAutoFitTextSize(frag.context, priceLabel, R.dimen.font_title, frag.fontSize)

            val categoryLabel = app.util.AppUtils.setColorAndFindView(frag.theme, priceLabel, layout, R.id.dialog_autocatekeyword_cate_t) as CSVAutoFitTextView
            AppUtils.setAutoFitTextSize(frag.context, categoryLabel, R.dimen.font_title, frag.fontSize)

            val subcategoryLabel = app.util.AppUtils.setColorAndFindView(frag.theme, categoryLabel, layout, R.id.dialog_autocatekeyword_memo_t) as CSVAutoFitTextView
            AppUtils.setAutoFitTextSize(frag.context, subcategoryLabel, R.dimen.font_title, frag.fontSize)

            // pA shows the price range: bindPriceRange fills it from the draft, and mode 0 of
            // ViewVisibilityClick handles taps.
            val pA = app.util.AppUtils.setColorAndFindView(frag.theme, subcategoryLabel, layout, R.id.dialog_autocatekeyword_price) as CSVAutoFitTextView
            AppUtils.setStrokedBackground(frag.context, pA, frag.theme, outer, 0, outer, 0, true)
            pA.setFocusable(true)
            frag.bindPriceRange(pA, rec)
            pA.setOnClickListener(ViewVisibilityClick(0, frag, rec, pA))

            // The subcategory and category fields start with the names of the draft's ids, looked
            // up in the chosen client.
            val pB = layout.findViewById<TextView>(R.id.dialog_autocatekeyword_subcate)
            AppUtils.setStrokedBackground(frag.context, pB, frag.theme, outer, 0, outer, 0, true)
            pB.setTextColor(AppUtils.getThemeColor(frag.theme))
            pB.setFocusable(true)
            pB.text = catProvider.nameOf(rec.lastId)
            pB.setOnClickListener(SubcategoryClickListener(frag, pB, rec, isIncome))

            val pC = layout.findViewById<TextView>(R.id.dialog_autocatekeyword_cate)
            AppUtils.setStrokedBackground(frag.context, pC, frag.theme, outer, 0, outer, 0, true)
            pC.setTextColor(AppUtils.getThemeColor(frag.theme))
            pC.setFocusable(true)
            pC.text = catProvider.nameOf(rec.firstId)
            // The category listener is also handed the subcategory view pB.
            pC.setOnClickListener(CategoryClickListener(frag, pC, pB, showSuccess, rec, isIncome))

            val pD = layout.findViewById<TextView>(R.id.dialog_autocatekeyword_memo)
            AppUtils.setStrokedBackground(frag.context, pD, frag.theme, outer, 0, outer, 0, true)
            pD.setTextColor(AppUtils.getThemeColor(frag.theme))
            pD.setFocusable(true)
            // pD shows the memo (rec.note) and uses mode 1 of the same click class as pA.
            frag.bindKeyword(pD, rec)
            pD.setOnClickListener(ViewVisibilityClick(1, frag, rec, pD))

            val kwField = layout.findViewById<EditText>(R.id.dialog_autocatekeyword_keyword)
            AppUtils.setStrokedBackground(frag.context, kwField, frag.theme, outer, 0, outer, 0, true)
            kwField.setTextColor(AppUtils.getThemeColor(frag.theme))
            kwField.setFocusable(true)
            kwField.setText(rec.tag)
            kwField.setSingleLine(true)
            // 6 is EditorInfo.IME_ACTION_DONE; the editor listener gets the same views and draft
            // as the pickers.
            kwField.setImeOptions(6)
            kwField.setOnEditorActionListener(EditorDoneListener(frag, kwField, showTransition, pC, pB, showSuccess, rec, isIncome))
            // Puts the cursor after the existing keyword.
            kwField.setSelection(kwField.length())

            // Only an existing row gets a delete icon in the title, which calls ItemMenuFunction
            // with the row index.
            if (!isNew) {
                settingsBuilder.setTitleLeftIcon(R.drawable.ic_menu_delete_n, ItemMenuFunction(frag, fv, 0))
            }

            settingsBuilder.setTitleRes(if (isNew) R.string.bas_add else R.string.bas_edit)
            settingsBuilder.setCustomView(layout)
            // OK hands the keyword field, the draft, the list, fv and both flags to
            // KeywordSaveAction. Cancel closes without it.
            settingsBuilder.setPositiveButtonRes(android.R.string.ok, KeywordSaveAction(kwField, frag, rec, list, fv, isNew, isIncome))
            settingsBuilder.setNegativeButtonRes(android.R.string.cancel, null)
            settingsBuilder.showWithManager((frag.context as ActivitySPBook).supportFragmentManager)
        }
    }

    /**
     * Refreshes the adapter, then scrolls to the row with a matching id when it sits at or beyond
     * the visible edges. The refresh always happens; the scroll is skipped with no list view,
     * fewer than two rows, id -1 or no match. Example: with rows 3 to 9 visible, a target at 5
     * stays put, while a target at 3, 9 or 12 is jumped to.
     */
    fun scrollToItemId(id: Long) {
        // held in a Ref so the delayed runnable reads the same position
        val target = Ref.IntRef()
        target.element = -1
        val list = this.items
        adapter?.notifyDataSetChanged()
        val lv = listView
        if (lv == null || list.size < 2) return
        if (id == -1L) return
        for (i in list.indices) {
            if (list[i].id == id) { target.element = i; break }
        }
        if (target.element == -1) return
        if (lv.getFirstVisiblePosition() >= target.element || lv.getLastVisiblePosition() <= target.element) {
            val h = Handler(Looper.getMainLooper())
            // The selection is set right away, and the posted runnable follows 100 ms later on the
            // main looper.
            h.postDelayed(RunnableDispatcher(13, this, target), 100L)
            lv.setSelectionFromTop(target.element, 0)
        }
    }

    /**
     * Lists the top-level categories (parent id 0) of the chosen client and hands the pick to
     * TimeDisplayUpdater with the draft, the source view and clearTarget.
     */
    fun showOptionPicker(source: TextView, clearTarget: TextView, showSuccess: Boolean, rec: StatsRecord2, isIncome: Boolean) {
        val state = BudgetStore.getInstance()
        val catProvider = if (isIncome) state.primaryClient else state.secondaryClient
        val catOptions = catProvider.childLabels(true, false, 0L)
        val dateSettings = AppUtils.createThemedDialog(context)
        dateSettings.setTitleRes(R.string.sef_dlk)
        dateSettings.setItems(catOptions, TimeDisplayUpdater(rec, catProvider, source, clearTarget, showSuccess, this, isIncome))
        dateSettings.setNegativeButtonRes(android.R.string.cancel, null)
        dateSettings.showWithManager((context as ActivitySPBook).supportFragmentManager)
    }

    /**
     * Renders rec.note. A null or whitespace-only memo shows a centred "not set" hint in a muted
     * colour. Otherwise the memo is start-aligned in the theme's text colour.
     */
    fun bindKeyword(view: TextView, rec: StatsRecord2) {
        val summary = rec.note
        if (summary == null || AppUtils.trimmedLength(summary) == 0) {
            view.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            // Themes 2, 3 and 5 have their own hint colours; any other value, the default 1
            // included, gets plain grey.
            val hint = when (this.theme) {
                2 -> 0xFF8D8D8D.toInt()
                3 -> 0xFFAA8F90.toInt()
                5 -> 0xFFA5977F.toInt()
                else -> 0xFF909090.toInt()
            }
            view.setTextColor(hint)
            view.setText(R.string.lan_notset)
        } else {
            view.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            val primary = when (this.theme) {
                2 -> 0xFFFFFFFF.toInt()
                3 -> 0xFF68252A.toInt()
                5 -> 0xFF4C3000.toInt()
                else -> 0xFF202020.toInt()
            }
            view.setTextColor(primary)
            view.setText(AppUtils.cleanSummary(rec.note))
        }
    }

    /**
     * Shows the draft's bounds as min ~ max, with the muted not-set hint when both are unset. With
     * one bound unset that side is blank and the text is trimmed: min 100 alone gives "100 ~" and
     * max 500 alone gives "~ 500", as the currency formats them. Either way the size is reset to
     * font_title in pixels, 51 px with no context.
     */
    fun bindPriceRange(view: CSVAutoFitTextView, rec: StatsRecord2) {
        // -0.52124489 marks an unset price bound
        if (rec.amount == -0.52124489 && rec.amountMax == -0.52124489) {
            val hint = when (this.theme) {
                2 -> 0xFF8D8D8D.toInt()
                3 -> 0xFFAA8F90.toInt()
                5 -> 0xFFA5977F.toInt()
                else -> 0xFF909090.toInt()
            }
            view.setTextColor(hint)
            view.setText(R.string.lan_notset)
        } else {
            val primary = when (this.theme) {
                2 -> 0xFFFFFFFF.toInt()
                3 -> 0xFF68252A.toInt()
                5 -> 0xFF4C3000.toInt()
                else -> 0xFF202020.toInt()
            }
            view.setTextColor(primary)
            val formattedMin = if (rec.amount == -0.52124489) "" else BudgetStore.getInstance().currency.formatValue(rec.amount)
            val formattedMax = if (rec.amountMax == -0.52124489) "" else BudgetStore.getInstance().currency.formatValue(rec.amountMax)
            view.setText("[min] ~ [max]".replace("[min]", formattedMin).replace("[max]", formattedMax).trim())
        }
        val textSize = context?.resources?.getDimensionPixelSize(R.dimen.font_title) ?: 51
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * Lists the subcategories under the draft's category and passes the pick to PeriodTextUpdater.
     * With no category chosen (firstId 0) it does nothing.
     */
    fun showPeriodPicker(source: TextView, rec: StatsRecord2, isIncome: Boolean) {
        if (rec.firstId == 0L) return
        val catProvider = if (isIncome) BudgetStore.getInstance().primaryClient else BudgetStore.getInstance().secondaryClient
        val catOptions = catProvider.childLabels(true, false, rec.firstId)
        val dateSettings = AppUtils.createThemedDialog(context)
        dateSettings.setTitleRes(R.string.sef_dly)
        dateSettings.setItems(catOptions, PeriodTextUpdater(rec, catProvider, source))
        dateSettings.setNegativeButtonRes(android.R.string.cancel, null)
        dateSettings.showWithManager((context as ActivitySPBook).supportFragmentManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the context in the field the rest of this class reads.
        this.context = context
    }

    /**
     * Turns on the options menu so onPrepareOptionsMenu runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); setHasOptionsMenu(true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        return inflater.inflate(R.layout.fragment_pref_autocatekeyword, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_pref_recommend -> { AppUtils.shareText(context!!, context!!.getString(R.string.app_name), context!!.getString(R.string.app_description)) }
            // Both store intents sit in try blocks, so a device with no handler for market links
            // ignores the tap.
            R.id.menu_pref_otherapp -> { try { context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\""))) } catch (e: Exception) {} }
            R.id.menu_pref_update -> {
                val scrambler = KeyTables()
                // The package id is decoded and decrypted at run time; any exception there is
                // caught and the store intent is still tried.
                val id = try { AesCipher().decryptOrFallback(null, scrambler.decodeString(AppUtils.encodedPackageId, 11)).trim() } catch (e: Exception) { "" }
                try { context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id"))) } catch (e: Exception) {}
            }
            // Up navigation pops this screen off the back stack.
            android.R.id.home -> (context as ActivitySPBook).supportFragmentManager.popBackStack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Leaves the menu untouched before attach.
        context ?: return
        // Clears first so inflating does not add the entries twice.
        menu.clear()
        (context as ActivitySPBook).menuInflater.inflate(R.menu.menu_pref, menu)
        // Hides the remove-ads entry on this screen.
        context?.let { menu.findItem(R.id.menu_pref_removeads)?.setVisible(false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.context as ActivitySPBook).supportFragmentManager.findFragmentByTag("MenuFragment")?.let { (it as? MenuFragment)?.lockDrawer(ActionClickListener3(this, 0)) }
        (this.context as? ActivitySPBook)?.supportActionBar?.let { bar -> bar.setTitle(R.string.put_ucc); bar.setDisplayHomeAsUpEnabled(true); bar.setHomeButtonEnabled(true) }

        context?.let { ctx ->
            this.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
            // Both preferences are stored as strings; a bad value falls back to theme 1 and font
            // size 0.
            this.theme = try { (prefs?.getString("spb_theme", "1") ?: "1").toInt() } catch (e: Exception) { 1 }
            this.fontSize = try { (prefs?.getString("spb_ftsize", "0") ?: "0").toInt() } catch (e: Exception) { 0 }
            val itemPad = ctx.resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30

            (this.context as ActivitySPBook).findViewById<LinearLayout>(R.id.lay_preference_autocatekeyword)?.let {
                // Theme 2 gets a dark background, theme 3 white, and all others light grey.
                it.setBackgroundColor(when (this.theme) { 2 -> 0xFF1B1B1B.toInt(); 3 -> 0xFFFFFFFF.toInt(); else -> 0xFFECECEC.toInt() })
            }

            (this.context as ActivitySPBook).findViewById<LinearLayout>(R.id.lay_preference_autocatekeyword_group)?.let {
                it.setBackgroundColor(when (this.theme) { 2 -> 0xFF1B1B1B.toInt(); else -> 0xFFFFFFFF.toInt() })
            }

            this.lineView = (this.context as ActivitySPBook).findViewById(R.id.lay_preference_autocatekeyword_line)
            this.lineView?.setBackgroundColor(when (this.theme) {
                2 -> 0xFF343434.toInt(); 3 -> 0xFFF5D8D9.toInt(); 5 -> 0xFFFFECCC.toInt(); else -> 0xFFE3E3E3.toInt()
            })

            this.fab = (this.context as ActivitySPBook).findViewById(R.id.fab_preference_autocatekeyword)
            // The add button uses mode 1, and the switch row below uses mode 2, of the same
            // listener class.
            this.fab?.setOnClickListener(ActionClickListener3(this, 1))

            this.listView = (this.context as ActivitySPBook).findViewById(R.id.list_preference_autocatekeyword)
            // The adapter is given the items list that the loader and dialogs fill.
            this.adapter = context?.let { c -> MultiRowAdapter2(this, c, items) }
            this.listView?.let { lv ->
                lv.setBackgroundColor(AppUtils.getBaseColor(this.theme))
                lv.divider = this.theme.let { AppUtils.getThemeColor2(it) }.let { ColorDrawable(it) }
                lv.dividerHeight = 1
                val padContext = context
                // Adds 86 dp under the last row; without a context it assumes three pixels per dp.
                lv.setPaddingRelative(lv.paddingStart, lv.paddingTop, lv.paddingEnd, lv.paddingBottom + (if (padContext == null) 86f * 3.0f else AppUtils.dpToPx(padContext, 1, 86f)).toInt())
                lv.adapter = adapter
            }

            (this.context as ActivitySPBook).findViewById<LinearLayout>(R.id.btn_preference_autocatekeyword_item_on).let {
                AppUtils.setPressableBackground(it, this.theme, false)
                it.setPaddingRelative(itemPad, 0, itemPad, 0)
                it.setOnClickListener(ActionClickListener3(this, 2))
            }
            (this.context as ActivitySPBook).findViewById<TextView>(R.id.btn_preference_autocatekeyword_item_on_title).setTextColor(AppUtils.getAccentColor(this.theme, true))
            (this.context as ActivitySPBook).findViewById<TextView>(R.id.btn_preference_autocatekeyword_item_on_title_below).setTextColor(AppUtils.getAccentColor(this.theme, false))
            AppUtils.showTipDialog(this.context, this.container, this.theme, "BJF", null)
            AppUtils.setupAdLayout(this.context, this.listView, R.id.iab_lay_preference_autocatekeyword, R.id.iab_text_preference_autocatekeyword, false)
        }

        // Reads the switch state and refreshes the adapter before the list is loaded below.
        this.refreshToggleState()

        // loads the keyword list and waits for it to finish
        val sorter = ExpenseLoader(this, -1L, 1)
        val t = Thread(sorter)
        t.start()
        try { t.join() } catch (e: InterruptedException) {}
    }

    /**
     * Syncs the switch icon and the add button with AutoCateByKeyword, which counts as on when
     * missing or unreadable. It then calls scrollToItemId(-1), which only notifies the adapter.
     * The cast requires an attached ActivitySPBook.
     */
    fun refreshToggleState() {
        val ctx = context as ActivitySPBook
        ctx.findViewById<ImageView>(R.id.btn_preference_autocatekeyword_item_on_summary).let {
            it.setBackgroundColor(0)
            // The tick icon is tinted with the theme's text colour by multiply.
            it.setColorFilter(AppUtils.getTextColorForTheme(this.theme), PorterDuff.Mode.MULTIPLY)
            this.autoCateEnabled = try { prefs?.getBoolean("AutoCateByKeyword", true) ?: true } catch (e: Exception) { true }
            it.setImageResource(if (this.autoCateEnabled) R.drawable.ic_chk_y else R.drawable.ic_chk_n)
            this.fab?.let { f -> if (this.autoCateEnabled) f.show() else f.hide() }
        }
        scrollToItemId(-1L)
    }
}
