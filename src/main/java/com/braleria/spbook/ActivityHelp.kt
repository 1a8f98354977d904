/*
 * Shows a searchable list of help entries, themed and sized from the spb_theme and spb_ftsize
 * preferences. onCreate parses the spb_help string array into allItems and copies the matches for
 * searchText into filteredItems. The same filteredItems instance is then handed to
 * MultiRowAdapter2. filterItems refills that list in place, so every refilter must be followed by
 * notifyDataSetChanged, as clearSearch does. Leaving the screen, by Back with an empty query or by
 * the Up button, goes through closeWithAd, which may show an interstitial before finish.
 */
package com.braleria.spbook

import app.util.AppUtils

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics

import androidx.appcompat.app.AppCompatActivity

import app.view.ViewUtils2

import java.util.ArrayList
import java.util.Locale

import app.ui.AppUtils as UiAppUtils
import app.ui.HelpItem
import app.ui.MultiClickListener
import app.ui.HideKeyboardListener
import app.ui.MultiRowAdapter2
import app.ui.SearchWatcher
import app.ui.AdConfig2
import app.ui.NativeAdCache

class ActivityHelp : AppCompatActivity() {
    /**
     * Level 1 scales the search field's font_title size by 1.1 and level 2 by 1.2; any other
     * value, including the default 0, keeps the base size.
     */
    @JvmField var fontSizeLevel = DEFAULT_STATE
    @JvmField var timestamp = 0L
    /**
     * Current query read by filterItems, onKeyUp and the search icon choice; clearSearch resets it
     * to empty.
     */
    @JvmField var searchText = ""
    var prefs: SharedPreferences? = null
    var searchLayout: LinearLayout? = null
    @JvmField var searchEdit: EditText? = null
    @JvmField var searchButton: ImageButton? = null
    var helpList: ListView? = null
    /**
     * Full parsed list; never shown directly, only used as the source for filterItems.
     */
    var allItems: ArrayList<HelpItem>? = null
    /**
     * Subset currently displayed; the adapter holds this exact list, so it is cleared and refilled
     * rather than replaced.
     */
    @JvmField var filteredItems: ArrayList<HelpItem>? = null
    @JvmField var adapter: MultiRowAdapter2? = null
    @JvmField
    var theme = 0

    override fun onDestroy() {
        // Releases the cached native ads for index 1, the same slot ActivityHelpDetail reads from
        // NativeAdCache.adViews.
        NativeAdCache.clearAds(1)
        super.onDestroy()
    }

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The inner try turns a failing getString into null, and a null prefs or value becomes
        // "1"; the outer try maps a non-numeric string such as "abc" to 1.
        theme = try {
            (try { prefs?.getString("spb_theme", "1") } catch (e: Exception) { null } ?: "1").toInt()
        } catch (e: Exception) {
            1
        }
        // Same two-level fallback, defaulting to level 0.
        fontSizeLevel = try {
            (try { prefs?.getString("spb_ftsize", "0") } catch (e: Exception) { null } ?: "0").toInt()
        } catch (e: Exception) {
            0
        }

        // When the fix_orientation resource is false, the orientation is left to the system.
        if (!resources.getBoolean(R.bool.fix_orientation)) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // The theme is set before setContentView so that the inflated layout picks up its style.
        setTheme(UiAppUtils.getThemeStyle(theme))
        setContentView(R.layout.activity_help)
        UiAppUtils.setupToolbar(this, R.id.ToolbarLayout_Help, theme, true)
        setSupportActionBar(findViewById<View>(R.id.ToolbarLayout_Help) as Toolbar?)

        val window = window
        val decor = window?.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && decor != null) {
            ViewUtils2.setupDecorView(decor)
        }

        FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_help", null)

        // Each entry is split on '|' and indexes 0 to 3 are read directly, so every entry must
        // yield four pieces; each piece is trimmed before building the HelpItem.
        val helpItems = resources.getStringArray(R.array.spb_help)
        allItems = ArrayList()
        filteredItems = ArrayList()
        allItems?.clear()
        filteredItems?.clear()

        for (item in helpItems) {
            val temp = UiAppUtils.splitToArray(item, '|', 4, false)
            allItems?.add(HelpItem(temp[0].trim(), temp[1].trim(), temp[2].trim(), temp[3].trim()))
        }
        // Fills filteredItems before the adapter is built further down, so the first draw already
        // shows the filtered list.
        filterItems()

        findViewById<LinearLayout>(R.id.activity_help)?.setBackgroundColor(
            when (theme) {
                2 -> 0xFF1B1B1BL.toInt()
                3 -> 0xFFFFFFFFL.toInt()
                else -> 0xFFECECECL.toInt()
            }
        )

        searchText = ""

        searchLayout = findViewById(R.id.activity_help_search_lay)
        searchLayout?.setBackgroundColor(
            when (theme) {
                2 -> 0xFF1B1B1BL.toInt()
                else -> 0xFFFFFFFFL.toInt()
            }
        )
        searchLayout?.requestFocus()

        searchEdit = findViewById(R.id.activity_help_search_edt)
        // Caps the query at 30 characters on a single line; the IME action is set to Done below.
        searchEdit?.filters = arrayOf(InputFilter.LengthFilter(30))
        searchEdit?.setSingleLine(true)
        searchEdit?.setHintTextColor(
            when (theme) {
                2 -> 0xFF8D8D8DL.toInt()
                3 -> 0xFFAA8F90L.toInt()
                5 -> 0xFFA5977FL.toInt()
                else -> 0xFF909090L.toInt()
            }
        )
        searchEdit?.setTextColor(
            when (theme) {
                2 -> 0xFFFFFFFFL.toInt()
                3 -> 0xFF68252AL.toInt()
                5 -> 0xFF4C3000L.toInt()
                else -> 0xFF202020L.toInt()
            }
        )

        // Example: with font_title at 40 px, level 1 gives 44 px, level 2 gives 48 px, and any
        // other level gives 40 px.
        when (fontSizeLevel) {
            1 -> searchEdit?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.font_title) * 1.1f
            )

            2 -> searchEdit?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.font_title) * 1.2f
            )

            else -> searchEdit?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.font_title).toFloat()
            )
        }

        val sizedView: TextView? = searchEdit
        // searchEdit is declared as an EditText, so initTextSize runs only when the inflated view
        // is a CSVAutoFitTextView; it is called after the size above has been set.
        if (sizedView is CSVAutoFitTextView) sizedView.initTextSize()
        searchEdit?.setText(searchText)
        // Moves the cursor to the end of the restored text.
        searchEdit?.let { it.setSelection(it.length()) }
        searchEdit?.setOnEditorActionListener(HideKeyboardListener(this))
        searchEdit?.imeOptions = EditorInfo.IME_ACTION_DONE
        searchEdit?.addTextChangedListener(SearchWatcher(this))

        searchButton = findViewById(R.id.activity_help_search_btn)
        searchButton?.setOnClickListener(MultiClickListener(this, 0))
        searchButton?.setBackgroundColor(Color.TRANSPARENT)
        // Picks a tint for themes 1 to 13, with a fallback for any other value, and MULTIPLY
        // blends it into the icon pixels.
        searchButton?.setColorFilter(
            when (theme) {
                1 -> 0xFF44484FL
                2 -> 0xFF475E70L
                3 -> 0xFFF06292L
                4 -> 0xFF5D4037L
                5 -> 0xFFFFA000L
                6 -> 0xFF6488B9L
                7 -> 0xFF00796BL
                8 -> 0xFF388E3CL
                9 -> 0xFFC62828L
                10 -> 0xFFAB47BCL
                11 -> 0xFF303F9FL
                12 -> 0xFF0097A7L
                13 -> 0xFFF4511EL
                else -> 0xFF41495BL
            }.toInt(), PorterDuff.Mode.MULTIPLY
        )
        // A non-blank query shows the close icon, otherwise the search icon; since searchText was
        // just reset, onCreate always starts with the search icon.
        searchButton?.setImageResource(
            if (AppUtils.trimmedLength(searchText) != 0) R.drawable.sas_23_close_n
            else R.drawable.sas_23_search_n
        )

        helpList = findViewById(R.id.activity_help_list)
        helpList?.setBackgroundColor(
            when (theme) {
                2 -> 0xFF1B1B1BL.toInt()
                else -> 0xFFFFFFFFL.toInt()
            }
        )
        helpList?.setDivider(
            ColorDrawable(
                when (theme) {
                    2 -> 0xFF343434L.toInt()
                    3 -> 0xFFF5D8D9L.toInt()
                    5 -> 0xFFFFECCCL.toInt()
                    else -> 0xFFE3E3E3L.toInt()
                }
            )
        )
        helpList?.dividerHeight = 1

        // The let guard skips creating the adapter if filteredItems is null.
        filteredItems?.let {
            adapter = MultiRowAdapter2(this, this, it)
            helpList?.setAdapter(adapter)
        }

        val hh = supportActionBar
        hh?.setTitle(R.string.hlp_hlp)
        hh?.setDisplayHomeAsUpEnabled(true)
        hh?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The menu is cleared before inflating so repeated prepare calls do not duplicate items; the
     * blog entry is visible only when the first configured locale's language is "ko".
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu?.clear()
        menuInflater.inflate(R.menu.menu_help, menu)
        menu?.findItem(R.id.menu_help_blog)?.isVisible =
            (resources.configuration.locales[0] ?: Locale.getDefault()).language == "ko"
        return true
    }

    /**
     * Back first clears a non-blank query and stays on the screen; only with a blank query does it
     * leave through closeWithAd. Returning false in both cases keeps the default key handling from
     * running.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppUtils.trimmedLength(searchText) != 0) clearSearch()
            else closeWithAd()
            false
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * Language "ko" selects one page and web address pair; every other language selects the other
     * pair.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val lang = (resources.configuration.locales[0] ?: Locale.getDefault()).language
        val fbUri =
            if (lang == "ko") "fb://page/100000000000001" else "fb://page/100000000000002"
        val fbUrl =
            if (lang == "ko") "https://www.facebook.com/examplekr" else "https://www.facebook.com/exampleapp"

        when (item.itemId) {
            android.R.id.home -> closeWithAd()
            R.id.menu_help_blog -> startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://cafe.naver.com/examplecafe"))
            )

            // The app URI is tried first; if startActivity throws, for example because nothing
            // handles that scheme, the web address is opened instead.
            R.id.menu_help_facebook -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fbUri)))
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl)))
            }
        }
        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * An interstitial is attempted only when containsFullActionAd allows "help" and a native ad is
     * cached. A source whose mediation adapter name contains "Facebook" is skipped once the 59
     * interval has elapsed. Any source is skipped once the 239 interval has elapsed. Example: a
     * non-Facebook ad whose 239 interval has not elapsed gets shown. finish runs in every case.
     */
    fun closeWithAd() {
        if (UiAppUtils.containsFullActionAd(this, "help")) {
            val nativeAd = AdConfig2.nativeAd
            if (nativeAd != null) {
                val adSource = nativeAd.responseInfo?.mediationAdapterClassName ?: ""
                val shouldDelay = adSource.contains("Facebook") &&
                        UiAppUtils.isIntervalElapsed(AdConfig2.adStartTime, 59)
                if (!shouldDelay && !UiAppUtils.isIntervalElapsed(AdConfig2.adStartTime, 239)) {
                    // The callback is cleared before showing, so no earlier callback fires for
                    // this interstitial.
                    AdConfig2.adCallback = null
                    UiAppUtils.showInterstitial(this, false)
                }
            }
        }
        finish()
    }

    /**
     * Resets the query and refilters in that order, then notifies the adapter so the list redraws,
     * empties the field and hides the keyboard if both views exist.
     */
    fun clearSearch() {
        searchText = ""
        filterItems()
        adapter?.notifyDataSetChanged()
        searchEdit?.setText("")
        val manager = getSystemService("input_method") as? InputMethodManager
        val view = searchEdit
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun filterItems() {
        // Clearing first drops stale matches; if allItems is null, the list stays empty.
        filteredItems?.clear()
        val list = allItems ?: return
        for (i in list.indices) {
            // An item is kept when matchesAnyKeyword reports a hit for searchText against its
            // title, text or searchWord.
            if (UiAppUtils.matchesAnyKeyword(
                    searchText,
                    true,
                    allItems!![i].title,
                    allItems!![i].text,
                    allItems!![i].searchWord
                )
            ) {
                filteredItems?.add(allItems!![i])
            }
        }
    }

    companion object {
        /**
         * Starting value for fontSizeLevel before the preference is read.
         */
        const val DEFAULT_STATE = 0
    }
}
