/*
 * Shows a subscription paywall built from the current purchase offering and lets the user choose
 * between a monthly and an annual package. onCreate reads the offering's packages once to capture
 * their formatted prices and a free-trial length in days. It then picks the initially highlighted
 * plan from a stored preference and builds the themed views. The value in selectedPlan drives
 * updatePlanSelection, which restyles the two choosers, and updateCtaText, which fills the button
 * and terms text. Every color comes from the theme number parsed in onCreate, so the color helpers
 * depend on that value being set first.
 */
package com.braleria.spbook

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import app.ui.AppUtils
import app.ui.MultiClickListener
import app.ui.PeriodType
import app.ui.PremiumManager
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.Period
import app.view.ViewUtils2
import java.util.Locale

class ActivitySubscription : AppCompatActivity() {
    var prefs: SharedPreferences? = null
    /**
     * Stays 0 until onCreate parses the preference, so color helpers called earlier fall through
     * to their else branches.
     */
    @JvmField
    var theme = 0

    var benefitViewA: TextView? = null
    var benefitViewB: TextView? = null
    var monthlyChooser: LinearLayout? = null
    var monthlyTitle: TextView? = null
    var monthlyPriceView: TextView? = null
    var yearlyChooser: LinearLayout? = null
    var yearlyTitle: TextView? = null
    var yearlyPriceView: TextView? = null
    var termsView: TextView? = null
    var detailView: TextView? = null
    var restoreView: TextView? = null
    var ctaButton: Button? = null

    /**
     * The reference is read once, when the activity object is constructed and before onCreate
     * runs.
     */
    val offering: Offering? = PremiumManager.INSTANCE.offering
    @JvmField var monthlyPackage: Package? = null
    @JvmField var annualPackage: Package? = null
    /**
     * Starts as MONTHLY and is replaced in onCreate by the promo preference; only MONTHLY and
     * YEARLY restyle the choosers.
     */
    @JvmField var selectedPlan: PeriodType = PeriodType.MONTHLY
    var monthlyPriceText = ""
    var yearlyPriceText = ""
    /**
     * Stays 0 when no package has a free-trial phase, which makes updateCtaText use the non-trial
     * texts.
     */
    var freeTrialDays = 0

    val clickListener = MultiClickListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!resources.getBoolean(R.bool.fix_orientation))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // A missing preference or a value that is not a number both give theme 1, so the screen
        // never starts with an unparsed theme.
        theme = try {
            Integer.parseInt(prefs
                ?.getString("spb_theme", "1")?:"1")
        } catch (e: Exception) { 1 }

        setTheme(AppUtils.getThemeStyle(theme))
        setContentView(R.layout.activity_subscription)
        AppUtils.setupToolbar(this, R.id.ToolbarLayout_Subscription, theme, true)
        setSupportActionBar(findViewById<Toolbar>(R.id.ToolbarLayout_Subscription))

        val view = window?.decorView
        if (Build.VERSION.SDK_INT >= 26 && view != null) {
            ViewUtils2.setupDecorView(view)
        }

        // A null offering or one with no packages closes the screen at once, and the return keeps
        // the view setup below from running without prices. After this check, offering can be used
        // as non-null.
        offering
            ?.let { if (it.availablePackages.isNotEmpty()) it else null }
            ?: run {
                finish()
                return
            }

        // If several packages share a type, the last one wins for that type. Types other than
        // MONTHLY and ANNUAL still reach the trial check below.
        offering.availablePackages.forEach { pack ->
            when (pack.packageType) {
                PackageType.MONTHLY -> {
                    monthlyPackage = pack
                    monthlyPriceText = pack.product.price.formatted
                }
                PackageType.ANNUAL -> {
                    annualPackage = pack
                    yearlyPriceText = pack.product.price.formatted
                }
                else -> Unit
            }
            // freeTrialDays is overwritten by each package that has a free phase, so the last such
            // package in the list sets the value, whichever plan is selected.
            val offer = pack.product.subscriptionOptions?.freeTrial?.freePhase
            if (offer != null) {
                // Trial length converted to days
                val factor = when (offer.billingPeriod.unit) {
                    Period.Unit.DAY, Period.Unit.UNKNOWN -> 1
                    Period.Unit.WEEK -> 7
                    Period.Unit.MONTH -> 30
                    Period.Unit.YEAR -> 365
                }
                freeTrialDays = offer.billingPeriod.value * factor
            }
        }

        // A failed read or an absent key gives an empty string, so the split below always gets a
        // non-null input.
        val pplan = (try {
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                ?.getString("fbconfig_and_promo_subs", "") ?: ""
        } catch (e: Exception) { "" }).trim()
            .ifEmpty { "" }
        val parr = AppUtils.splitToArray(pplan, '/', 3, true)
        // Only a first field exactly equal to "yearly" selects the annual plan; anything else,
        // including an empty value, falls back to monthly.
        selectedPlan = if ((parr[0] == "yearly").not()) PeriodType.MONTHLY else PeriodType.YEARLY

        FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_subscription", null)
        // Records the time of this visit as epoch milliseconds in decimal text.
        prefs?.edit()?.putString("SUBSACTIV_VISIT_LST", System.currentTimeMillis().toString(10))?.apply()

        findViewById<LinearLayout>(R.id.activity_subscription_overall)?.setBackgroundColor(getBackgroundColor())

        findViewById<LinearLayout>(R.id.activity_subscription_benefit_lay)?.setBackgroundColor(getBackgroundColor())
        benefitViewA = findViewById(R.id.activity_subscription_benefit_a)
        benefitViewA?.setTextColor(getTextColor(true))
        benefitViewA?.text = "• ${getString(R.string.ads_sra)}"
        benefitViewB = findViewById(R.id.activity_subscription_benefit_b)
        benefitViewB?.setTextColor(getTextColor(true))
        benefitViewB?.text = "• ${getString(R.string.ads_srb)}"

        findViewById<LinearLayout>(R.id.activity_subscription_plan_lay)?.setBackgroundColor(getBackgroundColor())
        monthlyChooser = findViewById(R.id.activity_subscription_plan_monthly_chooser)
        monthlyChooser?.setOnClickListener(clickListener)
        // Both choosers are first styled as unselected; updatePlanSelection at the end of onCreate
        // marks the chosen one.
        styleChooser(this, monthlyChooser, false)
        monthlyTitle = findViewById(R.id.activity_subscription_plan_monthly_title)
        monthlyTitle?.setTextColor(getTextColor(true))
        monthlyTitle?.text = getString(R.string.ads_sdm)
        monthlyPriceView = findViewById(R.id.activity_subscription_plan_monthly_price)
        monthlyPriceView?.setTextColor(getTextColor(true))
        monthlyPriceView?.text = monthlyPriceText
        yearlyChooser = findViewById(R.id.activity_subscription_plan_yearly_chooser)
        yearlyChooser?.setOnClickListener(clickListener)
        styleChooser(this, yearlyChooser, false)
        yearlyTitle = findViewById(R.id.activity_subscription_plan_yearly_title)
        yearlyTitle?.setTextColor(getTextColor(true))
        yearlyTitle?.text = getString(R.string.ads_sdy)
        yearlyPriceView = findViewById(R.id.activity_subscription_plan_yearly_price)
        yearlyPriceView?.setTextColor(getTextColor(true))
        yearlyPriceView?.text = yearlyPriceText
        termsView = findViewById(R.id.activity_subscription_terms_text)
        termsView?.setTextColor(getTextColor(true))
        detailView = findViewById(R.id.activity_subscription_detail_text)
        detailView?.setTextColor(getTextColor(true))
        detailView?.text = (
                ("⑴ " + getString(R.string.ads_sea) + "\n")+
                        ("⑵ " + getString(R.string.ads_seb) + "\n")+
                        ("⑶ " + getString(R.string.ads_sec) + "\n")+
                        ("⑷ " + getString(R.string.ads_sed) + "\n")+
                        ("⑸ " + getString(R.string.ads_see) + "\n")+
                        ("⑹ " + getString(R.string.ads_sef) + "\n")
                ).trim()
        restoreView = findViewById(R.id.activity_subscription_restore_text)
        restoreView?.setTextColor(getTextColor(true))
        // The label is upper-cased with Locale.ROOT, so the result does not depend on the device
        // locale, and is underlined through HTML.
        restoreView?.text = Html.fromHtml("<u>${getString(R.string.ads_rmc).uppercase(Locale.ROOT)}</u>", Html.FROM_HTML_MODE_LEGACY)
        restoreView?.setOnClickListener(clickListener)

        findViewById<LinearLayout>(R.id.activity_subscription_cta_lay)?.setBackgroundColor(getBackgroundColor())
        ctaButton = findViewById(R.id.activity_subscription_cta_btn)
        ctaButton?.setTextColor(0xFFFFFFFF.toInt())
        ctaButton?.setOnClickListener(clickListener)
        // StateListDrawable uses the first state set that matches, and the empty set matches
        // everything. It is therefore added last, so pressed or selected shows the blended
        // drawable and any other state shows the primary one.
        ctaButton?.background = StateListDrawable().apply {
            val round = resources?.getDimensionPixelSize(R.dimen.subsc_margin_min)?.toFloat() ?: 15f
            val gl = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                AppUtils.blendColors(.9f, getPrimaryColor(), getAccentColor()),
                AppUtils.blendColors(.9f, getPrimaryColor(), getAccentColor()))).apply {
                gradientRadius = 90f
                cornerRadius = round
                setStroke(AppUtils.toPixels(this@ActivitySubscription, 1f).toInt(),
                    AppUtils.blendColors(.9f, getPrimaryColor(), getAccentColor())
                )
            }
            val gp = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                getPrimaryColor(), getPrimaryColor()
            )).apply {
                gradientRadius = 90f
                cornerRadius = round
                setStroke(AppUtils.toPixels(this@ActivitySubscription, 1f).toInt(), getPrimaryColor())
            }
            addState(intArrayOf(android.R.attr.state_pressed), gl)
            addState(intArrayOf(android.R.attr.state_selected), gl)
            addState(intArrayOf(), gp)
        }

        // updatePlanSelection calls updateCtaText again for MONTHLY and YEARLY; this first call
        // covers any other plan value.
        updateCtaText()
        updatePlanSelection()

        supportActionBar?.apply {
            setTitle(R.string.ads_spt)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Home finishes the activity but still returns the superclass result instead of consuming the
     * event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home -> { finish() }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only theme 2 gets its own background; every other theme, including 0 and unknown numbers,
     * shares the default.
     */
    fun getBackgroundColor(): Int {
        return when(theme){
            2 -> 0xFF1B1B1B.toInt()
            else -> 0xFFFFFFFF.toInt()
        }
    }

    fun getAccentColor(): Int {
        return when(theme){
            2 -> 0xFF3F3F3F.toInt()
            3 -> 0xFFFEF7F9.toInt()
            4 -> 0xFFF6F5F5.toInt()
            5 -> 0xFFFFF9EF.toInt()
            6 -> 0xFFF7F9FB.toInt()
            7 -> 0xFFF2F8F7.toInt()
            8 -> 0xFFF5F9F5.toInt()
            9 -> 0xFFFCF4F4.toInt()
            10 -> 0xFFFAF5FB.toInt()
            11 -> 0xFFF4F5FA.toInt()
            12 -> 0xFFF2F9FA.toInt()
            13 -> 0xFFFEF6F3.toInt()
            else -> 0xFFF5F5F6.toInt()
        }
    }

    fun getPrimaryColor(): Int {
        return when(theme){
            1 -> 0xFF44484F.toInt()
            2 -> 0xFF475E70.toInt()
            3 -> 0xFFF06292.toInt()
            4 -> 0xFF5D4037.toInt()
            5 -> 0xFFFFA000.toInt()
            6 -> 0xFF6488B9.toInt()
            7 -> 0xFF00796B.toInt()
            8 -> 0xFF388E3C.toInt()
            9 -> 0xFFC62828.toInt()
            10 -> 0xFFAB47BC.toInt()
            11 -> 0xFF303F9F.toInt()
            12 -> 0xFF0097A7.toInt()
            13 -> 0xFFF4511E.toInt()
            else -> 0xFF41495B.toInt()
        }
    }

    /**
     * highlighted picks the strong color used for selected or primary text, and false gives the
     * muted one used for the unselected plan and chooser borders.
     */
    fun getTextColor(highlighted : Boolean): Int {
        return when(theme){
            2 -> if (highlighted) 0xFFFFFFFF.toInt() else 0xFF8D8D8D.toInt()
            3 -> if (highlighted) 0xFF68252A.toInt() else 0xFFAA8F90.toInt()
            5 -> if (highlighted) 0xFF4C3000.toInt() else 0xFFA5977F.toInt()
            else -> if (highlighted) 0xFF202020.toInt() else 0xFF909090.toInt()
        }
    }

    /**
     * The corner radius falls back to 30 when context is null. The stroke width is
     * AppUtils.toPixels of 3.5 when selected and 1 otherwise.
     */
    fun styleChooser(context: Context?, view: LinearLayout?, isSelected : Boolean){
        val round = context?.resources?.getDimensionPixelSize(R.dimen.subsc_margin_mid) ?: 30
        val stroke = AppUtils.toPixels(context, if (isSelected) 3.5f else 1f).toInt()
        val color = getBackgroundColor()
        view?.background = StateListDrawable().apply {
            val gLay = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                color, color
            )).apply {
                gradientRadius = 90f
                cornerRadius = round.toFloat()
                // takeIf gives the blended accent only when isSelected; otherwise it gives null,
                // and the elvis operator uses the muted text color.
                setStroke(stroke, AppUtils.blendColors(.9f, getPrimaryColor(), getAccentColor())
                    .takeIf { isSelected }?: getTextColor(false)
                )
            }
            // All three states share one drawable, so pressing a chooser does not change its look.
            addState(intArrayOf(android.R.attr.state_pressed), gLay)
            addState(intArrayOf(android.R.attr.state_selected), gLay)
            addState(intArrayOf(), gLay)
        }
    }

    /**
     * For any PeriodType other than MONTHLY or YEARLY nothing is restyled and the CTA text is not
     * refreshed.
     */
    fun updatePlanSelection() {
        when (selectedPlan) {
            PeriodType.MONTHLY -> {
                styleChooser(this, monthlyChooser, true)
                styleChooser(this, yearlyChooser, false)
                monthlyTitle?.setTextColor(getTextColor(true))
                monthlyPriceView?.setTextColor(getTextColor(true))
                yearlyTitle?.setTextColor(getTextColor(false))
                yearlyPriceView?.setTextColor(getTextColor(false))
                updateCtaText()
            }
            PeriodType.YEARLY -> {
                styleChooser(this, monthlyChooser, false)
                styleChooser(this, yearlyChooser, true)
                monthlyTitle?.setTextColor(getTextColor(false))
                monthlyPriceView?.setTextColor(getTextColor(false))
                yearlyTitle?.setTextColor(getTextColor(true))
                yearlyPriceView?.setTextColor(getTextColor(true))
                updateCtaText()
            }
            else -> Unit
        }
    }

    /**
     * Texts are filled with plain string replace, not formatting, so only literal %s and %d
     * markers change. hasTrial depends on freeTrialDays alone, not on whether the selected package
     * has the trial.
     */
    fun updateCtaText() {
        val hasTrial = freeTrialDays > 0
        val baseText = if (selectedPlan == PeriodType.MONTHLY) {
            getString(R.string.ads_sim).replace("%s", monthlyPriceText)
        } else {
            getString(R.string.ads_siy).replace("%s", yearlyPriceText)
        }
        val trialText = if (selectedPlan == PeriodType.MONTHLY){
            getString(R.string.ads_stm).replace("%s", monthlyPriceText)
        } else getString(R.string.ads_sty).replace("%s", yearlyPriceText)
        // The button text varies only with whether a trial exists, not with the chosen plan.
        ctaButton?.text = (if (hasTrial) getString(R.string.ads_sbb) else getString(R.string.ads_sba))
        // For example, with freeTrialDays 7 and the monthly plan selected, the monthly trial text
        // gets the monthly price for %s and 7 for %d. Without a trial, the base text has only its
        // price inserted.
        termsView?.text = (if (hasTrial) trialText.replace("%d", freeTrialDays.toString(10)) else baseText)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
