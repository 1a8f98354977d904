/*
 * Builds and runs a settings screen. onViewCreated registers every row of a keyed tree with the
 * superclass: top-level rows take an empty parent key and sub-rows name their parent.
 * refreshPreferenceSummaries then fills in summaries and row states from the default
 * SharedPreferences, the granted permissions and the premium status. Taps arrive in onItemClicked
 * by row key and either open a nested screen, start an activity or fragment, or show a
 * single-choice dialog preselected from the stored value and wired to a numbered listener. Nearly
 * every path casts context3, set in onAttach, to ActivitySPBook. Most preference reads keep the
 * key's default while prefs, assigned only in onViewCreated, is null.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.ump.ConsentInformation
import app.dialog.UiActionLambda
import app.data.FileTaskHelper

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import java.util.Calendar

/**
 * 설정 화면.
 * UI layout 기반 동적 설정 메뉴 구성.
 */
class SettingsFragment : AbstractPrefFragment() {

    @JvmField
    var container: ViewGroup? = null
    /**
     * Theme number parsed from the "spb_theme" string preference in onViewCreated, 1 when missing
     * or unparsable. Every AppUtils colour lookup passed to applyStyle is keyed by it.
     */
    @JvmField
    var theme: Int = 0
    /**
     * Default SharedPreferences of the application, assigned in onViewCreated. Reads across the
     * class test it for null and otherwise keep the key's default, so the same fallback values
     * apply before it is set.
     */
    @JvmField
    var prefs: android.content.SharedPreferences? = null
    /**
     * Whether the RECEIVE_SMS, RECEIVE_MMS, RECEIVE_WAP_PUSH and READ_SMS permissions were all
     * granted when onViewCreated ran; null before then. onResume compares a fresh check against
     * this snapshot to decide whether summaries must be rebuilt.
     */
    var smsPermissionGranted: Boolean? = null
    /**
     * Menu from the latest onPrepareOptionsMenu, kept so onViewCreated can toggle the remove-ads
     * item. It can still be null when the view is first created, and then onPrepareOptionsMenu
     * applies the same visibility rule itself.
     */
    var optionsMenu: Menu? = null
    /**
     * Context captured in onAttach. Methods below dereference it with !! or cast it to
     * ActivitySPBook, so they throw if the fragment is detached or hosted by another activity
     * type.
     */
    @JvmField
    var context3: Context? = null

    /**
     * Stores the attaching context before any view, menu or click callback can read context3.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        context3 = context
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework would not route onPrepareOptionsMenu and
        // onOptionsItemSelected to this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // Records the container before delegating, because the superclass builds and returns the
        // actual view.
        this.container = container
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Every branch falls through to the superclass call, so the value reported back is the
     * superclass's answer, not whether a branch here acted.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> goBack()
            // Passes the app name and description strings to AppUtils.shareText; context3 must be
            // set here or the !! throws.
            R.id.menu_pref_recommend -> {
                val w = context3
                val sn = w!!.getString(R.string.app_name)
                val h = w.getString(R.string.app_description)
                AppUtils.shareText(w, sn, h)
            }
            R.id.menu_pref_otherapp -> {
                // Any exception from startActivity, such as no activity for the market scheme, is
                // swallowed and the tap then does nothing.
                try { context3?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Apps Co.\""))) } catch (_: Exception) {}
            }
            R.id.menu_pref_update -> {
                val w = context3
                // The package id for the store link is built at run time: an entry of
                // AppUtils.codeTable is decoded with KeyTables, passed through
                // AesCipher.decryptOrFallback and trimmed. Any exception in that chain leaves pn
                // empty, and the intent is still built with it.
                val u = KeyTables()
                var pn = ""
                try {
                    val c = AesCipher()
                    val raw = u.decodeString(AppUtils.codeTable, 11)
                    val decrypted = c.decryptOrFallback(null, raw)
                    pn = decrypted.trim()
                } catch (_: Exception) {}
                // The null check and the catch keep a detached fragment or a missing store handler
                // from ending the tap with an exception.
                if (w != null) {
                    try { w.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pn"))) } catch (_: Exception) {}
                }
            }
            // Same subscription flow as the App_Subscribe row in onItemClicked.
            R.id.menu_pref_removeads -> AppUtils.openSubscription(context3)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing before inflating keeps repeated prepare passes from adding duplicate copies of
        // the menu_pref items.
        menu.clear()
        (context3 as ActivitySPBook).menuInflater.inflate(R.menu.menu_pref, menu)
        optionsMenu = menu
        // Remove-ads is visible only to non-premium users; onViewCreated applies the same rule
        // when the menu already exists.
        menu.findItem(R.id.menu_pref_removeads)?.isVisible = !PremiumManager.INSTANCE.isPremium
    }

    override fun onResume() {
        super.onResume()
        val w = context3
        // A result of 0 from checkSelfPermission is PackageManager.PERMISSION_GRANTED, and all
        // four must be granted for SMS input to count as available, as in onViewCreated and
        // refreshPreferenceSummaries.
        val hasSmsPermissions = w != null && w.checkSelfPermission("android.permission.RECEIVE_SMS") == 0
                && w.checkSelfPermission("android.permission.RECEIVE_MMS") == 0
                && w.checkSelfPermission("android.permission.RECEIVE_WAP_PUSH") == 0
                && w.checkSelfPermission("android.permission.READ_SMS") == 0
        // Example: granting SMS access in system settings and returning gives a fresh true against
        // a stored false, and refreshPreferenceSummaries runs so the SMS, report and prevent rows
        // reflect it.
        if (hasSmsPermissions != smsPermissionGranted) {
            // Permission changed, refresh
            refreshPreferenceSummaries()
        }
    }

    /**
     * Builds the whole tree each time the view is created. The order matters:
     * refreshPreferenceSummaries at the end needs every keyed row registered first.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val w = context3
        val main = w as ActivitySPBook
        // as? yields null for a missing or differently typed fragment, and the ?. call then skips
        // locking the drawer with the MultiClickListener bound to this fragment.
        val menuFrag = main.supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment
        menuFrag?.lockDrawer(MultiClickListener(this, 8))

        // Loads the default preferences through the application context; everything below that
        // reads prefs depends on this assignment.
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(main.applicationContext)
        // Two try levels: the inner one keeps "1" if the stored value cannot be read as a string,
        // and the outer one maps a non-numeric string to 1. For example, "3" gives theme 3 and
        // "dark" gives 1.
        theme = try {
            var themeStr = "1"
            val p = prefs
            if (p != null) try { themeStr = p.getString("spb_theme", "1") ?: "1" } catch (_: Exception) {}
            themeStr.toInt()
        } catch (_: Exception) { 1 }

        // Snapshot for onResume, built with the same four-permission rule.
        smsPermissionGranted = w != null && w.checkSelfPermission("android.permission.RECEIVE_SMS") == 0
                && w.checkSelfPermission("android.permission.RECEIVE_MMS") == 0
                && w.checkSelfPermission("android.permission.RECEIVE_WAP_PUSH") == 0
                && w.checkSelfPermission("android.permission.READ_SMS") == 0

        // On a fresh creation optionsMenu is usually still null, so this only acts when a menu was
        // prepared earlier.
        val removeAdsItem = optionsMenu?.findItem(R.id.menu_pref_removeads)
        val premium = PremiumManager.INSTANCE
        if (removeAdsItem != null) removeAdsItem.isVisible = !premium.isPremium
        setTitleRes(R.string.pre_cma)
        // Registers the on/off labels that getOptionLabels returns for the two-choice dialogs.
        // Those dialogs preselect index 0 when the stored boolean is true and index 1 when it is
        // false.
        setOptionLabels(w.getString(R.string.lan_on), w.getString(R.string.lan_off))

        // Theme styling
        val colorAccent = AppUtils.getColorStateList(theme)
        val colorItem = AppUtils.getTextColorPlaceholder(theme, false)
        val colorGrey = AppUtils.getTextColorPlaceholder(theme, true)
        val colorTitle = AppUtils.getAccentColor4(theme)
        val colorHeading = AppUtils.getAccentColor3(theme)
        // All eight colours come from AppUtils getters keyed by the parsed theme;
        // getTextColorPlaceholder and getColorPrimary are each called once with true and once with
        // false to get two separate values.
        applyStyle(colorAccent, colorItem, colorGrey, colorTitle, colorHeading,
        AppUtils.getColorPrimary(theme, true), AppUtils.getColorPrimary(theme, false),
            AppUtils.getBackGroundColor(theme))

        // === Build menu structure ===

        addItemFromResources("General_Group", "", true, true, R.string.pre_bsg, 0, false)
        // Argument order is key, parent key, a flag set on every _Group header, another flag, a
        // title id, a second id and a final flag. The second id is 0 on all headers and on every
        // row whose summary refreshPreferenceSummaries sets. The final flag is true on exactly the
        // rows whose state is later set through setHidden.
        addItemFromResources("General_Design", "", false, true, R.string.pre_dsg, R.string.pre_dsd, false)
        addItemFromResources("General_Currency", "", false, true, R.string.pre_cur, 0, false)
        addItemFromResources("General_Category", "", false, true, R.string.pre_ykq, R.string.pre_yks, false)
        addItemFromResources("General_Payment", "", false, true, R.string.pre_crt, R.string.pre_crs, false)

        addItemFromResources("AutoInput_Group", "", true, true, R.string.pre_zmj, 0, false)
        // Push and SMS carry the final flag because refreshPreferenceSummaries sets them with
        // setHidden, from notification-listener access and from the SMS toggle respectively.
        addItemFromResources("AutoInput_Push", "", false, true, R.string.pre_pmt, R.string.pre_pms, true)
        addItemFromResources("AutoInput_SMS", "", false, true, R.string.pre_smt, R.string.pre_sms, true)
        // Report and Prevent receive setChecked in refreshPreferenceSummaries, true when
        // notification listening or SMS auto-input is active, and onItemClicked acts on them only
        // in that state.
        addItemFromResources("AutoInput_Report", "", false, true, R.string.pre_zjs, R.string.pre_zjz, false)
        addItemFromResources("AutoInput_Prevent", "", false, true, R.string.pre_zjq, R.string.pre_zjw, false)

        addItemFromResources("UserCustom_Group", "", true, true, R.string.pre_usm, 0, false)
        addItemFromResources("UserCustom_Control", "", false, true, R.string.pre_ubt, R.string.pre_ubs, false)
        addItemFromResources("UserCustom_AutoCate", "", false, true, R.string.pre_uct, R.string.pre_ucs, false)
        addItemFromResources("UserCustom_Period", "", false, true, R.string.pre_upt, R.string.pre_ups, false)

        addItemFromResources("Detail_Group", "", true, true, R.string.pre_sbg, 0, false)
        addItemFromResources("Detail_ExpInc", "", false, true, R.string.pre_yzq, R.string.pre_yzs, false)
        addItemFromResources("Detail_StatsChart", "", false, true, R.string.pre_ywq, R.string.pre_yws, false)

        addItemFromResources("Pass_Group", "", true, true, R.string.pre_yjq, 0, false)
        addItemFromResources("Pass_Switch", "", false, true, R.string.pre_yjw, R.string.pre_yje, true)
        // Pass_Edit is the only row built with false in the fourth argument.
        // refreshPreferenceSummaries passes to setChecked whether a passcode exists, and its click
        // handler checks isPasswordSet again before opening anything.
        addItemFromResources("Pass_Edit", "", false, false, R.string.pre_yjr, R.string.pre_yjt, false)

        addItemFromResources("Data_Group", "", true, true, R.string.pre_dbb, 0, false)
        addItemFromResources("Data_Manage", "", false, true, R.string.pre_dbt, R.string.pre_dbz, false)
        addItemFromResources("Data_Init", "", false, true, R.string.pre_dbc, R.string.pre_dbq, false)

        addItemFromResources("App_Group", "", true, true, R.string.pre_api, 0, false)
        // A renewing subscription gets the unsubscribe row, and a user who is neither renewing nor
        // lifetime gets the subscribe row. A lifetime purchase without renewal gets neither. Both
        // rows share the ads_spt title.
        if (premium.willRenew) {
            addItemFromResources("App_Unsubscribe", "", false, true, R.string.ads_spt, R.string.ads_scd, false)
        } else if (!premium.lifetime) {
            addItemFromResources("App_Subscribe", "", false, true, R.string.ads_spt, R.string.ads_spd, false)
        }

        val sVer = w.getString(R.string.pre_dli)
        val sVerD = w.getString(R.string.ADS_STR_VER)
        val pm = w.packageManager
        var version: String? = null
        // API 33 introduced the PackageInfoFlags overload of getPackageInfo; older releases take
        // the int-flags form, which is deprecated from 33 on.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            if (pm != null) {
                val info = pm.getPackageInfo(w.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
                if (info != null) version = info.versionName
            }
        } else if (pm != null) {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(w.packageName, 0)
            if (info != null) version = info.versionName
        }
        // The version name replaces "%s" in ADS_STR_VER; when no package info or versionName was
        // obtained, the literal fallback is substituted instead.
        addItem("App_Info", "", false, true, sVer, sVerD.replace("%s", version ?: "1.0.0"), false)
        // Fixed maker row; tapping it opens showContactDialog.
        addItem("App_Maker", "", false, true, "Sample Apps Co.", "support@sampleapps.example", false)

        // The consent rows appear only for non-premium users and only while AppUtils.consentForm
        // reports REQUIRED; a null form leaves them out.
        if (!premium.isPremium) {
            val consentForm = AppUtils.consentForm
            if (consentForm != null && consentForm.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                addItemFromResources("Consent_Group", "", true, true, R.string.prvc_pref_group, 0, false)
                addItemFromResources("Consent_Ads", "", false, true, R.string.prvc_pref_ads_title, R.string.prvc_pref_ads_body, false)
            }
        }

        // === 하위 메뉴 ===

        // Design → Theme, FontSize, FontColor
        addItemFromResources("DSG_Theme_Group", "General_Design", true, true, R.string.pds_tmt, 0, false)
        // Rows from here on name a parent key, so they belong to the nested screen that
        // onItemClicked opens by calling openScreen with that same key.
        addItemFromResources("DSG_Theme_Theme", "General_Design", false, true, R.string.pds_tmt, 0, false)
        addItemFromResources("DSG_FSize_Group", "General_Design", true, true, R.string.pds_tfs, 0, false)
        addItemFromResources("DSG_FSize_FSize", "General_Design", false, true, R.string.pds_tfs, 0, false)
        addItemFromResources("DSG_FColor_Group", "General_Design", true, true, R.string.pds_tmg, 0, false)
        addItemFromResources("DSG_FColor_Expense", "General_Design", false, true, R.string.pds_tme, 0, false)
        addItemFromResources("DSG_FColor_Income", "General_Design", false, true, R.string.pds_tmi, 0, false)

        // Category
        addItemFromResources("CTE_Normal_Group", "General_Category", true, true, R.string.pre_ykq, 0, false)
        // These editors open through RateFetcher.openCategoryEditor (true for expense) and
        // openGroupEditor (0 expense, 1 income) in onItemClicked.
        addItemFromResources("CTE_Normal_Expense", "General_Category", false, true, R.string.prc_ykw, R.string.prc_yke, false)
        addItemFromResources("CTE_Normal_Income", "General_Category", false, true, R.string.prc_ykr, R.string.prc_ykt, false)
        addItemFromResources("CTE_Group_Group", "General_Category", true, true, R.string.prc_grt, 0, false)
        addItemFromResources("CTE_Group_Expense", "General_Category", false, true, R.string.prc_get, R.string.prc_ges, false)
        addItemFromResources("CTE_Group_Income", "General_Category", false, true, R.string.prc_git, R.string.prc_gis, false)

        // Payment
        addItemFromResources("PME_Normal_Group", "General_Payment", true, true, R.string.pre_crt, 0, false)
        // Plain payment editing goes to AppUtils screen 113, and payment groups go to
        // RateFetcher.openGroupEditor with 2.
        addItemFromResources("PME_Normal_Edit", "General_Payment", false, true, R.string.pre_crt, R.string.pre_crs, false)
        addItemFromResources("PME_Group_Group", "General_Payment", true, true, R.string.prp_grt, 0, false)
        addItemFromResources("PME_Group_Edit", "General_Payment", false, true, R.string.prp_grt, R.string.prp_grs, false)

        // AutoInput prevention
        addItemFromResources("AIP_Word", "AutoInput_Prevent", false, true, R.string.prn_zjw, R.string.prn_zjs, false)
        // ATM and card rows carry the final flag; their setHidden values come from the "noautoatm"
        // and "noautocardpayment" booleans.
        addItemFromResources("AIP_Number", "AutoInput_Prevent", false, true, R.string.prn_zjy, R.string.prn_zju, false)
        addItemFromResources("AIP_ATM", "AutoInput_Prevent", false, true, R.string.prn_zqb, R.string.prn_zqc, true)
        addItemFromResources("AIP_Card", "AutoInput_Prevent", false, true, R.string.prn_zqd, R.string.prn_zqe, true)

        // Input control
        addItemFromResources("UCC_Input_Group", "UserCustom_Control", true, true, R.string.puc_ipg, 0, false)
        // The three auto-dialog rows get setHidden from their stored booleans, while RCCount gets
        // a numeric summary instead.
        addItemFromResources("UCC_Input_AutoPrice", "UserCustom_Control", false, true, R.string.puc_apc, R.string.puc_aps, true)
        addItemFromResources("UCC_Input_AutoCate", "UserCustom_Control", false, true, R.string.puc_atc, R.string.puc_ats, true)
        addItemFromResources("UCC_Input_AutoSubcate", "UserCustom_Control", false, true, R.string.puc_asc, R.string.puc_ass, true)
        addItemFromResources("UCC_Input_RCCount", "UserCustom_Control", false, true, R.string.puc_rcn, 0, false)
        addItemFromResources("UCC_Click_Group", "UserCustom_Control", true, true, R.string.puc_eig, 0, false)
        addItemFromResources("UCC_Click_ExpInc", "UserCustom_Control", false, true, R.string.puc_eie, 0, false)
        addItemFromResources("UCC_Click_Stats", "UserCustom_Control", false, true, R.string.puc_eis, 0, false)
        addItemFromResources("UCC_Fast_Group", "UserCustom_Control", true, true, R.string.puc_fsg, 0, false)
        addItemFromResources("UCC_Fast_AutoComplete", "UserCustom_Control", false, true, R.string.puc_act, R.string.puc_acs, true)

        // AutoCate
        addItemFromResources("UCT_CustomKeyword", "UserCustom_AutoCate", false, true, R.string.put_ucc, R.string.put_ucs, true)
        addItemFromResources("UCT_PrevData", "UserCustom_AutoCate", false, true, R.string.put_auc, R.string.put_aus, true)
        // The database option is shown when either keyword list has entries
        val exRes = main.resources?.getStringArray(R.array.spb_keyword_autocate_exp)
        // Either keyword array being non-empty adds the same UCT_Database row. The branches are
        // exclusive, so it is added at most once; the null checks cover the nullable resources
        // access.
        if (exRes == null || exRes.isEmpty()) {
            val inRes = main.resources?.getStringArray(R.array.spb_keyword_autocate_inc)
            if (inRes != null && inRes.isNotEmpty()) {
                addItemFromResources("UCT_Database", "UserCustom_AutoCate", false, true, R.string.put_dbc, R.string.put_dbs, true)
            }
        } else {
            addItemFromResources("UCT_Database", "UserCustom_AutoCate", false, true, R.string.put_dbc, R.string.put_dbs, true)
        }

        // Period
        addItemFromResources("UCP_StartDate", "UserCustom_Period", false, true, R.string.pps_hst, 0, false)
        // Both period rows show summaries computed in refreshPreferenceSummaries: the month start
        // day and the weekday name.
        addItemFromResources("UCP_StartDay", "UserCustom_Period", false, true, R.string.pps_hjt, 0, false)

        // Detail
        addItemFromResources("DEI_CO_Group", "Detail_ExpInc", true, true, R.string.pei_gco, 0, false)
        // DefaultMode is stored 1-based under "DEFMODE_EX"; NotifyCate is a boolean row; Calendar
        // opens its own nested screen.
        addItemFromResources("DEI_CO_DefaultMode", "Detail_ExpInc", false, true, R.string.pei_fvs, 0, false)
        addItemFromResources("DEI_CO_NotifyCate", "Detail_ExpInc", false, true, R.string.pei_cma, R.string.pei_cms, true)
        addItemFromResources("DEI_CO_Calendar", "Detail_ExpInc", false, true, R.string.pei_cst, R.string.pei_css, false)

        // The EX and IC blocks mirror each other, and the shared dialog helpers tell them apart by
        // their isExpense flag.
        addItemFromResources("DEI_EX_Group", "Detail_ExpInc", true, true, R.string.pei_gex, 0, false)
        addItemFromResources("DEI_EX_ListMode", "Detail_ExpInc", false, true, R.string.pei_lmd, 0, false)
        addItemFromResources("DEI_EX_AutoHide", "Detail_ExpInc", false, true, R.string.pei_hfd, R.string.pei_hfs, true)
        addItemFromResources("DEI_EX_DisLeft", "Detail_ExpInc", false, true, R.string.pei_wss, 0, false)
        addItemFromResources("DEI_EX_DisCenter", "Detail_ExpInc", false, true, R.string.pei_wcs, 0, false)

        addItemFromResources("DEI_IC_Group", "Detail_ExpInc", true, true, R.string.pei_gic, 0, false)
        addItemFromResources("DEI_IC_ListMode", "Detail_ExpInc", false, true, R.string.pei_lmd, 0, false)
        addItemFromResources("DEI_IC_AutoHide", "Detail_ExpInc", false, true, R.string.pei_hfd, R.string.pei_hfs, true)
        addItemFromResources("DEI_IC_DisLeft", "Detail_ExpInc", false, true, R.string.pei_wss, 0, false)
        addItemFromResources("DEI_IC_DisCenter", "Detail_ExpInc", false, true, R.string.pei_wcs, 0, false)

        addItemFromResources("SCS_ST_Group", "Detail_StatsChart", true, true, R.string.prs_gex, 0, false)
        addItemFromResources("SCS_ST_DateShown", "Detail_StatsChart", false, true, R.string.prs_yww, 0, false)
        addItemFromResources("SCS_ST_ShowPercent", "Detail_StatsChart", false, true, R.string.prs_ppt, R.string.prs_pps, true)
        addItemFromResources("SCS_CT_Group", "Detail_StatsChart", true, true, R.string.prs_gic, 0, false)
        addItemFromResources("SCS_CT_ShowOption", "Detail_StatsChart", false, true, R.string.prs_aat, 0, false)

        // Data management
        addItemFromResources("DM_HP_Group", "Data_Manage", true, true, R.string.dhb_hlp, 0, false)
        addItemFromResources("DM_HP_Change", "Data_Manage", false, true, R.string.dhb_dct, R.string.dhb_dcs, false)
        addItemFromResources("DM_GD_Group", "Data_Manage", true, true, R.string.dhb_gdg, 0, false)
        addItemFromResources("DM_GD_Backup", "Data_Manage", false, true, R.string.dhb_gdb, R.string.dhb_gds, false)
        addItemFromResources("DM_GD_Restore", "Data_Manage", false, true, R.string.dhb_gdr, R.string.dhb_gda, false)
        addItemFromResources("DM_GD_Auto", "Data_Manage", false, true, R.string.dhb_gar, 0, false)
        addItemFromResources("DM_SD_Group", "Data_Manage", true, true, R.string.dhb_isg, 0, false)
        addItemFromResources("DM_SD_Backup", "Data_Manage", false, true, R.string.dhb_tdb, R.string.dhb_sdb, false)
        addItemFromResources("DM_SD_Email", "Data_Manage", false, true, R.string.dhb_emt, R.string.dhb_ems, false)
        addItemFromResources("DM_SD_Restore", "Data_Manage", false, true, R.string.dhb_tbr, R.string.dhb_sbr, false)

        // Calendar mode
        addItemFromResources("DEI_CO_CL_Group", "DEI_CO_Calendar", true, true, R.string.pei_csl, 0, false)
        // These rows hang under DEI_CO_Calendar, which is itself a child of Detail_ExpInc, giving
        // a third level of nesting.
        addItemFromResources("DEI_CO_CL_Week", "DEI_CO_Calendar", false, true, R.string.pei_csm, R.string.pei_csn, true)
        addItemFromResources("DEI_CO_CL_Day", "DEI_CO_Calendar", false, true, R.string.pei_cso, R.string.pei_csp, true)

        // Runs last so every key it updates already exists.
        refreshPreferenceSummaries()
    }

    /**
     * Dispatch is on the row key, and keys without a branch, the _Group headers included, do
     * nothing. Most dialog branches share one shape: read the preference with a fallback, turn it
     * into the preselected index, and pass a numbered PrefChoiceListener to a themed single-choice
     * dialog. Across the class those listener numbers run from 0 to 22 with none repeated.
     */
    override fun onItemClicked(key: String) {
        val w = context3
        when (key) {
            // === General ===
            "General_Design" -> openScreen("General_Design")
            "General_Category" -> openScreen("General_Category")
            "General_Payment" -> openScreen("General_Payment")
            "General_Currency" -> {
                // AppUtils.openScreenActivity takes a screen number: 107 here, 106 for
                // notification input, 108 for custom keywords, 113 for payments and 930 for app
                // info.
                AppUtils.openScreenActivity(w as androidx.fragment.app.FragmentActivity, 107)
            }

            // === AutoInput ===
            "AutoInput_Report" -> {
                // isChecked reflects the setChecked state from refreshPreferenceSummaries, so the
                // report dialog opens only while notification or SMS input is active.
                if (isChecked("AutoInput_Report")) showReportDialog()
            }
            "AutoInput_Push" -> {
                // The secure setting lists the enabled notification listener components in one
                // string, and a substring match on the package name tells whether a listener of
                // this app is enabled. A null setting counts as disabled.
                val flat = Settings.Secure.getString(w!!.contentResolver, "enabled_notification_listeners")
                var enabled = false
                if (flat != null) enabled = flat.contains(w.packageName)
                if (enabled) {
                    AppUtils.openScreenActivity(w as ActivitySPBook, 106)
                } else {
                    // Without listener access, an explanatory prompt is shown whose OK runs
                    // MenuActionHandler with code 5.
                    val ad = AppUtils.buildThemedSettings(w)
                    ad.setTitleRes(R.string.pre_pmt)
                    ad.setMessageRes(R.string.pre_pmh)
                    ad.setPositiveButtonRes(android.R.string.ok, MenuActionHandler(this, 5))
                    ad.setNegativeButtonRes(android.R.string.cancel, null)
                    ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
                }
            }
            "AutoInput_SMS" -> {
                // Without all SMS permissions, the permission dialog replaces the on/off choice.
                if (AppUtils.hasSmsPermissions(w)) {
                    val ad = AppUtils.createThemedDialog(w!!)
                    ad.setTitleRes(R.string.pre_smt)
                    val optionItems = getOptionLabels()
                    val p1 = prefs
                    var v = true
                    if (p1 != null) {
                        try { v = p1.getBoolean("SPB_FETU_SMSAUTOONSW", true) } catch (_: Exception) {}
                    }
                    // (1 or 0) xor 1 maps true to index 0 and false to index 1; the default true
                    // preselects index 0.
                    ad.setSingleChoiceItems(optionItems, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 19))
                    ad.setNegativeButtonRes(android.R.string.cancel, null)
                    ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
                } else {
                    AppUtils.showSmsPermissionDialog(w, true)
                }
            }
            "AutoInput_Prevent" -> {
                // Prevent opens its nested screen only while refreshPreferenceSummaries has marked
                // it checked.
                if (isChecked("AutoInput_Prevent")) openScreen("AutoInput_Prevent")
            }

            // === User custom ===
            "UserCustom_Control" -> openScreen("UserCustom_Control")
            "UserCustom_AutoCate" -> openScreen("UserCustom_AutoCate")
            "UserCustom_Period" -> openScreen("UserCustom_Period")

            // === Detail ===
            "Detail_ExpInc" -> openScreen("Detail_ExpInc")
            "Detail_StatsChart" -> openScreen("Detail_StatsChart")

            // === Password ===
            "Pass_Switch" -> togglePasswordSwitch()
            "Pass_Edit" -> {
                // Editing applies only when a passcode already exists; otherwise the tap does
                // nothing.
                if (PasscodeFragment.isPasswordSet(w)) {
                    val args = Bundle()
                    args.putInt("PassMode", 2)
                    val spBook = w as ActivitySPBook
                    val passFragment = PasscodeFragment()
                    val existing = spBook.supportFragmentManager.findFragmentByTag("PasswordFragment")
                    // Skips the transaction while a PasswordFragment is already added, so repeated
                    // taps do not stack copies.
                    if (existing == null || !existing.isAdded) {
                        passFragment.arguments = args
                        val transaction = spBook.supportFragmentManager.beginTransaction()
                        // Replaces the main content area and adds the change to the back stack so
                        // Back returns here. commitAllowingStateLoss commits even after the
                        // activity saved its state, and the transaction is then not kept if that
                        // state is restored.
                        transaction.replace(R.id.ContentLayout, passFragment, "PasswordFragment")
                        transaction.addToBackStack(null)
                        transaction.commitAllowingStateLoss()
                    }
                }
            }

            // === Data ===
            "Data_Manage" -> openScreen("Data_Manage")
            "Data_Init" -> {
                // Confirmation prompt: the positive button builds UiActionLambda(4, this, ad) and
                // invokes it with the clicked dialog.
                val ad = AppUtils.buildThemedSettings(w!!)
                ad.setTitleRes(R.string.pre_dbc)
                ad.setMessageRes(R.string.pre_dbw)
                // The lambda captures ad, so the handler receives both the shown dialog and the
                // fragment.
                ad.setPositiveButtonRes(android.R.string.ok) { d -> UiActionLambda(4, this, ad).invoke(d) }
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }

            // === App ===
            "App_Info" -> {
                AppUtils.openScreenActivity(w as androidx.fragment.app.FragmentActivity, 930)
            }
            "App_Subscribe" -> { AppUtils.openSubscription(w) }
            "App_Unsubscribe" -> {
                try {
                    // The management URL comes from PremiumManager's customer info, and any
                    // exception from starting the activity is ignored.
                    w!!.startActivity(Intent(Intent.ACTION_VIEW, PremiumManager.INSTANCE.customerInfo?.managementURL))
                } catch (_: Exception) {}
            }
            "App_Maker" -> showContactDialog()
            "Consent_Ads" -> { AppUtils.requestConsentInfo(w) }

            "DSG_Theme_Theme" -> {
                // Shown only when resources and the spb_theme_string array are available.
                val themeRes = w!!.resources
                if (themeRes != null) {
                    val themeStr = themeRes.getStringArray(R.array.spb_theme_string)
                    if (themeStr != null) {
                        // The stored theme number is used directly as the row index, unlike the
                        // colour dialogs, which subtract one. For example, a stored "2" preselects
                        // the third theme label.
                        var themeNum = 1
                        val p1 = prefs
                        try {
                            if (p1 != null) themeNum = p1.getString("spb_theme", "1")?.toInt() ?: 1
                        } catch (_: Exception) {}
                        val ad = AppUtils.createThemedDialog(w)
                        ad.setTitleRes(R.string.pds_tmt)
                        ad.setSingleChoiceItems(themeStr, themeNum, PrefSelectListener(ad, this))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
                    }
                }
            }
            "DSG_FColor_Income" -> { showIncomeColorDialog() }
            "DSG_FSize_FSize" -> { showFontSizeDialog() }
            "DSG_FColor_Expense" -> {
                val items = arrayOf(w!!.getString(R.string.pds_tcr), w.getString(R.string.pds_tcb), w.getString(R.string.pds_tcg))
                val ad = AppUtils.createThemedDialog(w)
                // loadExpMode is 1-based, so 1 preselects pds_tcr, 2 preselects pds_tcb and 3
                // preselects pds_tcg.
                val idx = CurrencyFormat.loadExpMode(prefs) - 1
                ad.setTitleRes(R.string.pds_tme)
                ad.setSingleChoiceItems(items, idx, PrefChoiceListener(this, 9))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }

            "CTE_Normal_Income" -> RateFetcher.openCategoryEditor(w, false)
            "CTE_Normal_Expense" -> RateFetcher.openCategoryEditor(w, true)
            "CTE_Group_Income" -> RateFetcher.openGroupEditor(w, 1)
            "CTE_Group_Expense" -> RateFetcher.openGroupEditor(w, 0)

            "PME_Normal_Edit" -> AppUtils.openScreenActivity(w as androidx.fragment.app.FragmentActivity, 113)
            "PME_Group_Edit" -> RateFetcher.openGroupEditor(w, 2)

            "AIP_Word" -> {
                // setCancelableOptions(false, false) is applied and only OK is offered; OK runs
                // MenuActionHandler code 3.
                val ad = AppUtils.buildThemedSettings(w!!)
                ad.setTitleRes(R.string.prn_zjw)
                ad.setMessageRes(R.string.prn_zjh)
                ad.setCancelableOptions(false, false)
                ad.setPositiveButtonRes(android.R.string.ok, MenuActionHandler(this, 3))
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "AIP_Number" -> { startBackgroundSync() }
            "AIP_ATM" -> { showAtmDialog() }
            "AIP_Card" -> { showCardDialog() }

            "UCC_Input_AutoPrice" -> { showAutoPriceDialog() }
            "UCC_Input_AutoCate" -> { showAutoCateInputDialog() }
            "UCC_Input_AutoSubcate" -> { showAutoSubcateDialog() }
            "UCC_Input_RCCount" -> {
                // The labels are "0" through "7", and the stored count is used directly as the
                // index, so the default 5 preselects "5".
                val values = Array(8) { "" }
                for (i in values.indices) values[i] = "$i"
                val ad = AppUtils.createThemedDialog(w!!)
                var cnt = 5
                val p1 = prefs
                try {
                    if (p1 != null) cnt = p1.getString("SPB_UIUX_RECOMMCTCNT", "5")?.toInt() ?: 5
                } catch (_: Exception) {}
                ad.setTitleRes(R.string.puc_rcn)
                ad.setSingleChoiceItems(values, cnt, PrefChoiceListener(this, 18))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "UCC_Click_ExpInc" -> { showClickExpIncDialog() }
            "UCC_Click_Stats" -> { showClickStatsDialog() }
            "UCC_Fast_AutoComplete" -> { showAutoCompleteDialog() }

            "UCT_CustomKeyword" -> {
                AppUtils.openScreenActivity(w as androidx.fragment.app.FragmentActivity, 108)
            }
            "UCT_PrevData" -> {
                val ad = AppUtils.createThemedDialog(w!!)
                val opts = getOptionLabels()
                val p1 = prefs
                var v = true
                if (p1 != null) try { v = p1.getBoolean("AutoCateByPrev_EX", true) } catch (_: Exception) {}
                ad.setTitleRes(R.string.put_auc)
                ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 1))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "UCT_Database" -> { showDatabaseAutoCateDialog() }

            "UCP_StartDate" -> {
                val days = Array(28) { "" }
                for (i in days.indices) days[i] = ""
                // Builds 28 labels by replacing "%d" in pps_hss with 1 through 28.
                for (i in 1..28) days[i - 1] = w!!.getString(R.string.pps_hss).replace("%d", "$i")
                val ad = AppUtils.createThemedDialog(w!!)
                var sd = "001"
                val p1 = prefs
                try { if (p1 != null) sd = p1.getString("monthstartday", "001") ?: "001" } catch (_: Exception) {}
                var sw = 1
                // The default "001" parses to 1, so sw - 1 preselects index 0; a stored "015"
                // preselects the fifteenth label.
                try { sw = sd.toInt() } catch (_: Exception) {}
                ad.setTitleRes(R.string.pps_hst)
                ad.setSingleChoiceItems(days, sw - 1, PrefChoiceListener(this, 20))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "UCP_StartDay" -> {
                // copyOfRange(1, 8) keeps elements 1 through 7, so a stored day number d is shown
                // at index d - 1.
                val fdd = AppUtils.getWeekdayNames("EEEE", AppUtils.getLocale(w))
                val wd = fdd.copyOfRange(1, 8)
                val ad = AppUtils.createThemedDialog(w!!)
                val p1 = prefs
                var s = ""
                if (p1 != null) {
                    try { s = p1.getString("startdayofweek", "") ?: s } catch (_: Exception) {}
                }
                // Falls back to the locale's first day of the week when nothing valid is stored
                var firstDay = Calendar.getInstance().firstDayOfWeek
                if (firstDay < 1 || firstDay > 7) firstDay = 1
                // A parsable stored value overrides the locale default; an empty string throws and
                // keeps it. For example, "2" preselects index 1.
                try { firstDay = s.toInt() } catch (_: Exception) {}
                ad.setTitleRes(R.string.pps_hjt)
                ad.setSingleChoiceItems(wd, firstDay - 1, PrefChoiceListener(this, 21))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }

            "DEI_CO_DefaultMode" -> {
                // "DEFMODE_EX" is 1-based: "1" preselects pei_fva and "2" preselects pei_fvb.
                val items = arrayOf(w!!.getString(R.string.pei_fva), w.getString(R.string.pei_fvb))
                val ad = AppUtils.createThemedDialog(w)
                var dw = 1
                val p1 = prefs
                try {
                    var s = "1"
                    if (p1 != null) s = p1.getString("DEFMODE_EX", "1") ?: "1"
                    dw = s.toInt()
                } catch (_: Exception) {}
                ad.setTitleRes(R.string.pei_fvs)
                ad.setSingleChoiceItems(items, dw - 1, PrefChoiceListener(this, 11))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "DEI_CO_NotifyCate" -> { showNotifyCateDialog() }
            "DEI_CO_Calendar" -> {
                // The calendar row opens its nested Week/Day screen rather than a dialog.
                openScreen("DEI_CO_Calendar")
            }
            "DEI_CO_CL_Week" -> {
                val ad = AppUtils.createThemedDialog(w!!)
                val opts = getOptionLabels()
                val p1 = prefs
                var v = true
                if (p1 != null) try { v = p1.getBoolean("CalendarStatsWeek", true) } catch (_: Exception) {}
                ad.setTitleRes(R.string.pei_csm)
                ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 7))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "DEI_CO_CL_Day" -> {
                val ad = AppUtils.createThemedDialog(w!!)
                ad.setTitleRes(R.string.pei_cso)
                val opts = getOptionLabels()
                val p1 = prefs
                var v = true
                if (p1 != null) try { v = p1.getBoolean("CalendarStatsDayOfWeek", true) } catch (_: Exception) {}
                ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 6))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }

            "DEI_EX_ListMode" -> { showListModeDialog(true) }
            "DEI_EX_AutoHide" -> { showAutoHideDialog(true) }
            "DEI_EX_DisLeft" -> { showLeftDisplayDialog(true) }
            "DEI_EX_DisCenter" -> { showCenterDisplayDialog(true) }
            "DEI_IC_ListMode" -> { showListModeDialog(false) }
            "DEI_IC_AutoHide" -> { showAutoHideDialog(false) }
            "DEI_IC_DisLeft" -> { showLeftDisplayDialog(false) }
            "DEI_IC_DisCenter" -> { showCenterDisplayDialog(false) }

            "SCS_ST_DateShown" -> { showDateShownDialog() }
            "SCS_ST_ShowPercent" -> { showPercentDialog() }
            "SCS_CT_ShowOption" -> { showChartOptionDialog() }

            "DM_HP_Change" -> { RateFetcher.openDataChange(w) }
            "DM_GD_Backup" -> {
                // The branch does nothing without Google Play services or a network. Sign-in then
                // continues through ThemeDialogHandler with DelayedActionRunnable code 1; restore
                // uses 3, and long presses use 0 and 2.
                val h = DelayedActionRunnable(this, 1)
                if (w != null && ActivityNavigator.isPlayServicesAvailable(w) && ActivityNavigator.isNetworkAvailable(w)) {
                    ActivityNavigator.signIn(w, true, ThemeDialogHandler(w, h, 0))
                }
            }
            "DM_GD_Restore" -> {
                // Same checks as backup; the ThemeDialogHandler mode is 1 instead of 0.
                val h = DelayedActionRunnable(this, 3)
                if (w != null && ActivityNavigator.isPlayServicesAvailable(w) && ActivityNavigator.isNetworkAvailable(w)) {
                    ActivityNavigator.signIn(w, true, ThemeDialogHandler(w, h, 1))
                }
            }
            "DM_GD_Auto" -> {
                // Auto backup continues after sign-in through a PickerResultDispatcher wrapping
                // FragmentHolder(this, 1).
                val c = FragmentHolder(this, 1)
                if (w != null && ActivityNavigator.isPlayServicesAvailable(w) && ActivityNavigator.isNetworkAvailable(w)) {
                    ActivityNavigator.signIn(w, true, androidx.recyclerview.widget.PickerResultDispatcher(c, 0))
                }
            }
            "DM_SD_Backup" -> {
                // The dhb_bdb template has its [okbtn], [gdrive] and [restore] placeholders
                // replaced with the matching localized labels before being shown; OK runs
                // MenuActionHandler code 8.
                val ad = AppUtils.buildThemedSettings(w!!)
                ad.setTitleRes(R.string.dhb_tdb)
                val m = w.getString(R.string.dhb_bdb)
                                .replace("[okbtn]", w.getString(android.R.string.ok))
                                .replace("[gdrive]", w.getString(R.string.dhb_gdg))
                                .replace("[restore]", w.getString(R.string.dhb_gdr))
                ad.setMessage(m)
                ad.setPositiveButtonRes(android.R.string.ok, MenuActionHandler(this, 8))
                ad.setNegativeButtonRes(android.R.string.cancel, null)
                ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
            }
            "DM_SD_Email" -> {
                // Creates the FileTaskHelper shared on ActivityNavigator on first use.
                if (ActivityNavigator.fileTaskHelper == null) ActivityNavigator.fileTaskHelper = FileTaskHelper()
                if (w != null && ActivityNavigator.fileTaskHelper != null) {
                    // Proceeds only with an active network that has both the INTERNET and
                    // VALIDATED capabilities; a missing network or missing capabilities counts as
                    // not permitted.
                    val cm = w.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val nt = cm.activeNetwork
                    val caps = if (nt != null) cm.getNetworkCapabilities(nt) else null
                    val permitted = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    if (!permitted) {
                        var msg: String? = w.getString(R.string.ads_inn)
                        if (msg == null) msg = ""
                        if (msg.isNotEmpty()) {
                            val cm2 = System.currentTimeMillis()
                            // The toast is throttled through the shared ToastHelper.lastToastTime.
                            // With the last toast at 10000 ms, an attempt at 12000 fails 13000 <
                            // 12000 and is dropped, while one at 13500 shows and stores 13500.
                            if (ToastHelper.lastToastTime + 3000L < cm2) {
                                Toast.makeText(w, msg, Toast.LENGTH_SHORT).show()
                                ToastHelper.lastToastTime = cm2
                            }
                        }
                    }
                    if (permitted) {
                        val main = w as ActivitySPBook
                        // Opens the system document picker for openable application/octet-stream
                        // files; the result goes to the activity's activityLauncher2 callback.
                        val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        i.addCategory(Intent.CATEGORY_OPENABLE)
                        i.type = "application/octet-stream"
                        main.activityLauncher2.launch(i)
                    }
                }
            }
            "DM_SD_Restore" -> { ActivityNavigator.launchOpenDocument(w, true) }
        }
    }

    /**
     * Long presses act only on the two Drive rows, calling DriveMenuAction with codes 0 and 2
     * without the Play services and network checks of the tap path. Returning true for every key
     * marks every long press as consumed.
     */
    override fun onItemLongClicked(key: String): Boolean {
        val w = context3
        if (key == "DM_GD_Backup") {
            DriveMenuAction.startBackup(w, DelayedActionRunnable(this, 0))
        } else if (key == "DM_GD_Restore") {
            DriveMenuAction.startRestore(w, DelayedActionRunnable(this, 2))
        }
        return true
    }

    /**
     * Routes titles into ActivitySPBook's support action bar and enables up navigation, whose tap
     * returns as android.R.id.home to onOptionsItemSelected and then goBack. Under another
     * activity type, as? yields null and nothing changes.
     */
    override fun setTitle(title: CharSequence?) {
        val w = context3
        val bar = (w as? ActivitySPBook)?.supportActionBar
        bar?.setTitle(title)
        bar?.setDisplayHomeAsUpEnabled(true)
        bar?.setHomeButtonEnabled(true)
    }

    // --- Dialog helpers ---
    fun showDatabaseAutoCateDialog() {
        // The helpers below repeat the onItemClicked dialog shape. Here "AutoCateByDatabase"
        // defaults to true, the same default refreshPreferenceSummaries passes to setHidden for
        // UCT_Database.
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.put_dbc)
        val opts = getOptionLabels()
        val p = prefs
        var v = true
        if (p != null) try { v = p.getBoolean("AutoCateByDatabase", true) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 0))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showAutoCateInputDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.puc_atc)
        val opts = getOptionLabels()
        val p = prefs
        var v = false
        // "SPB_UIUX_AUTOCATEDLG" defaults to false, so without a stored value index 1 is
        // preselected.
        if (p != null) try { v = p.getBoolean("SPB_UIUX_AUTOCATEDLG", false) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 2))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showAutoCompleteDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.puc_act)
        val opts = getOptionLabels()
        val p = prefs
        var v = true
        if (p != null) try { v = p.getBoolean("AutoCompleteInput", true) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 3))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showAutoHideDialog(isExpense: Boolean) {
        // The dialog opens only while its row is checked, which refreshPreferenceSummaries sets
        // when that side's list mode is 0. With an expense list mode of "1", the tap does nothing.
        if (!isChecked(if (isExpense) "DEI_EX_AutoHide" else "DEI_IC_AutoHide")) return
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        var v = false
        val p = prefs
        // EntryListView key arrays use index 0 for expense and 1 for income; hiddenKeys, dscKeys,
        // dslKeys and lmdKeys all follow this.
        val keyIdx = if (isExpense) 0 else 1
        try { if (p != null) v = p.getBoolean(EntryListView.hiddenKeys[keyIdx], false) } catch (_: Exception) {}
        val idx = (if (v) 1 else 0) xor 1
        ad.setTitleRes(R.string.pei_hfd)
        // DetailChoiceListener's first argument is 0 here, 1 for the centre dialog, 2 for the left
        // dialog and 3 for list mode, with isExpense passed along, so one listener class serves
        // both sides.
        ad.setSingleChoiceItems(getOptionLabels(), idx, DetailChoiceListener(0, this, isExpense))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showAutoPriceDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.puc_apc)
        val opts = getOptionLabels()
        val p = prefs
        var v = false
        // "SPB_UIUX_AUTOPRICDLG" defaults to false, so index 1 is preselected until a value is
        // stored.
        if (p != null) try { v = p.getBoolean("SPB_UIUX_AUTOPRICDLG", false) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 4))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showAutoSubcateDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.puc_asc)
        val opts = getOptionLabels()
        val p = prefs
        var v = false
        // Same false default and mapping as the auto-price dialog, stored under
        // "SPB_UIUX_AUTOSUCADLG".
        if (p != null) try { v = p.getBoolean("SPB_UIUX_AUTOSUCADLG", false) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 5))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showChartOptionDialog() {
        // The stored "CHART_SHOW_OPTION" value is used directly as the index, defaulting to 0.
        val items = arrayOf(context3!!.getString(R.string.prs_aaa), context3!!.getString(R.string.prs_aab), context3!!.getString(R.string.prs_aac))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 0
        try {
            var s = "0"
            if (prefs != null) s = prefs!!.getString("CHART_SHOW_OPTION", "0") ?: "0"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.prs_aat)
        ad.setSingleChoiceItems(items, dw, PrefChoiceListener(this, 8))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showIncomeColorDialog() {
        val items = arrayOf(context3!!.getString(R.string.pds_tcr), context3!!.getString(R.string.pds_tcb), context3!!.getString(R.string.pds_tcg))
        val ad = AppUtils.createThemedDialog(context3!!)
        // loadIncMode is 1-based like loadExpMode, but it also takes the context.
        val idx = CurrencyFormat.loadIncMode(context3!!, prefs) - 1
        ad.setTitleRes(R.string.pds_tmi)
        ad.setSingleChoiceItems(items, idx, PrefChoiceListener(this, 10))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showCenterDisplayDialog(isExpense: Boolean) {
        // The expense and income lists differ only in their first label. isExpense picks the list,
        // and refreshPreferenceSummaries uses the same two arrays for the summaries.
        val wc = arrayOf(context3!!.getString(R.string.sef_dli), context3!!.getString(R.string.lan_memo))
        val wd = arrayOf(context3!!.getString(R.string.sef_eac), context3!!.getString(R.string.lan_memo))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 0
        val keyIdx = if (isExpense) 0 else 1
        val excluded = EntryListView.dscKeys[keyIdx]
        try {
            var s = "0"
            if (prefs != null) s = prefs!!.getString(excluded, "0") ?: "0"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.pei_wcs)
        ad.setSingleChoiceItems(if (isExpense) wc else wd, dw, DetailChoiceListener(1, this, isExpense))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showLeftDisplayDialog(isExpense: Boolean) {
        val items = arrayOf(context3!!.getString(R.string.pei_wsa), context3!!.getString(R.string.pei_wsb), context3!!.getString(R.string.pei_wsc))
        val ad = AppUtils.createThemedDialog(context3!!)
        val keyIdx = if (isExpense) 0 else 1
        val excluded = EntryListView.dslKeys[keyIdx]
        // The defaults differ per side, 2 for expense and 0 for income, matching the defaults in
        // refreshPreferenceSummaries.
        var dw = if (isExpense) 2 else 0
        try {
            var s = if (isExpense) "2" else "0"
            if (prefs != null) s = prefs!!.getString(excluded, if (isExpense) "2" else "0") ?: (if (isExpense) "2" else "0")
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.pei_wss)
        ad.setSingleChoiceItems(items, dw, DetailChoiceListener(2, this, isExpense))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showClickExpIncDialog() {
        val items = arrayOf(context3!!.getString(R.string.puc_crb), context3!!.getString(R.string.puc_crc), context3!!.getString(R.string.puc_crd))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 0
        try {
            var s = "0"
            // "SPOP_EX_CAT" is used directly as the index into three labels, defaulting to 0.
            if (prefs != null) s = prefs!!.getString("SPOP_EX_CAT", "0") ?: "0"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.puc_eie)
        ad.setSingleChoiceItems(items, dw, PrefChoiceListener(this, 12))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showFontSizeDialog() {
        val items = arrayOf(context3!!.getString(R.string.pds_tfa), context3!!.getString(R.string.pds_tfb), context3!!.getString(R.string.pds_tfc))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 0
        try {
            var s = "0"
            // "spb_ftsize" indexes the three size labels directly, defaulting to 0.
            if (prefs != null) s = prefs!!.getString("spb_ftsize", "0") ?: "0"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.pds_tfs)
        ad.setSingleChoiceItems(items, dw, PrefChoiceListener(this, 13))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showDateShownDialog() {
        val items = arrayOf(context3!!.getString(R.string.prs_ywa), context3!!.getString(R.string.prs_ywb))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 1
        try {
            var s = "1"
            // "periodhowshow" defaults to "1", the second label.
            if (prefs != null) s = prefs!!.getString("periodhowshow", "1") ?: "1"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.prs_yww)
        ad.setSingleChoiceItems(items, dw, PrefChoiceListener(this, 14))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showListModeDialog(isExpense: Boolean) {
        val items = arrayOf(context3!!.getString(R.string.pei_lma), context3!!.getString(R.string.pei_lmb))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 1
        val p = prefs
        val keyIdx = if (isExpense) 0 else 1
        val excluded = EntryListView.lmdKeys[keyIdx]
        try {
            var s = if (isExpense) "0" else "1"
            if (p != null) s = p.getString(excluded, s) ?: s
            dw = s.toInt()
        } catch (_: Exception) { dw = if (isExpense) 0 else 1 }
        ad.setTitleRes(R.string.pei_lmd)
        ad.setSingleChoiceItems(items, dw, DetailChoiceListener(3, this, isExpense))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showAtmDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.prn_zqb)
        val opts = getOptionLabels()
        var v = true
        val p = prefs
        // "noautoatm" defaults to true; refreshPreferenceSummaries passes the same value and
        // default to setHidden for AIP_ATM.
        if (p != null) try { v = p.getBoolean("noautoatm", true) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 15))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showCardDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        ad.setTitleRes(R.string.prn_zqd)
        val opts = getOptionLabels()
        var v = true
        val p = prefs
        // Same pattern as the ATM dialog, using "noautocardpayment" and listener code 16.
        if (p != null) try { v = p.getBoolean("noautocardpayment", true) } catch (_: Exception) {}
        ad.setSingleChoiceItems(opts, (if (v) 1 else 0) xor 1, PrefChoiceListener(this, 16))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun startBackgroundSync() {
        // Each call starts a new thread running DbTask with code 0; the companion's runDbTask uses
        // code 1 on the same pattern.
        Thread(DbTask(this, 0)).start()
    }

    fun showNotifyCateDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        val p = prefs
        var v = false
        // "SPOP_EX_NTC" defaults to false, so index 1 is preselected without a stored value.
        if (p != null) try { v = p.getBoolean("SPOP_EX_NTC", false) } catch (_: Exception) {}
        val idx = (if (v) 1 else 0) xor 1
        ad.setTitleRes(R.string.pei_cma)
        ad.setSingleChoiceItems(getOptionLabels(), idx, PrefChoiceListener(this, 17))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    fun showReportDialog() {
        val w = context3
        val c = AppUtils.buildThemeConfig(w!!)
        // Rows are added for the sources whose settings rows act (both rows always do); the
        // report row itself only acts while one of them is on.
        if (isChecked("AutoInput_Push")) {
            c.addRowFromResource("RP_PUSH", RowType.ITEM, "", 0, R.string.pre_zja)
        }
        if (isChecked("AutoInput_SMS")) {
            c.addRowFromResource("RP_SMS", RowType.ITEM, "", 0, R.string.pre_zjb)
        }
        val ad = AppUtils.createThemeConfig(w)
        ad.setTitleRes(R.string.pre_zjs)
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        // The rows built above and the dialog shell go to the config's showDialog together with
        // MenuActionHandler code 6.
        c.showDialog(ad, MenuActionHandler(this, 6))
    }

    fun showContactDialog() {
        val w = context3
        val c = AppUtils.buildThemeConfig(w!!)
        // The list holds an address row, a group row and three social-network rows, shown through
        // showDialog with MenuActionHandler code 7.
        c.addRow("EMAIL", RowType.ITEM, 0, "support@sampleapps.example")
        c.addRow("SNS", RowType.GROUP, 0, "Social media")
        c.addRow("FACEBOOK", RowType.ITEM, 0, "Facebook")
        c.addRow("INSTAGRAM", RowType.ITEM, 0, "Instagram")
        c.addRow("TWITTER", RowType.ITEM, 0, "Twitter")
        val ad = AppUtils.createThemeConfig(w)
        ad.setTitle("Sample Apps Co.")
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        c.showDialog(ad, MenuActionHandler(this, 7))
    }

    fun showClickStatsDialog() {
        val items = arrayOf(context3!!.getString(R.string.puc_cra), context3!!.getString(R.string.puc_crb))
        val ad = AppUtils.createThemedDialog(context3!!)
        var dw = 1
        try {
            var s = "1"
            // "SPOP_ST_CAT" defaults to "1", the second of two labels; puc_crb appears in both
            // this list and the expense/income click list.
            if (prefs != null) s = prefs!!.getString("SPOP_ST_CAT", "1") ?: "1"
            dw = s.toInt()
        } catch (_: Exception) {}
        ad.setTitleRes(R.string.puc_eis)
        ad.setSingleChoiceItems(items, dw, PrefChoiceListener(this, 22))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((context3 as ActivitySPBook).supportFragmentManager)
    }

    fun showPercentDialog() {
        val w = context3
        val ad = AppUtils.createThemedDialog(w!!)
        var v = true
        val p = prefs
        if (p != null) try { v = p.getBoolean("STATS_PERCENT_SHOW", true) } catch (_: Exception) {}
        val idx = (if (v) 1 else 0) xor 1
        ad.setTitleRes(R.string.prs_ppt)
        // Unlike the other boolean dialogs, the selection goes to a PrefSelectListener built from
        // this fragment alone.
        ad.setSingleChoiceItems(getOptionLabels(), idx, PrefSelectListener(this))
        ad.setNegativeButtonRes(android.R.string.cancel, null)
        ad.showWithManager((w as ActivitySPBook).supportFragmentManager)
    }

    /**
     * Recomputes every dynamic summary and row state from preferences, permissions and store data,
     * then calls refreshScreen. It is called from onViewCreated, from onResume on a permission
     * change and from togglePasswordSwitch. Most label indexes are reduced with % to the length of
     * their array.
     */
    fun refreshPreferenceSummaries() {
        val w = context3
        // Currency
        val currencies = w!!.resources.getStringArray(R.array.spb_curlist)
        val len = currencies.size
        val symbols = Array(len) { "" }
        val codes = Array(currencies.size) { "" }
        var curCode = ""
        try {
            for (i in 0 until currencies.size) {
                // Each spb_curlist entry is split on ':'. The first part is compared with
                // BudgetStore's current currency code, and the second part becomes the summary. An
                // entry with fewer parts throws before matching and leaves the summary empty.
                val p = AppUtils.splitToArray(currencies[i], ':', 3, false)
                symbols[i] = p[0].trim()
                codes[i] = p[1].trim()
            }
            for (i in 0 until len) {
                if (symbols[i] == BudgetStore.getInstance().currency.getCurrencyCode()) {
                    curCode = codes[i]
                    break
                }
            }
        } catch (_: Exception) {}
        setSummary("General_Currency", curCode)

        // The notification-listener check here repeats the substring test from the AutoInput_Push
        // click.
        val enabled = Settings.Secure.getString(w.contentResolver, "enabled_notification_listeners")
        val enabled2 = enabled != null && enabled.contains(w.packageName)
        setHidden("AutoInput_Push", enabled2)

        var smsEnabled = false
        // SMS input counts as on only when all four permissions are granted and
        // "SPB_FETU_SMSAUTOONSW" is true, its default.
        if (w.checkSelfPermission("android.permission.RECEIVE_SMS") == 0
            && w.checkSelfPermission("android.permission.RECEIVE_MMS") == 0
            && w.checkSelfPermission("android.permission.RECEIVE_WAP_PUSH") == 0
            && w.checkSelfPermission("android.permission.READ_SMS") == 0) {
            var v = true
            if (prefs != null) try { v = prefs!!.getBoolean("SPB_FETU_SMSAUTOONSW", true) } catch (_: Exception) { v = true }
            smsEnabled = v
        }
        setHidden("AutoInput_SMS", smsEnabled)

        // && binds tighter than ||, so this reads as (listener enabled) || smsEnabled; Report and
        // Prevent receive the same value.
        val reportEnabled = enabled != null && enabled.contains(w.packageName) || smsEnabled
        setChecked("AutoInput_Report", reportEnabled)
        val preventEnabled = enabled != null && enabled.contains(w.packageName) || smsEnabled
        setChecked("AutoInput_Prevent", preventEnabled)

        // One isPasswordSet result drives both password rows.
        val isPass = PasscodeFragment.isPasswordSet(w)
        setHidden("Pass_Switch", isPass)
        setChecked("Pass_Edit", isPass)

        val themeStrings = w.resources.getStringArray(R.array.spb_theme_string)
        // The % keeps the index inside the label array; with four labels, an index of 5 shows
        // label 1.
        val si = AppUtils.getThemeIndex(prefs) % themeStrings.size
        setSummary("DSG_Theme_Theme", themeStrings[si])

        val fontSizes = arrayOf(w.getString(R.string.pds_tfa), w.getString(R.string.pds_tfb), w.getString(R.string.pds_tfc))
        // The font-size preference is reduced % 3 to fit the three size labels.
        setSummary("DSG_FSize_FSize", fontSizes[AppUtils.getFontSizePref(prefs) % 3])

        val colors = arrayOf(w.getString(R.string.pds_tcr), w.getString(R.string.pds_tcb), w.getString(R.string.pds_tcg))
        // (mode - 1) % 3 maps modes 1 to 3 onto labels 0 to 2; a mode of 4 wraps to label 0.
        setSummary("DSG_FColor_Expense", colors[(CurrencyFormat.loadExpMode(prefs) - 1) % 3])
        setSummary("DSG_FColor_Income", colors[(CurrencyFormat.loadIncMode(w, prefs) - 1) % 3])

        var atmHidden = true
        if (prefs != null) try { atmHidden = prefs!!.getBoolean("noautoatm", true) } catch (_: Exception) {}
        setHidden("AIP_ATM", atmHidden)

        var cardHidden = true
        if (prefs != null) try { cardHidden = prefs!!.getBoolean("noautocardpayment", true) } catch (_: Exception) {}
        setHidden("AIP_Card", cardHidden)

        // AutoPrice takes its state from AppUtils.isAutoPricDialogEnabled, while the next two read
        // their booleans directly with default false.
        setHidden("UCC_Input_AutoPrice", AppUtils.isAutoPricDialogEnabled(prefs))
        var abDlg = false
        try { if (prefs != null) abDlg = prefs!!.getBoolean("SPB_UIUX_AUTOCATEDLG", false) } catch (_: Exception) {}
        setHidden("UCC_Input_AutoCate", abDlg)
        var asubDlg = false
        try { if (prefs != null) asubDlg = prefs!!.getBoolean("SPB_UIUX_AUTOSUCADLG", false) } catch (_: Exception) {}
        setHidden("UCC_Input_AutoSubcate", asubDlg)

        var cnt = 5
        try { if (prefs != null) cnt = (prefs!!.getString("SPB_UIUX_RECOMMCTCNT", "5") ?: "5").toInt() } catch (_: Exception) {}
        // The summary is the stored count as text, "5" by default.
        setSummary("UCC_Input_RCCount", cnt.toString())

        val catStrings = arrayOf(w.getString(R.string.puc_crb), w.getString(R.string.puc_crc), w.getString(R.string.puc_crd))
        // "SPOP_EX_CAT" is taken % 3 and "SPOP_ST_CAT" % 2; parse failures give 0 and 1, the same
        // defaults as their dialogs.
        val catMode = try { if (prefs != null) (prefs!!.getString("SPOP_EX_CAT", "0") ?: "0").toInt() % 3 else 0 } catch (_: Exception) { 0 }
        setSummary("UCC_Click_ExpInc", catStrings[catMode])

        val statsStrings = arrayOf(w.getString(R.string.puc_cra), w.getString(R.string.puc_crb))
        val statsMode = try { if (prefs != null) (prefs!!.getString("SPOP_ST_CAT", "1") ?: "1").toInt() % 2 else 1 } catch (_: Exception) { 1 }
        setSummary("UCC_Click_Stats", statsStrings[statsMode])

        var acHidden = true
        if (prefs != null) try { acHidden = prefs!!.getBoolean("AutoCompleteInput", true) } catch (_: Exception) {}
        // Autocomplete and the three auto-category rows all default to true for setHidden,
        // matching their dialogs' defaults.
        setHidden("UCC_Fast_AutoComplete", acHidden)

        var caHidden = true
        if (prefs != null) try { caHidden = prefs!!.getBoolean("AutoCateByKeyword", true) } catch (_: Exception) {}
        setHidden("UCT_CustomKeyword", caHidden)

        var paHidden = true
        if (prefs != null) try { paHidden = prefs!!.getBoolean("AutoCateByPrev_EX", true) } catch (_: Exception) {}
        setHidden("UCT_PrevData", paHidden)

        var daHidden = true
        if (prefs != null) try { daHidden = prefs!!.getBoolean("AutoCateByDatabase", true) } catch (_: Exception) {}
        setHidden("UCT_Database", daHidden)

        val startDateFormat = w.getString(R.string.pps_hss)
        var startDate = 1
        // The default "001" parses to 1, so the summary reads pps_hss with "%d" replaced by 1.
        try { if (prefs != null) startDate = (prefs!!.getString("monthstartday", "001") ?: "001").toInt() } catch (_: Exception) { startDate = 1 }
        setSummary("UCP_StartDate", startDateFormat.replace("%d", startDate.toString()))

        val dayNames = Array(7) { "" }
        // Takes the same 1 to 7 slice as the StartDay dialog, and the stored first day is shown at
        // index day - 1.
        System.arraycopy(AppUtils.getWeekdayNames("EEEE", AppUtils.getLocale(w)), 1, dayNames, 0, 7)
        setSummary("UCP_StartDay", dayNames[AppUtils.getFirstDayOfWeek2(prefs) - 1])

        val defModeStr = arrayOf(w.getString(R.string.pei_fva), w.getString(R.string.pei_fvb))
        val defMode = try {
            // maxOf(0, n - 1) % 2 gives "1" → 0, "2" → 1 and "0" → 0.
            if (prefs != null) maxOf(0, (prefs!!.getString("DEFMODE_EX", "1") ?: "1").toInt() - 1) % 2 else 0
        } catch (_: Exception) { 0 }
        setSummary("DEI_CO_DefaultMode", defModeStr[defMode])

        var ncHidden = false
        if (prefs != null) try { ncHidden = prefs!!.getBoolean("SPOP_EX_NTC", false) } catch (_: Exception) { ncHidden = false }
        // "SPOP_EX_NTC" defaults to false, as in showNotifyCateDialog.
        setHidden("DEI_CO_NotifyCate", ncHidden)

        var clWeekHidden = true
        if (prefs != null) try { clWeekHidden = prefs!!.getBoolean("CalendarStatsWeek", true) } catch (_: Exception) {}
        setHidden("DEI_CO_CL_Week", clWeekHidden)
        var clDayHidden = true
        if (prefs != null) try { clDayHidden = prefs!!.getBoolean("CalendarStatsDayOfWeek", true) } catch (_: Exception) {}
        setHidden("DEI_CO_CL_Day", clDayHidden)

        val listModes = arrayOf(w.getString(R.string.pei_lma), w.getString(R.string.pei_lmb))
        // Unparsable values fall back to list mode 0 for expense and 1 for income.
        val listModeEx = AppUtils.parseIntOrDefault(0, AppUtils.getStringPref(prefs, EntryListView.lmdKeys[0], "0"))
        val listModeIn = AppUtils.parseIntOrDefault(1, AppUtils.getStringPref(prefs, EntryListView.lmdKeys[1], "1"))
        setSummary("DEI_EX_ListMode", listModes[listModeEx % 2])
        setSummary("DEI_IC_ListMode", listModes[listModeIn % 2])

        // Auto-hide is set hidden only when list mode is 0 and the stored hidden flag is true. The
        // rows are checked whenever list mode is 0, which gates showAutoHideDialog.
        setHidden("DEI_EX_AutoHide", listModeEx == 0 && (if (prefs != null) try { prefs!!.getBoolean(EntryListView.hiddenKeys[0], false) } catch (_: Exception) { false } else false))
        setHidden("DEI_IC_AutoHide", listModeIn == 0 && (if (prefs != null) try { prefs!!.getBoolean(EntryListView.hiddenKeys[1], false) } catch (_: Exception) { false } else false))
        setChecked("DEI_EX_AutoHide", listModeEx == 0)
        setChecked("DEI_IC_AutoHide", listModeIn == 0)

        val leftStrings = arrayOf(w.getString(R.string.pei_wsa), w.getString(R.string.pei_wsb), w.getString(R.string.pei_wsc))
        // The left-display defaults are 2 for expense and 0 for income, the same as in
        // showLeftDisplayDialog.
        setSummary("DEI_EX_DisLeft", leftStrings[AppUtils.parseIntOrDefault(2, AppUtils.getStringPref(prefs, EntryListView.dslKeys[0], "2")) % 3])
        setSummary("DEI_IC_DisLeft", leftStrings[AppUtils.parseIntOrDefault(0, AppUtils.getStringPref(prefs, EntryListView.dslKeys[1], "0")) % 3])

        val centerStrings = arrayOf(w.getString(R.string.sef_dli), w.getString(R.string.lan_memo))
        val centerExStrings = arrayOf(w.getString(R.string.sef_eac), w.getString(R.string.lan_memo))
        // centerStrings goes to expense and centerExStrings to income, matching the lists
        // showCenterDisplayDialog picks by isExpense.
        setSummary("DEI_EX_DisCenter", centerStrings[AppUtils.parseIntOrDefault(0, AppUtils.getStringPref(prefs, EntryListView.dscKeys[0], "0")) % 2])
        setSummary("DEI_IC_DisCenter", centerExStrings[AppUtils.parseIntOrDefault(0, AppUtils.getStringPref(prefs, EntryListView.dscKeys[1], "0")) % 2])

        val showDateStrings = arrayOf(w.getString(R.string.prs_ywa), w.getString(R.string.prs_ywb))
        var showDate = 1
        try {
            var periodStr = "1"
            if (prefs != null) try { periodStr = prefs!!.getString("periodhowshow", "1") ?: periodStr } catch (_: Exception) {}
            showDate = periodStr.toInt()
        } catch (_: Exception) {}
        // "periodhowshow" defaults to 1, the second label; % 2 keeps larger values in range.
        setSummary("SCS_ST_DateShown", showDateStrings[showDate % 2])

        var showPct = true
        if (prefs != null) try { showPct = prefs!!.getBoolean("STATS_PERCENT_SHOW", true) } catch (_: Exception) {}
        // "STATS_PERCENT_SHOW" defaults to true, as in showPercentDialog.
        setHidden("SCS_ST_ShowPercent", showPct)

        val chartStrings = arrayOf(w.getString(R.string.prs_aaa), w.getString(R.string.prs_aab), w.getString(R.string.prs_aac))
        val chartShow = try {
            if (prefs != null) (prefs!!.getString("CHART_SHOW_OPTION", "0") ?: "0").toInt() else 0
        } catch (_: Exception) { 0 }
        // "CHART_SHOW_OPTION" is reduced % 3 to fit its three labels.
        setSummary("SCS_CT_ShowOption", chartStrings[chartShow % 3])

        val t = AppUtils.getAutoBackupCycle(prefs, true)
        var cycleIdx = 0
        // Only cycles 0, 1 and 7 are recognized: 7 shows dhb_bpc, and an unrecognized value such
        // as 3 shows dhb_bpa, like 0.
        if (t == 0 || t == 1 || t == 7) cycleIdx = t
        setSummary("DM_GD_Auto", w.getString(
            if (cycleIdx == 0) R.string.dhb_bpa else if (cycleIdx == 1) R.string.dhb_bpb else R.string.dhb_bpc
        ))

        // Runs after all the setSummary, setHidden and setChecked calls above.
        refreshScreen()
    }

    fun togglePasswordSwitch() {
        val w = context3
        if (PasscodeFragment.isPasswordSet(w)) {
            // When a passcode exists, this clears "ispassword" and removes "EncryptMainPass".
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, and then summaries are rebuilt.
            val p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(w!!)
            p?.edit()?.putBoolean("ispassword", false)?.remove("EncryptMainPass")?.apply()
            refreshPreferenceSummaries()
        } else {
            // Without a passcode, opens the PasscodeFragment in mode 2 through the same guarded
            // transaction as Pass_Edit.
            val args = Bundle()
            args.putInt("PassMode", 2)
            val spBook = w as ActivitySPBook
            val passFragment = PasscodeFragment()
            val existing = spBook.supportFragmentManager.findFragmentByTag("PasswordFragment")
            if (existing == null || !existing.isAdded) {
                passFragment.arguments = args
                val transaction = spBook.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.ContentLayout, passFragment, "PasswordFragment")
                transaction.addToBackStack(null)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    companion object {
        const val NONE = 0

        @JvmStatic
        fun runDbTask(fragment: SettingsFragment) {
            (Thread(DbTask(fragment, 1))).start()
        }
    }
}
