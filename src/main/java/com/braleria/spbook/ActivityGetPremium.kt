/*
 * Shows a screen with two offers, a time-limited "trial" section and a purchase section, coloured
 * for a numeric theme read from the "spb_theme" preference. onCreate parses the theme first and
 * applies it before inflating the layout, logs an analytics event, and then fills each view from
 * preferences, string resources and the `source` string. `source` comes from the launching intent
 * on first creation and from the saved state after recreation, and onSaveInstanceState writes it
 * back under the same key. The companion helpers build a themed dialog and parse the configured
 * trial duration, and onCreate uses the duration both to show or hide the trial section and for
 * its description text.
 */
package com.braleria.spbook

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.ui.AlertDialogFragment
import app.ui.AppUtils
import app.view.ViewUtils2

import app.common.util.BillingHelper
import app.common.util.ClickHandler

import com.google.firebase.analytics.FirebaseAnalytics

class ActivityGetPremium : AppCompatActivity() {

    interface PurchaseCallback {
        fun onSuccess()
        fun onFailure()
    }

    // a plain field, so it does not clash with setTheme(int)
    @JvmField
    var theme = 0
    var billingHelper: BillingHelper? = null
    var preferences: SharedPreferences? = null
    var overallScroll: ScrollView? = null
    var trialLayout: LinearLayout? = null
    var purchaseLayout: LinearLayout? = null
    var trialButton: Button? = null
    var purchaseButton: Button? = null
    var trialDescView: TextView? = null
    var purchaseDescView: TextView? = null
    var trialGapView: View? = null
    /**
     * Chooses between two purchase-button strings and replaces "%s" in the button text, so an
     * empty or null value changes the wording.
     */
    var source: String? = null

    /**
     * Built during field initialisation, before onCreate runs; this one listener instance is
     * shared by both buttons.
     */
    val clickListener: View.OnClickListener = ClickHandler(this)

    companion object {

        // Parses "spb_theme" from the application's default preferences, and any parse failure
        // leaves the theme at 1. It then builds a themed dialog through AppUtils and sets its
        // title background to that theme's base colour.
        fun createAdConfig(context: Context): AlertDialogFragment  {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
            var theme = 1
            try {
                try {
                    val toi =
                        prefs?.getString("spb_theme", "1") ?: "1"
                    theme = toi.toInt()
                } catch (e: java.lang.Exception) { }
            } catch (ee: java.lang.Exception) {}
            // The themed dialog builder colours title, buttons and content for the theme.
            val adc = AppUtils.buildThemedSettings(context)
            adc.setTitleBackgroundColor(AppUtils.getBaseColor(theme))
            return adc
        }

        // Returns (count, minutes per unit, message). The value is split at a space into a count
        // and a unit. For example "2 hours" gives count 2, factor 60 and ads_rmf with "%d"
        // replaced by "2". A count that is not a number becomes 0, and an unknown unit is treated
        // as minutes.
        fun getRewardDuration(context: Context) : Triple<Int, Int, String> {
            val arr = AppUtils.splitToArray(PreferenceManager.getDefaultSharedPreferences(context).getString("and_rewarded_durationmin", "0 min") ?: "0 min", ' ', 2, false)
            val dura = try { arr[0].toInt() } catch (e: java.lang.Exception) { 0 }
            val factor : Int
            val rewardDurationMsg : Int
            if (arr[1].startsWith("min")) {
                factor = 1
                rewardDurationMsg = R.string.ads_rmh
            } else if (arr[1].startsWith("hour")) {
                factor = 60
                rewardDurationMsg = R.string.ads_rmf
            } else if (arr[1].startsWith("day")) {
                factor = 1440
                rewardDurationMsg = R.string.ads_rmg
            } else {
                factor = 1
                rewardDurationMsg = R.string.ads_rmh
            }
            return Triple(
                dura, factor,
                context.getString(rewardDurationMsg).replace("%d", String.format("%01d", dura)))
        }
    }

    /**
     * Builds a state-list background: pressed or selected uses a 0.9 blend of the base and accent
     * colours, and every other state uses the plain base colour. Both shapes have corners rounded
     * to the mar_micro dimension, or 9px if resources are missing, and a 1dp stroke. Each gradient
     * uses one colour twice, so it draws as a solid fill.
     */
    fun styleButton(con: Context, cf: View?, theme: Int) {
        val off = AppUtils.getBaseColor(theme)
        val on1 = AppUtils.getAccentColor(theme, true)
        val onSelection1 = AppUtils.blendColors(0.9f, off, on1)
        val off2 = AppUtils.getBaseColor(theme)
        val on2 = AppUtils.getAccentColor(theme, true)
        val onSelection2 = AppUtils.blendColors(0.9f, off2, on2)
        val off3 = AppUtils.getBaseColor(theme)
        val radius =
            con.resources?.getDimensionPixelSize(R.dimen.mar_micro)?.toFloat() ?: 9.toFloat()
        val shapePressed =
            GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(onSelection1, onSelection1)
            )
        val shapeDefault =
            GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(off2, off2)
            )
        val selector = StateListDrawable()
        shapePressed.gradientRadius = 90f
        shapeDefault.gradientRadius = 90f
        shapePressed.cornerRadius = radius
        shapeDefault.cornerRadius = radius
        shapePressed.setStroke(app.util.AppUtils.dpToPx(con, 1, 1f).toInt(), onSelection2)
        shapeDefault.setStroke(app.util.AppUtils.dpToPx(con, 1, 1f).toInt(), off3)
        selector.addState(intArrayOf(android.R.attr.state_pressed), shapePressed)
        selector.addState(intArrayOf(android.R.attr.state_selected), shapePressed)
        // StateListDrawable uses the first entry that matches, and an empty state set matches
        // every state, so this default entry must be added last.
        selector.addState(intArrayOf(), shapeDefault)
        cf?.background = selector
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Parsing falls back to theme 1 if the stored string is not a number.
        theme =
            try {
                try {
                    val tos =
                        preferences?.getString("spb_theme", "1") ?: "1"
                    tos.toInt()
                } catch (e: java.lang.Exception) {
                    1
                }
            } catch (ee: java.lang.Exception) {
                1
            }

        val fixOrientation =
            resources.getBoolean(R.bool.fix_orientation)
        // When the resource flag is false, the system picks the orientation; otherwise the
        // orientation already set is kept.
        if (!fixOrientation)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // Must run before setContentView so that the inflated views pick up the theme style.
        setTheme(AppUtils.getThemeStyle(theme))

        setContentView(R.layout.activity_getpremium)

        AppUtils.setupToolbar(this, R.id.ToolbarLayout_GetPremium, theme, true)
        // Installing the toolbar as the action bar is what lets supportActionBar near the end of
        // onCreate be non-null.
        setSupportActionBar(findViewById<Toolbar>(R.id.ToolbarLayout_GetPremium))

        val mWindow = window
        mWindow?.decorView?.let { ViewUtils2.setupDecorView(it) }

        // Runs on every onCreate, so a rotation or other recreation logs the event again.
        FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_getpremium", null)

        // getStringExtra can return null, so `source` may be null, empty or a real value.
        source = if (savedInstanceState == null) (if (intent != null) intent.getStringExtra("itHMMDYHVP") else "") else savedInstanceState.getString("stTIRFTPYP")

        val durationMin = getRewardDuration(this)
        // A stored "default" is treated like an empty value, so the built-in resource text is used
        // instead.
        val iabText : String? = (preferences?.getString("and_iab_text", "") ?: "")
            .let { if (it == "default") "" else it }
        val iabButton : String? = (preferences?.getString("and_iab_button", "") ?: "")
            .let { if (it == "default") "" else it }

        overallScroll = findViewById(R.id.activity_getpremium_overall)
        // Theme 2 gets its own background colour; every other theme gets white.
        overallScroll?.setBackgroundColor(if (theme == 2) 0xFF1B1B1Bu.toInt() else 0xFFFFFFFFu.toInt())

        trialLayout = findViewById(R.id.activity_getpremium_trial_lay)
        trialLayout?.setBackgroundColor(if (theme == 2) 0xFF1B1B1Bu.toInt() else 0xFFFFFFFFu.toInt())
        // A missing preference or an unparsable count gives 0 through getRewardDuration, and that
        // hides the whole section.
        trialLayout?.visibility =
            if (durationMin.first == 0) View.GONE else View.VISIBLE

        trialButton = findViewById(R.id.activity_getpremium_trial_btn)
        trialButton?.setTextColor(0xFFFFFFFFu.toInt())
        trialButton?.text = getString(R.string.ads_rmu)
        trialButton?.setOnClickListener(clickListener)
        styleButton(this, trialButton, theme)

        trialDescView = findViewById(R.id.activity_getpremium_trial_des)
        trialDescView?.setTextColor(
            when (theme) {
                2 -> 0xFFFFFFFFu.toInt()
                3 -> 0xFF68252Au.toInt()
                5 -> 0xFF4C3000u.toInt()
                else -> 0xFF202020u.toInt()
            }
        )
        trialDescView?.text =
            durationMin.third

        trialGapView = findViewById(R.id.activity_getpremium_trial_gap)
        trialGapView?.setBackgroundColor(
            when (theme) {
                2 -> 0xFF1B1B1Bu.toInt()
                3 -> 0xFFFFFFFFu.toInt()
                else -> 0xFFECECECu.toInt()
            }
        )

        purchaseLayout = findViewById(R.id.activity_getpremium_purchase_lay)
        purchaseLayout?.setBackgroundColor(if (theme == 2) 0xFF1B1B1Bu.toInt() else 0xFFFFFFFFu.toInt())

        purchaseButton = findViewById(R.id.activity_getpremium_purchase_btn)
        purchaseButton?.setTextColor(0xFFFFFFFFu.toInt())
        // Blank preference text picks ads_rmz when `source` is blank and ads_rmr otherwise. Custom
        // text has "|" turned into line breaks. In both cases "%s" is then replaced by `source`,
        // so "Buy|%s" with source "menu" becomes "Buy\nmenu".
        purchaseButton?.text =
            (if (iabButton.isNullOrBlank())
                getString(
                    if (source.isNullOrBlank()
                    ) R.string.ads_rmz else R.string.ads_rmr
                )
            else
                iabButton!!.replace("|", "\n"))
                .replace("%s", source ?: "")
        purchaseButton?.setOnClickListener(clickListener)
        styleButton(this, purchaseButton, theme)

        purchaseDescView = findViewById(R.id.activity_getpremium_purchase_des)
        purchaseDescView?.setTextColor(
            when (theme) {
                2 -> 0xFFFFFFFFu.toInt()
                3 -> 0xFF68252Au.toInt()
                5 -> 0xFF4C3000u.toInt()
                else -> 0xFF202020u.toInt()
            }
        )
        purchaseDescView?.text =
            if (iabText == null || iabText.trim { it <= ' ' }.isEmpty())
                getString(R.string.ads_rmy)
            else
                iabText.replace("|", "\n")

        val ab = supportActionBar
        ab?.setTitle(R.string.ads_rmp)
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowHomeEnabled(true)
    }

    public override fun onDestroy() {
        if (billingHelper == null) billingHelper =
            BillingHelper(this)
        billingHelper?.release()
        super.onDestroy()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // finish() runs first, and the item is still passed on to super.
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate reads when savedInstanceState is non-null.
        outState.putString("stTIRFTPYP", source)
        super.onSaveInstanceState(outState)
    }
}
