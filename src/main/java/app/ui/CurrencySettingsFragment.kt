/*
 * Preference screen for the currency: which currency is used, how the symbol sits beside amounts,
 * and exchange rates to the base currency. reloadCurrencies lays out the fixed rows and then runs
 * DeferredTask3. onItemClicked routes a tapped row by its key: the currency row starts DialogTask,
 * the format row opens the symbol dialog, and each Rate_ row opens a rate editor for the matching
 * rateItems entry. load builds, sorts and filters the searchable currency list that a
 * MultiRowAdapter shows. bind draws the symbol dialog from a StatsRecord2 that holds the dialog's
 * choices.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.CSVAutoFitTextView
import com.braleria.spbook.R
import java.text.Collator
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Normalizer
import java.util.Locale
import kotlin.text.Regex

public class CurrencySettingsFragment : AbstractPrefFragment() {

    companion object {
        const val DEFAULT_MODE: Int = 0
    }

    @JvmField
    var mContext: Context? = null
    @JvmField
    var mContainer: ViewGroup? = null
    @JvmField
    var mPref: SharedPreferences? = null
    @JvmField
    var searchField: EditText? = null
    @JvmField
    var currentDialog: AlertDialogFragment? = null
    @JvmField
    var listView: ListView? = null
    var adapter: MultiRowAdapter? = null
    @JvmField
    var theme = 0
    @JvmField
    var fontsize = 0
    /**
     * Guards the refresh menu item: while true, RateFetcher is not called; in this file it is only
     * set back to false, in onViewCreated.
     */
    var isDataLoading = false
    private val PRTAG_CUR_GBT: String = "Currency_Group"
    private val PRTAG_CUR: String = "Currency_Name"
    private val PRTAG_CUR_FORMAT: String = "Currency_Format"
    private val PRTAG_CUR_RAT_GBT: String = "Rate_Group"
    /**
     * A rate row's key is this prefix plus the currency code, for example "Rate_EUR";
     * onItemClicked matches tapped keys against it.
     */
    private val PRTAG_CUR_RAT_PRE: String = "Rate_"
    private val PRTAG_CURCUS_SYM: String = "PRTAG_CURCUS_SYM"
    private val PRTAG_CURCUS_SPA: String = "PRTAG_CURCUS_SPA"
    private val PRTAG_CURCUS_POS: String = "PRTAG_CURCUS_POS"

    /**
     * Templates for the preview built in bind, where each tag below is replaced by the symbol, an
     * optional space or a formatted sample amount.
     */
    val symbolFirstOrder = "[sym][spa][pri]"
    val priorityFirstOrder = "[pri][spa][sym]"
    val tagPriority = "[pri]"
    val tagSpacer = "[spa]"
    val tagSymbol = "[sym]"
    val dialogTitleSeparator = "="
    @JvmField
    var mSearch: String? = ""

    @JvmField
    var selectedCurrency: String? = ""
    /**
     * Codes that stay enabled, tested by substring: a filter of "USDEUR" enables both USD and EUR,
     * while a null or blank filter enables every currency.
     */
    @JvmField
    var filterText: String? = ""
    @JvmField
    val rateItems: ArrayList<CurrencyRateItem> = ArrayList()
    /**
     * listItems is what the adapter shows, listItemsTest collects matching but filtered-out items
     * during load, and allItems is the full sorted list, built once.
     */
    val listItems: ArrayList<SearchKeyword> = ArrayList()
    val listItemsTest: ArrayList<SearchKeyword> = ArrayList()
    val allItems: ArrayList<SearchKeyword> = ArrayList()

    /**
     * Builds allItems if it is empty, then refills listItems from it according to mSearch and
     * filterText. It then either installs a new adapter and scrolls to the selected currency, or
     * only notifies the existing adapter.
     */
    fun load(resetAdapter: Boolean) {
        val res = mContext?.resources
        // Without a context the scroll offset falls back to 15 pixels.
        val topOffset = res?.getDimensionPixelSize(R.dimen.pad_min) ?: 15
        val list = allItems
        // The list is built only while empty, so each item's enabled flag reflects filterText as
        // it was at that time. selected, by contrast, is recomputed on every call.
        if (list.size == 0) {
            val names = mContext?.resources?.getStringArray(R.array.spb_curlist)
            if (names != null) {
                val refs = mContext?.resources?.getStringArray(R.array.spb_curlist_ref)
                if (refs != null) {
                    val collator = Collator.getInstance()
                    list.clear()
                    for (i in names.indices) {
                        // Each entry of spb_curlist is split on ':' into three parts, used as
                        // code, name and symbol.
                        val parts = AppUtils.splitString(names[i], ':', 3, false)
                        val code = parts[0].trim()
                        val name = parts[1].trim()
                        val symbol = parts[2].trim()
                        val size = list.size
                        val refParts: Array<String>
                        val hasRef: Boolean
                        // The reference array is only used when it has as many entries as
                        // spb_curlist; otherwise every item gets an empty reference text.
                        if (names.size == refs.size) {
                            refParts = AppUtils.splitString(refs[i], ':', 3, false)
                            hasRef = true
                        } else {
                            refParts = Array(3) { "" }
                            hasRef = false
                        }
                        // keep the list sorted by name
                        val count = list.size
                        // Linear insertion that keeps the list ordered by the collator. The
                        // comparison is strict, so an equal name goes after the existing one.
                        // Example: with [Euro, Yen], "Peso" is not before Euro but is before Yen,
                        // so it is inserted at 1. Reaching the end appends, because size equals
                        // count here.
                        var insertAt = 0
                        while (true) {
                            if (insertAt >= count) {
                                insertAt = size
                                break
                            }
                            if (collator.compare(name, list[insertAt].name) < 0) {
                                break
                            }
                            insertAt++
                        }
                        // Search text joins the name without spaces, the code and the symbol,
                        // where a symbol of "X" counts as none. "US Dollar", "USD", "$" gives
                        // "USDollar USD $".
                        val decomposed = Normalizer.normalize(
                            name.replace(" ", "") + " " + code + " " + (if (symbol == "X") "" else symbol),
                            Normalizer.Form.NFD
                        )
                        // Decomposes the text, drops the combining marks and recomposes it, so
                        // that "é" becomes "e" and a search without accents still matches.
                        val plain = Normalizer.normalize(
                            Regex("\\p{InCombiningDiacriticalMarks}+").replace(decomposed, ""),
                            Normalizer.Form.NFC
                        ).trim()
                        // Only the second and third parts of the reference entry are used; the
                        // reference code part is not added.
                        val refText = if (hasRef)
                            (refParts[1].replace(" ", "") + " " + (if (refParts[2] == "X") "" else refParts[2])).trim()
                        else ""
                        var extra = ""
                        var j = 0
                        // Looks through the first 137 entries of CurrencyFormat.currencyTable,
                        // split on '=', for one whose first part equals the code. The third part
                        // of the first match is added to the search text; with no match, extra
                        // stays empty.
                        while (j < 137) {
                            val entry = AppUtils.splitString(CurrencyFormat.currencyTable[j], '=', 3, false)
                            if (entry[0].trim() == code.trim()) {
                                extra = entry[2].trim()
                                break
                            }
                            j++
                            extra = ""
                        }
                        val searchText = (plain + " " + refText + " " + extra).trim()
                        val selected = code == selectedCurrency
                        val filter = filterText
                        // At build time a currency is enabled when filterText is null, blank or
                        // contains its code.
                        val enabled = filter == null || AppUtils.trimmedLength(filter) == 0 || filter.contains(code)
                        list.add(insertAt, SearchKeyword(name, code, symbol, searchText, selected, enabled))
                    }
                }
            }
        }
        val shown = listItems
        shown.clear()
        val hidden = listItemsTest
        hidden.clear()
        // Items that do not match mSearch are left out entirely. Matching items outside a
        // non-blank filter are kept only while mSearch is non-blank, and are then appended after
        // all shown items. Without a search they disappear; with one, a disabled match still
        // appears, at the end.
        for (i in 0 until list.size) {
            if (AppUtils.matchesAnyKeyword(mSearch, true, list[i].searchText)) {
                val item = list[i]
                item.selected = item.code == selectedCurrency
                val filter = filterText
                if (filter != null && AppUtils.trimmedLength(filter) != 0 && !filter.contains(list[i].code)) {
                    val search = mSearch
                    if (search != null && AppUtils.trimmedLength(search) != 0) {
                        hidden.add(item)
                    }
                } else {
                    shown.add(item)
                }
            }
        }
        for (i in 0 until hidden.size) {
            shown.add(hidden[i])
        }
        // With resetAdapter false, this only works once an adapter exists; while adapter is null,
        // nothing is refreshed.
        if (resetAdapter) {
            // Without a context the new list is filled but no adapter is created.
            val context = mContext ?: return
            val newAdapter = MultiRowAdapter(this, context, shown)
            adapter = newAdapter
            val view = listView
            if (view != null) {
                view.adapter = newAdapter
                // Scrolls to the first selected item, offset topOffset from the top; if none is
                // selected, the list stays at its start.
                for (i in 0 until shown.size) {
                    if (shown[i].selected) {
                        view.setSelectionFromTop(i, topOffset)
                        return
                    }
                }
                return
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Draws the four controls of the symbol dialog from record. category holds the symbol,
     * recordId 0 means a space follows it, and firstId 0 means the symbol comes before the amount.
     * A blank symbol reduces the template to the sample amount alone.
     */
    fun bind(vs: TextView, vp: TextView, vr: CSVAutoFitTextView, vf: TextView, record: StatsRecord2) {
        @ColorInt var tc = 0
        @ColorInt var sc = 0
        var temp = if (AppUtils.isBlank(record.category)) tagPriority else if (record.firstId == 0L) symbolFirstOrder else priorityFirstOrder
        val currency = BudgetStore.getInstance().currency.getCurrencyCode()
        // The text colours depend on whether the symbol is blank and on theme, with one pair for
        // themes 2, 3 and 5 each and another for every other value. Both controls always get the
        // same colour.
        if (AppUtils.isBlank(record.category)) {
            when {
                (theme == 2) -> {
                    tc = 0xFF8D8D8D.toInt()
                    sc = 0xFF8D8D8D.toInt()
                }
                (theme == 3) -> {
                    tc = 0xFFAA8F90.toInt()
                    sc = 0xFFAA8F90.toInt()
                }
                (theme == 5) -> {
                    tc = 0xFFA5977F.toInt()
                    sc = 0xFFA5977F.toInt()
                }
                else -> {
                    tc = 0xFF909090.toInt()
                    sc = 0xFF909090.toInt()
                }
            }
        } else {
            when {
                (theme == 2) -> {
                    tc = 0xFFFFFFFF.toInt()
                    sc = 0xFFFFFFFF.toInt()
                }
                (theme == 3) -> {
                    tc = 0xFF68252A.toInt()
                    sc = 0xFF68252A.toInt()
                }
                (theme == 5) -> {
                    tc = 0xFF4C3000.toInt()
                    sc = 0xFF4C3000.toInt()
                }
                else -> {
                    tc = 0xFF202020.toInt()
                    sc = 0xFF202020.toInt()
                }
            }
        }
        vp.setTextColor(tc)
        vr.setTextColor(sc)
        vs.text = record.category
        vp.text = if (record.recordId == 0L) "✓" else "-"
        vr.setText(if (record.firstId == 0L) R.string.prr_psd else R.string.prr_pse)
        // Worked example: symbol "$", recordId 0 and firstId 0 take "[sym][spa][pri]" to "$ "
        // followed by the formatted sample of the current currency. With recordId 1 there is no
        // space, and with firstId 1 the amount comes first.
        temp = temp.replace(tagSymbol, record.category)
        temp = temp.replace(tagSpacer, if (record.recordId == 0L) " " else "")
        vf.text = temp.replace(
            tagPriority,
            BudgetStore.getInstance().currency.formatValueWith(CurrencyFormat.getSampleValue(currency), false, false)
        )
        // The space and position controls are disabled while the symbol is blank, matching the
        // preview that then shows the amount only.
        vp.isEnabled = !AppUtils.isBlank(record.category)
        vr.isEnabled = !AppUtils.isBlank(record.category)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing after super leaves only the items of menu_pref_currency in the menu.
        menu.clear()
        (mContext as ActivitySPBook).menuInflater.inflate(R.menu.menu_pref_currency, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        when (i) {
            android.R.id.home -> {
                goBack()
            }
            R.id.menu_pref_currency_refresh -> {
                if (!isDataLoading)
                    // Passes true to RateFetcher together with a PickerResultDispatcher of kind 2
                    // built on this fragment, which receives the fetch result.
                    RateFetcher.fetch(mContext, androidx.recyclerview.widget.PickerResultDispatcher(this, 2), true)
            }
        }
        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContainer = container
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = (mContext as ActivitySPBook).supportFragmentManager.findFragmentByTag("MenuFragment")
        val menuFragment = fragment as? MenuFragment
        // While this screen is shown, the drawer of MenuFragment is locked with a
        // ResetClickListener of kind 0 on this fragment; nothing happens if that fragment is
        // absent.
        menuFragment?.lockDrawer(ResetClickListener(this, 0))

        val context = mContext
        if (context != null) {
            mPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            // Theme and font size are stored as strings. A missing or non-numeric value falls back
            // to 1 and 0.
            theme = try {
                Integer.parseInt(mPref?.getString("spb_theme", "1") ?: "1")
            } catch (e: Exception) {
                1 // Fallback default value
            }
            fontsize = try {
                Integer.parseInt(mPref?.getString("spb_ftsize", "0") ?: "0")
            } catch (e: Exception) {
                0 // Fallback default value
            }
            isDataLoading = false
            rateItems.clear()

            // The order here matters: the screen and its labels and style are set up before
            // reloadCurrencies(true) adds the rows.
            initScreen(R.string.pre_cur)

            // On/off labels
            val labelOn = mContext?.getString(R.string.lan_on)
            val labelOff = mContext?.getString(R.string.lan_off)
            setOptionLabels(labelOn, labelOff)

            applyStyle(
                AppUtils.getColorStateList(theme),
                AppUtils.getTextColorPlaceholder(theme, false),
                AppUtils.getTextColorPlaceholder(theme, true),
                AppUtils.getAccentColor4(theme),
                AppUtils.getAccentColor3(theme),
                AppUtils.getColorPrimary(theme, true),
                AppUtils.getColorPrimary(theme, false),
                AppUtils.getBackGroundColor(theme)
            )

            reloadCurrencies(true)
        }
    }

    override fun onItemLongClicked(key: String): Boolean {
        return false
    }

    override fun setTitle(title: CharSequence?) {
        val actionBar = (mContext as? ActivitySPBook)?.supportActionBar
        actionBar?.setTitle(title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
    }

    override fun onItemClicked(key: String) {
        if (key == "Currency_Name") {

            // Starting the thread and joining it at once makes the caller wait until DialogTask
            // has run. An interrupt during the wait is swallowed.
            val updateThread = Thread(DialogTask(this, 1))
            updateThread.start()
            try {
                updateThread.join()
            } catch (e: InterruptedException) {
            }
        } else if (key == PRTAG_CUR_FORMAT) {
            val context = mContext
            if (context != null) {
                val inflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                val dialog_group = inflater.inflate(R.layout.dialog_currency_symbol, mContainer, false) as ScrollView
                val defSym = CurrencyFormat.getSymbol(BudgetStore.getInstance().currency.getCurrencyCode())
                var def = defSym
                var defShowSpa = false
                var defShowPri = true
                try {
                    // Each setting falls back on its own: the symbol to the currency's default
                    // symbol, the space to isOnlineRate of the current code unless
                    // PRTAG_CURCUS_SPA is stored, and the position to true. If the outer block
                    // throws, defShowSpa keeps false and the symbol returns to defSym.
                    def = try {
                        mPref?.getString(PRTAG_CURCUS_SYM, defSym) ?: defSym
                    } catch (e: Exception) {
                        defSym
                    }
                    var showSpa = CurrencyFormat.isOnlineRate(BudgetStore.getInstance().currency.getCurrencyCode())
                    try {
                        val prefs = mPref
                        if (prefs != null) showSpa = prefs.getBoolean(PRTAG_CURCUS_SPA, showSpa)
                    } catch (e: Exception) {
                    }
                    val prefs = mPref
                    try {
                        if (prefs != null) defShowPri = prefs.getBoolean(PRTAG_CURCUS_POS, true)
                    } catch (e: Exception) {
                    }
                    defShowSpa = showSpa
                } catch (e: Exception) {
                    def = defSym
                }
                // mi1 holds the dialog's working choices. bind, the three click listeners, the
                // reset icon and the OK handler all receive this one object.
                val mi1 = StatsRecord2()
                mi1.category = def //symbol
                mi1.recordId = if (defShowSpa) 0L else 1L //space after the symbol
                mi1.firstId = if (defShowPri) 0L else 1L //symbol position
                // Fallback padding, in pixels, when no resources are available.
                var pad = 30
                val res = mContext?.resources
                if (res != null) pad = res.getDimensionPixelSize(R.dimen.pad_maj)
                val dialog = AppUtils.createThemedPicker(context)
                val vs = dialog_group.findViewById<View>(R.id.dialog_currency_symbol_symbol_t) as TextView
                val vp = app.util.AppUtils.setColorAndFindView(theme, vs, dialog_group, R.id.dialog_currency_symbol_space_t) as TextView
                val vr = app.util.AppUtils.setColorAndFindView(theme, vp, dialog_group, R.id.dialog_currency_symbol_pos_t) as TextView
                val vf = app.util.AppUtils.setColorAndFindView(theme, vr, dialog_group, R.id.dialog_currency_symbol_preview_t) as TextView
                val vs_cont = app.util.AppUtils.setColorAndFindView(theme, vf, dialog_group, R.id.dialog_currency_symbol_symbol) as TextView
                AppUtils.setStrokedBackground(mContext, vs_cont, theme, pad, 0, pad, 0, true)
                val vs_space = app.util.AppUtils.setColorAndFindView(theme, vs_cont, dialog_group, R.id.dialog_currency_symbol_space) as TextView
                AppUtils.setStrokedBackground(mContext, vs_space, theme, pad, 0, pad, 0, true)
                val vs_pos = app.util.AppUtils.setColorAndFindView(theme, vs_space, dialog_group, R.id.dialog_currency_symbol_pos) as CSVAutoFitTextView
                AppUtils.setStrokedBackground(mContext, vs_pos, theme, pad, 0, pad, 0, true)
                val vs_preview = app.util.AppUtils.setColorAndFindView(theme, vs_pos, dialog_group, R.id.dialog_currency_symbol_preview) as TextView
                AppUtils.setStrokedBackground(mContext, vs_preview, theme, pad, 0, pad, 0, true)
                vs_preview.setTextColor(AppUtils.getThemeColor(theme))

                // Bound before the listeners are attached, so the controls first show the stored
                // or default choices.
                bind(vs_cont, vs_space, vs_pos, vs_preview, mi1)
                vs_cont.setOnClickListener(EditToggleClickListener(this, vs_cont, vs_space, vs_pos, vs_preview, mi1))
                // The same listener type serves all three controls: the first constructor for the
                // symbol, and kinds 1 and 2 for the space and position toggles.
                vs_space.setOnClickListener(EditToggleClickListener(mi1, this, vs_cont, vs_space, vs_pos, vs_preview, 1))
                vs_pos.setOnClickListener(EditToggleClickListener(mi1, this, vs_cont, vs_space, vs_pos, vs_preview, 2))
                dialog.setTitleRes(R.string.prr_psh)
                // The reset icon gets defSym, so it can restore the currency's default symbol into
                // mi1 and the controls.
                dialog.setTitleLeftIcon(R.drawable.ic_menu_delete_n, SymbolResetListener(mi1, defSym, this, vs_cont, vs_space, vs_pos, vs_preview, 0))
                dialog.setCustomView(dialog_group)
                dialog.setPositiveButtonRes(android.R.string.ok, ActionHandler(3, defSym, mi1, this))
                dialog.setNegativeButtonRes(android.R.string.cancel, null)
                dialog.showWithManager((mContext as ActivitySPBook).supportFragmentManager)
            }
        } else if (key.startsWith(PRTAG_CUR_RAT_PRE)) {
            // Linear search for the rate whose key matches; the first match opens the dialog and
            // returns. A key with no matching code returns without a dialog.
            for (i in rateItems.indices) {
                if (key == PRTAG_CUR_RAT_PRE + rateItems[i].code) {
                    val context = mContext ?: return
                    val inflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    val dialog_group = inflater.inflate(R.layout.dialog_currency, mContainer, false) as LinearLayout
                    var pad = 30
                    val res = mContext?.resources
                    if (res != null) pad = res.getDimensionPixelSize(R.dimen.pad_maj)
                    // US symbols give '.' as the decimal separator. With no grouping and at most 6
                    // fraction digits, 1.0 shows as "1" and 0.1234567 as "0.123457".
                    val symbole = DecimalFormatSymbols(Locale.US)
                    val formatter = DecimalFormat()
                    formatter.decimalFormatSymbols = symbole
                    formatter.isGroupingUsed = false
                    formatter.minimumIntegerDigits = 1
                    formatter.maximumFractionDigits = 6
                    formatter.minimumFractionDigits = 0
                    val dialog = AppUtils.createThemedPicker(context)
                    AppUtils.setStrokedBackground(mContext, dialog_group.findViewById<View>(R.id.currency_fi_lay) as LinearLayout, theme, pad, 0, pad, 0, true)
                    AppUtils.setStrokedBackground(mContext, dialog_group.findViewById<View>(R.id.currency_se_lay) as LinearLayout, theme, pad, 0, pad, 0, true)
                    // The dialog reads as "1 <rate code> = <rate> <base code>": the left field
                    // starts at 1, the right at the stored rate, and focus goes to the right
                    // field.
                    val vs = dialog_group.findViewById<View>(R.id.currency_fi_edt) as EditText
                    vs.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    vs.setTextColor(AppUtils.getThemeColor(theme))
                    vs.setText(formatter.format(1.0))
                    vs.setSingleLine(true)
                    vs.setSelection(vs.length())
                    val vp = dialog_group.findViewById<View>(R.id.currency_se_edt) as EditText
                    vp.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    vp.setTextColor(AppUtils.getThemeColor(theme))
                    vp.setText(formatter.format(rateItems[i].rate))
                    vp.setSingleLine(true)
                    vp.setSelection(vp.length())
                    vp.requestFocus()
                    val vr = dialog_group.findViewById<View>(R.id.currency_fi_txt) as TextView
                    vr.text = rateItems[i].code
                    val vf = app.util.AppUtils.setColorAndFindView(theme, vr, dialog_group, R.id.currency_se_txt) as TextView
                    vf.text = BudgetStore.getInstance().currency.getCurrencyCode()
                    val vf3 = app.util.AppUtils.setColorAndFindView(theme, vf, dialog_group, R.id.currency_eq_txt) as TextView
                    vf3.text = dialogTitleSeparator
                    vf3.setTextColor(AppUtils.getThemeColor(theme))
                    // One filter array caps both fields at 12 characters.
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                    vs.filters = filters
                    vp.filters = filters
                    dialog.setTitleRes(R.string.prr_hws)
                    dialog.setCustomView(dialog_group)
                    // The validator gets both fields and the index into rateItems, so OK works on
                    // the entry that was tapped.
                    dialog.setPositiveButtonRes(android.R.string.ok, AmountInputValidator(this, vs, vp, i))
                    dialog.setNegativeButtonRes(android.R.string.cancel, null)
                    dialog.showWithManager((mContext as ActivitySPBook).supportFragmentManager)
                    return
                }
            }
            return
        }
    }


    /**
     * With rebuild true, the preference rows are cleared and the four fixed rows are added in
     * order: currency header, currency name, symbol format and rate header. Rows below the rate
     * header are not added here. In both cases DeferredTask3 then runs on a thread that is joined
     * at once, so the call returns only after it finishes.
     */
    fun reloadCurrencies(rebuild: Boolean) {
        if (rebuild) {
            prefItems?.clear()
            // Marks the item list as changed after clearing, so the rebuilt rows are taken up.
            itemsChanged = true
            addItemFromResources(
                PRTAG_CUR_GBT,
                "",
                true,
                true,
                R.string.prr_gbt,
                0,
                false
            )
            addItemFromResources(
                PRTAG_CUR,
                "",
                false,
                true,
                0,
                0,
                false
            )
            addItem(
                PRTAG_CUR_FORMAT,
                "",
                false,
                true,
                mContext?.getString(R.string.prr_psh),
                "",
                false
            )
            addItemFromResources(
                PRTAG_CUR_RAT_GBT,
                "",
                true,
                true,
                R.string.prr_hws,
                0,
                false
            )
        }
        // An interrupt while waiting is swallowed, and the method returns without the task's work
        // being certain to be done.
        val thCur = Thread(DeferredTask3(1, this, rebuild))
        thCur.start()
        try {
            thCur.join()
        } catch (ignored: InterruptedException) {
        }
    }
}
