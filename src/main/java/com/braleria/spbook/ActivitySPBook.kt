/*
 * Hosts the app's main screen and drives its lifecycle. onCreate applies the saved theme, records
 * first-run and upgrade launches, requests ad consent and fetches remote config. The hardware back
 * key is routed through whichever tagged fragment is visible, in a fixed priority order, before it
 * falls through to a two-step exit. onPause writes a dated automatic database backup on a worker
 * thread, prunes older copies and pauses ads; onResume refreshes purchases and the banner and may
 * reopen a pending start section. Timestamps such as createTime, lastPauseTime, lastActiveTime and
 * lastExitPromptTime are set in one callback and compared in another. startFragmentId is filled
 * from the launch intent and used once by openStartFragment.
 */
package com.braleria.spbook

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.emoji2.text.JobDispatcher
import androidx.fragment.app.FragmentManager

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import androidx.preference.PreferenceManager
import androidx.core.content.pm.PackageInfoCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.revenuecat.purchases.ListenerConversionsKt

import androidx.appcompat.app.AppCompatActivity

import app.view.ViewUtils2

import com.google.android.gms.tasks.OnFailureListener

import topics.SmsHelper

import java.io.File
import java.lang.System.currentTimeMillis
import java.util.ArrayList
import java.util.Calendar

import app.ui.AppUtils
import app.ui.AdBannerManager
import app.ui.ActivityResultHandler
import app.ui.ActivityResumeTask
import app.ui.AdLoadAction
import app.ui.AppInfoFragment
import app.ui.AutoCateKeywordFragment
import app.ui.BackupTask2
import app.ui.BalanceDataFragment
import app.ui.BalanceFragment
import app.ui.BeforePushFragment
import app.ui.BeforeSmsFragment
import app.ui.BudgetStore
import app.ui.CalculatorFragment
import app.ui.CallbackDispatcher
import app.ui.ConsentCallback
import app.ui.CategoryBatchFragment
import app.ui.CategoryEditFragment
import app.ui.ContentFragment
import app.ui.CardEditFragment
import app.ui.CurrencySettingsFragment
import app.ui.SearchFragment
import app.ui.ContextHolder
import app.ui.DelayedTask
import app.ui.DriveFolderTask
import app.ui.StringConsumer
import app.ui.ActivityNavigator
import app.ui.ExpenseRecorder
import app.ui.FileOnlyFilter
import app.ui.GroupEditFragment
import app.ui.MainMenuHandler
import app.ui.MenuFragment
import app.ui.MiscActionHandler
import app.ui.NativeAdCache
import app.ui.AdConfig2
import app.ui.PasscodeFragment
import app.ui.PatternFragment
import app.ui.PremiumManager
import app.ui.PurchaseErrorCallback
import app.ui.PurchaseRestoreCallback
import app.ui.PushOnFragment
import app.ui.SettingsFragment
import app.ui.StartupAction
import app.ui.SwitchRunnable
import app.ui.TaskCallbackHandler
import app.ui.ThemeSwitchHandler
import app.ui.ToastHelper

/**
 * Fragments are found by string tag everywhere here, so the back handler and the passcode check
 * depend on the tags that each transaction uses.
 */
class ActivitySPBook : AppCompatActivity() {

    /**
     * Static state shared by every instance in the process; it outlives a single activity.
     */
    companion object {
        /**
         * onCreate resets this to 0. The back handler treats a value less than 60000 ms old as a
         * recent exit and calls finishAffinity on the next exit press.
         */
        @JvmField var lastExitTime = 0L
        /**
         * Published in onResume and cleared in onPause when the activity is finishing, so it is
         * null whenever no instance is active.
         */
        @JvmField var fragmentManager: FragmentManager? = null
        /**
         * Shows a themed dialog that cannot be cancelled. Only the positive button has an action,
         * StartupAction with code 2; the negative button passes a null listener and just closes.
         * It goes through the activity's support fragment manager, so the activity must be able to
         * commit fragments when this is called.
         */
        @JvmStatic fun showHelpDialog(activity: ActivitySPBook) {
            val cs = AppUtils.buildThemedSettings(activity)
            cs.setCancelableOptions(false, false)
            cs.setTitleRes(R.string.hlp_fht)
            cs.setMessageRes(R.string.prh_aga)
            cs.setPositiveButtonRes(R.string.prh_agb, StartupAction(activity, 2))
            cs.setNegativeButtonRes(R.string.prh_agc, null)
            cs.showWithManager(activity.supportFragmentManager)
        }
    }

    /**
     * Created lazily by getAdController. Its AdMob view is destroyed in onDestroy when the
     * activity is finishing.
     */
    @JvmField var adController: AdBannerManager? = null
    /**
     * Default shared preferences, assigned in onCreate; reads use safe calls because the field is
     * nullable.
     */
    var prefs: SharedPreferences? = null
    /**
     * requestConsentInfo clears this only when it is called with loadAd true.
     */
    var consentShown = false
    /**
     * onResume stamps this when it asks for customer purchase info, and isIntervalElapsed(…, 3)
     * against it gates the next request.
     */
    var lastConfigFetchTime = 0L
    /**
     * A second back press within 2000 ms of this stamp takes the exit path instead of showing the
     * hint again.
     */
    var lastExitPromptTime = 0L
    /**
     * Set in onPause; openStartFragment asks for the passcode again once more than 20000 ms have
     * passed since this time.
     */
    var lastPauseTime = 0L
    /**
     * A back press that no fragment handles is ignored within 1500 ms of this time.
     */
    var createTime = 0L
    /**
     * Stamped on create and on pause. onResume refetches remote config once isIntervalElapsed
     * reports 30 has passed since this value.
     */
    var lastActiveTime = 0L
    /**
     * Section requested by the launch intent. 0 means nothing is pending, and openStartFragment
     * resets it to 0 once it has been used.
     */
    @JvmField var startFragmentId = 0
    var themeId = 0
    /**
     * onCreate clears this; when it is true, onResume calls openStartFragment with SMS processing
     * enabled.
     */
    @JvmField var pendingStartFragment = false
    /**
     * Selects which StartupAction and ActivityResumeTask codes fetchRemoteConfig passes: 0 when
     * true, 1 when false.
     */
    var remoteConfigEnabled = false
    /**
     * Re-entry guard for fetchRemoteConfig. If a fetch is still running when the activity pauses
     * with remote config enabled, onPause marks backupPending.
     */
    var remoteConfigFetching = false
    var backupPending = false
    /**
     * While this is false, onResume fetches remote config regardless of the elapsed interval.
     */
    var configFetched = false

    /**
     * Returns the cached manager, creating and storing one on first use so every caller shares the
     * same instance.
     */
    fun getAdController(): AdBannerManager = adController ?: AdBannerManager(this).also { adController = it }

    /**
     * Launchers are registered as field initializers because registerForActivityResult must run
     * before the activity reaches STARTED. Each launcher passes a distinct index, 0 to 7, so a
     * single handler class can tell which launch a result belongs to.
     */
    val activityLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
    val activityLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    val activityLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 2))
    val activityLauncher4: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 3))
    val activityLauncher5: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 4))
    val activityLauncher6: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 5))
    val activityLauncher7: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 6))
    val activityLauncher8: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 7))

    override fun onCreate(savedInstanceState: Bundle?) {
        // Finishes this instance when it is not the task root and was started by a launcher MAIN
        // intent. Tapping the icon then brings back the existing task instead of stacking a second
        // copy on top of it.
        super.onCreate(savedInstanceState); if (!isTaskRoot && intent.hasCategory(
                Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            finish(); return
        }
        // Unless the resource flag fixes it, orientation is left unspecified, overriding any
        // orientation requested elsewhere.
        if (!resources.getBoolean(R.bool.fix_orientation)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The theme is stored as a string preference, and a non-numeric value falls back to 1.
        // setTheme must run before setContentView so the layout inflates with that theme.
        try {themeId = prefs?.getString("spb_theme", "1")?.toInt() ?: 1} catch (_: Exception) {themeId = 1}; setTheme(AppUtils.getThemeStyle(themeId)); setContentView(R.layout.activity_spbook)
        // Passing false leaves consentShown untouched.
        requestConsentInfo(false)
        // Themes 3, 5 and 13 pass true as the last toolbar argument; every other theme passes
        // false.
        AppUtils.setupToolbar(this, R.id.ToolbarLayout, themeId, themeId == 3 || themeId == 5 || themeId == 13)
        setSupportActionBar(findViewById<Toolbar>(R.id.ToolbarLayout))
        val window = this.window
        // The decor view is set up only on API 26 or later and only when a window exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && window != null) ViewUtils2.setupDecorView(window.decorView)

        PremiumManager.INSTANCE.updateAdLayout(this, AppUtils.getBaseColor(themeId))
        // lastExitTime lives in the companion and survives in the process, so it is reset here;
        // otherwise a value left by a previous instance could make the first exit press close the
        // task at once.
        createTime = currentTimeMillis(); lastActiveTime = currentTimeMillis(); lastExitTime = 0L
        // A non-null saved state means the activity is being recreated, so fragments are restored
        // with true.
        if (savedInstanceState != null) AppUtils.restoreFragments(this, true)
        // A missing extra reads as -1 and becomes section 1. A present extra restores fragments
        // with false and is kept as it is. For example, a plain launcher start sets
        // startFragmentId to 1.
        var startSection = (intent?.getIntExtra("com.braleria.spbook.startfragment", -1) ?: -1)
        if (startSection != -1) {AppUtils.restoreFragments(this, false)} else {startSection = 1}; startFragmentId = startSection; pendingStartFragment = false
        val cFragT = supportFragmentManager.findFragmentByTag("ContentFragment") as? ContentFragment
        val runS = AISMS.smsTimer
        SmsHelper.cancelTimer()
        // JobDispatcher job 4 runs on a new thread, and onCreate does not wait for it.
        val appC = baseContext; Thread(JobDispatcher(4, cFragT, this, appC)).start()
        val appState = ApplicationSPBook.initState
        val firstRunTask = ActivityResumeTask(this, 3)
        val updateTask = ActivityResumeTask(this, 4)
        val execPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = execPrefs.edit()
        val pm = packageManager
        var info: PackageInfo? = null
        // API 33 and later require the PackageInfoFlags overload; older releases use the int-flags
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (pm != null) info = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else if (pm != null) {
            info = pm.getPackageInfo(packageName, 0)
        }
        // If package info could not be read, the version code is taken as 1.
        val versionCode = if (info == null) 1L else PackageInfoCompat.getLongVersionCode(info)
        // The stored value is a string, parsed with 0L passed as the fallback.
        val lastVersion = AppUtils.parseLongOr(0L, AppUtils.readPrefString(execPrefs, "App_Version_Last", ""))
        val now = currentTimeMillis()
        // First launch and version upgrade each run their own startup task
        if (AppUtils.parseLongOr(0L, AppUtils.readPrefString(execPrefs, "App_Execute_First", "")) == 0L) {
            // Storing the first-run stamp makes this branch run once only, as long as the stamp
            // parses to a nonzero value.
            editor.putString("App_Execute_First", now.toString())
            firstRunTask()
        } else if (lastVersion != 0L && versionCode > lastVersion) {
            // Runs only when a previous version was recorded and the installed code is greater.
            // For example, stored 41 and installed 42 runs the task, while an equal or lower code
            // skips it.
            updateTask()
        }
        // Written after the comparison above. Saving the new version before reading it would make
        // every upgrade look like an unchanged version.
        editor.putString("App_Execute_Last", now.toString())
            .putString("App_Version_Last", versionCode.toString()).apply()
        fetchRemoteConfig()
    }

    /**
     * Ad resources are released only when the activity is really finishing, not when it is
     * recreated after a configuration change.
     */
    override fun onDestroy() {
        if (isFinishing) {
            val ad = getAdController()
            ad.admobView?.let { it.destroy(); ad.admobView = null; ad.admobShown = false }
            AppUtils.initialized = false
            InneractiveAdManager.destroy()
        }
        super.onDestroy()
    }

    @Suppress("deprecation", "DEPRECATION")
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                val tbar = this.findViewById<Toolbar>(R.id.ToolbarLayout)
                // Toggles the toolbar overflow menu and consumes the key.
                tbar?.let { if (tbar.isOverflowMenuShowing) tbar.hideOverflowMenu() else tbar.showOverflowMenu() }; return true
            }
            // Looks up every tagged fragment once. The first visible one in the order below gets
            // its own back step, and only if none matches does the exit logic run.
            KeyEvent.KEYCODE_BACK -> {
                val createTime = this.createTime
                val menF = supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment
                val cFrag = supportFragmentManager.findFragmentByTag("ContentFragment") as? ContentFragment
                val setT = supportFragmentManager.findFragmentByTag("PrefFragment") as? SettingsFragment
                val setF = supportFragmentManager.findFragmentByTag("PrefPushOnFragment") as? PushOnFragment
                val setCur = supportFragmentManager.findFragmentByTag("PrefCurrencyFragment") as? CurrencySettingsFragment
                val setAuto = supportFragmentManager.findFragmentByTag("PrefAutoCateKeywordFragment") as? AutoCateKeywordFragment
                val sfrag = supportFragmentManager.findFragmentByTag("BeforeSMSFragment") as? BeforeSmsFragment
                val pfrag = supportFragmentManager.findFragmentByTag("BeforePushFragment") as? BeforePushFragment
                val efragC = supportFragmentManager.findFragmentByTag("CategoryEditFragment") as? CategoryEditFragment
                val efragP = supportFragmentManager.findFragmentByTag("CardEditFragment") as? CardEditFragment
                val efragG = supportFragmentManager.findFragmentByTag("GroupEditFragment") as? GroupEditFragment
                val efragB = supportFragmentManager.findFragmentByTag("CateBatchFragment") as? CategoryBatchFragment
                val schT = supportFragmentManager.findFragmentByTag("SearchFragment") as? SearchFragment
                val bdFragAdd = supportFragmentManager.findFragmentByTag("BalanceFragment") as? BalanceFragment
                val bdFragView = supportFragmentManager.findFragmentByTag("BalanceDataFragment") as? BalanceDataFragment
                val calFrag = supportFragmentManager.findFragmentByTag("CalculatorFragment") as? CalculatorFragment
                val ptnFrag = supportFragmentManager.findFragmentByTag("PatternFragment") as? PatternFragment
                val oslFrag = supportFragmentManager.findFragmentByTag("OSLFragment") as? ContextHolder
                val nformView = supportFragmentManager.findFragmentByTag("AppInfoFragment") as? AppInfoFragment
                val nformPas = supportFragmentManager.findFragmentByTag("PasswordFragment") as? PasscodeFragment
                // If there is no menu fragment, this press only recreates it in MenuLayout.
                // commitAllowingStateLoss avoids an exception when the state has already been
                // saved.
                if (menF == null) {
                    val ft = supportFragmentManager
                    val transaction = ft.beginTransaction()
                    transaction.replace(R.id.MenuLayout, MenuFragment(), "MenuFragment")
                    transaction.commitAllowingStateLoss()
                } else {
                    val drawer = menF.drawerLayout
                    val navView = menF.navigationView
                    // An open drawer is closed first, and that consumes the press.
                    if (drawer != null && navView != null && drawer.isDrawerOpen(navView)) {menF.closeMenu(); return false}
                    if (cFrag != null && cFrag.isVisible) {
                        val currentTab = cFrag.getCurrentTab()
                        var defModeStr = "1"
                        // The default mode is a string preference; a missing or non-numeric value
                        // falls back to 1.
                        try {cFrag.prefs?.getString("DEFMODE_EX", "1")?.let { defModeStr = it }} catch (_: Exception) {}
                        val intValue = try {defModeStr.toInt()} catch (_: Exception) {1}
                        // On tabs 1 and 2, a mode that differs from the default is flipped with
                        // mode % 2 + 1, which maps 1 to 2 and 2 to 1. For example, default 1 and
                        // current 2 gives 2 % 2 + 1 = 1, so back restores the default and reloads
                        // the page.
                        when (currentTab) {
                            1 -> {
                                if (intValue != BudgetStore.getInstance().getExpenseMode(this)) {
                                    val daily = cFrag.getDailyPage(); val mode = BudgetStore.getInstance().getExpenseMode(this) % 2 + 1
                                    BudgetStore.getInstance().expenseMode = mode; daily.reloadData(); return false
                                }
                            }

                            2 -> {
                                if (intValue != BudgetStore.getInstance().getIncomeMode(this)) {
                                    val monthly = cFrag.getMonthlyPage(); val mode = BudgetStore.getInstance().getIncomeMode(this) % 2 + 1
                                    BudgetStore.getInstance().incomeMode = mode; monthly.reloadData(); return false
                                }
                            }

                            // On the chart tab, back first clears a selection. Kinds 1, 3 and 5
                            // use the chart view, where 0 means nothing is selected; kinds 2 and 4
                            // use the legend, where -1 means nothing is selected.
                            5 -> {
                                val chart = cFrag.getChartPage()
                                when (chart.kind) {
                                    1, 3, 5 -> {
                                        chart.chartView?.let { if (it.selectedIndex != 0) {it.reset(); it.invalidate(); return false} }
                                    }

                                    2, 4 -> {
                                        chart.legendView?.let { if (it.selectedIndex != -1) {it.selectedIndex = -1; it.invalidate(); return false} }
                                    }
                                }
                            }
                        }
                    }
                    // Screens with their own back step (goBack, navigateBack, closeCalc,
                    // showAdAndBack) get that step; the rest simply pop the back stack.
                    if (setT != null && setT.isVisible) setT.goBack()
                    else if (setF != null && setF.isVisible) supportFragmentManager.popBackStack()
                    else if (setCur != null && setCur.isVisible) setCur.goBack()
                    else if (setAuto != null && setAuto.isVisible) supportFragmentManager.popBackStack()
                    else if (sfrag != null && sfrag.isVisible) sfrag.navigateBack()
                    else if (pfrag != null && pfrag.isVisible) pfrag.navigateBack()
                    else if (efragC != null && efragC.isVisible) {
                        // A nonzero categoryId is cleared and the list reloaded, so only a press
                        // with categoryId at 0 leaves the editor.
                        if (efragC.categoryId == 0L) supportFragmentManager.popBackStack()
                        else {efragC.categoryId = 0L; efragC.reloadCategories()}
                    } else if (efragP != null && efragP.isVisible) supportFragmentManager.popBackStack()
                    else if (efragG != null && efragG.isVisible) supportFragmentManager.popBackStack()
                    else if (efragB != null && efragB.isVisible) efragB.goBack()
                    else if (schT != null && schT.isVisible) schT.showAdAndBack()
                    else if (bdFragAdd != null && bdFragAdd.isVisible) supportFragmentManager.popBackStack()
                    else if (bdFragView != null && bdFragView.isVisible) supportFragmentManager.popBackStack()
                    else if (calFrag != null && calFrag.isVisible) calFrag.closeCalc()
                    else if (ptnFrag != null && ptnFrag.isVisible) supportFragmentManager.popBackStack()
                    else if (oslFrag != null && oslFrag.isVisible) {
                        supportFragmentManager.popBackStack()
                    } else if (nformView != null && nformView.isVisible) {
                        supportFragmentManager.popBackStack()
                    } else if (currentTimeMillis() - createTime < 1500) return false
                    else if (nformPas != null && nformPas.isVisible) nformPas.goBack()
                    else {
                        // Reached only when no listed fragment handled the press, more than 1500
                        // ms have passed since creation, and no passcode screen is visible.
                        val now = currentTimeMillis()
                        // Takes the exit path when this press follows the hint within 2000 ms, or
                        // when lastExitTime is less than 60000 ms old. For example, a hint at t
                        // and a press at t + 1500 exits.
                        if (now - lastExitPromptTime < 2000 || now - lastExitTime < 60000) {
                            // A recent exit closes every activity in the task at once.
                            if (now - lastExitTime < 60000) finishAffinity()
                            else {
                                val p = prefs; val menuHandler = MainMenuHandler(this)
                                // Once SPB_WOULDYOU_CONTROL is true, exits go straight through
                                // exitWithAd; the dialog below appears only while the flag is
                                // unset.
                                val asked = p != null && try {p.getBoolean("SPB_WOULDYOU_CONTROL", false)} catch (_: Exception) {false}
                                if (asked) {
                                    AppUtils.exitWithAd(this); return false
                                }
                                val cs = AppUtils.buildThemedSettings(this)
                                cs.setCancelableOptions(false, false)
                                // The flag is saved before the dialog is shown, so the dialog is
                                // not offered again on later exits.
                                p?.edit()?.putBoolean("SPB_WOULDYOU_CONTROL", true)?.apply()
                                cs.setTitleRes(R.string.pre_ubt)
                                cs.setMessageRes(R.string.hlp_uct)
                                // OK runs MiscActionHandler with code 9, and cancel runs
                                // AdLoadAction with code 0.
                                cs.setPositiveButtonRes(android.R.string.ok, MiscActionHandler(this, 9))
                                cs.setNegativeButtonRes(android.R.string.cancel, AdLoadAction(menuHandler, 0))
                                cs.showWithManager(supportFragmentManager)
                            }
                        } else {
                            // First press: show the exit hint (skipped if the string is empty) and
                            // start the 2000 ms window.
                            val fmsg = this.getString(R.string.app_exit)
                            if (fmsg.isNotEmpty()) {
                                val toastTime = currentTimeMillis()
                                // Throttle the exit hint to one toast every three seconds
                                if (ToastHelper.lastToastTime + 3000L < toastTime) {
                                    // For example, a toast shown at 10000 ms blocks further hints
                                    // until after 13000 ms.
                                    Toast.makeText(this, fmsg, Toast.LENGTH_SHORT).show()
                                    ToastHelper.lastToastTime = toastTime
                                }
                            }
                            // This stamp opens the two-second window checked above; fragments are
                            // restored with false.
                            lastExitPromptTime = now; AppUtils.restoreFragments(this, false)
                        }
                    }
                }
                // Every back path returns false without calling super.onKeyUp, so the superclass
                // never handles the back key here.
                return false
            }
        }
        // Keys other than menu and back keep the default handling.
        return super.onKeyUp(keyCode, event)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val menuHandler = MainMenuHandler(this)
        if (requestCode == 0) {
            val smsIdx = permissions.indexOfFirst { it == "android.permission.RECEIVE_SMS" }
            if (smsIdx != -1) {
                // grantResults is indexed in step with permissions. An interrupted request
                // delivers empty arrays, so the index is -1 and nothing runs.
                val grantResult = grantResults[smsIdx]
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    menuHandler.handleNotificationChoice(0)
                } else {
                    // An SMS denial is also remembered in preferences before the help choice is
                    // shown.
                    PreferenceManager.getDefaultSharedPreferences(this.applicationContext).edit().putBoolean("pref_permission_sms_denied", true).apply()
                    menuHandler.handleHelpChoice(0)
                }
            }
        } else if (requestCode == 1) {
            val smsIdx = permissions.indexOfFirst { it == "android.permission.POST_NOTIFICATIONS" }
            if (smsIdx != -1) {
                val grantResult = grantResults[smsIdx]
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    menuHandler.handleNotificationChoice(1)
                } else menuHandler.handleHelpChoice(1)
            }
        }
    }

    @Suppress("UNUSED_VARIABLE")
    override fun onResume() {
        super.onResume()
        // Refetches once the interval since the last activity has passed, or when config has never
        // been fetched.
        if (AppUtils.isIntervalElapsed(lastActiveTime, 30) || !configFetched) fetchRemoteConfig()
        val refreshPurchases = AppUtils.isIntervalElapsed(lastConfigFetchTime, 3)
        val premium = PremiumManager.INSTANCE
        if (refreshPurchases) {
            lastConfigFetchTime = currentTimeMillis()
            val taskHandler = ThemeSwitchHandler(premium.isPremium, this)
            // Asks RevenueCat for customer info. The error and success callbacks share one handler
            // built from the premium state as it was before the call.
            ListenerConversionsKt.getCustomerInfoWith(PremiumManager.getPurchases(this), PurchaseErrorCallback(1, taskHandler),
                PurchaseRestoreCallback(this, taskHandler, 0))
        }
        // Ads were disabled in onPause.
        val ad = getAdController(); ad.adsEnabled = true
        if (ad.initialized) {
            // Users with the entitlement get a zero-height banner.
            if (premium.hasEntitlement) ad.setAdHeight(0f)
            else {
                val v = ad.admobView
                // With no live AdMob view, or with type "none" or "house", a blank ad is shown
                // (unless the type is "house") and a delayed task runs 100 ms later on the main
                // looper. Otherwise the paused AdView is resumed.
                if (ad.currentAdType == "none" || ad.currentAdType == "house" || v == null) {
                    if (ad.currentAdType != "house") ad.showBlankAd(); Handler(Looper.getMainLooper()).postDelayed(SwitchRunnable(1,
                        DelayedTask(ad, 0)), 100)
                } else v.resume()
            }
        }
        // A pending section opens with SMS processing enabled.
        if (pendingStartFragment) openStartFragment(startFragmentId, true)
        // Published for code that reads the companion field.
        Companion.fragmentManager = supportFragmentManager
    }

    /**
     * Adopts a new intent's section only when none is pending. Unlike onCreate, a missing extra
     * leaves 0 here, so nothing extra opens.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (startFragmentId == 0) {
            var startSection = (intent?.getIntExtra("com.braleria.spbook.startfragment", -1) ?: -1)
            if (startSection == -1) {startSection = 0} else {AppUtils.restoreFragments(this, false)}; startFragmentId = startSection
        }
    }

    override fun onPause() {
        // Pause time and last-active time share one reading.
        val currT = currentTimeMillis(); lastPauseTime = currT; lastActiveTime = currT
        // Marks a backup as pending when the activity pauses during a remote-config fetch with
        // remote config enabled.
        if (remoteConfigEnabled && remoteConfigFetching) backupPending = true
        // Backup runs only while the store is initialized, and the flag is cleared below, so the
        // next pause skips it until the store is initialized again.
        if (BudgetStore.getInstance().initialized) {
            applicationContext?.let { appC ->
                val path = appC.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString()
                val cal = Calendar.getInstance()
                // The file name comes from a localized template. [yyyy], [mm] and [dd] are
                // zero-padded, [time] is removed and [attr] becomes "_auto". Calendar.MONTH counts
                // from 0, hence the +1: a value of 0 becomes "01".
                val backupFileName = (appC.getString(R.string.locale_backupfile).replace("[yyyy]",
                    AppUtils.formatZeroPadded(cal.get(Calendar.YEAR), 4))
                        .replace("[mm]", AppUtils.formatZeroPadded(
                            cal.get(Calendar.MONTH) + 1, 2)).replace("[dd]", AppUtils.formatZeroPadded(
                            cal.get(Calendar.DAY_OF_MONTH), 2)).replace("[time]",
                            "").replace("[attr]", "_auto"))
                // Names and modification times are kept in parallel lists, so their indices must
                // stay aligned.
                val files = ArrayList<String>(); val journalFiles = ArrayList<String>(); val lastModifiedList =
                    ArrayList<Long>()
                files.clear()
                journalFiles.clear()
                lastModifiedList.clear()
                try {
                    // Only plain files are listed. Names ending in "auto.db" are collected with
                    // their modification times, and names ending in "db-journal" are collected for
                    // deletion. An exception leaves the lists partly filled.
                    File(path).listFiles(FileOnlyFilter())?.forEach { f ->
                        if (f.name.endsWith("auto.db")) {files.add(f.name); lastModifiedList.add(f.lastModified())}
                        else if (f.name.endsWith("db-journal")) journalFiles.add(f.name)
                    }
                } catch (_: Exception) {}
                // The backup runs on its own thread, but join blocks the pause until it ends, so
                // the pruning below always runs after it.
                val backupThread = Thread(BackupTask2(path, backupFileName, files, lastModifiedList, cal, appC))
                backupThread.start()
                try {backupThread.join()} catch (_: InterruptedException) {}
                // Delete auto backups that have three or more newer ones
                files.indices.forEach { fileIdx ->
                    val rank = lastModifiedList.indices.count { idx -> lastModifiedList[idx] > lastModifiedList[fileIdx] }
                    // Rank counts only strictly newer files. With times 10, 20, 30 and 40, the
                    // file at 10 has rank 3 and is deleted. Equal timestamps are not counted, so
                    // ties can keep more than three files.
                    if (rank >= 3) {val f = File(path + File.separator + files[fileIdx]); try {f.delete()} catch (_: Exception) {}}
                }
                // Every journal file found is deleted, whatever its age.
                journalFiles.indices.forEach { idx ->
                    val f = File(path + File.separator + journalFiles[idx]); try {f.delete()} catch (_: Exception) {}
                }
            }
            // A nonzero backup cycle sets gd_autobackup_need, which openStartFragment checks
            // before a Drive upload. An unreadable value counts as off.
            val cycleOn = try {(prefs?.getString("gd_autobackup_cycle", "0")?.toInt() ?: 0) != 0} catch (_: Exception) {false}
            if (cycleOn) prefs?.edit()?.putBoolean("gd_autobackup_need", true)?.apply()
            BudgetStore.getInstance().initialized = false
        }
        // Ads are disabled, network monitoring stops and the AdView is paused; onResume reverses
        // each of these.
        val ad = getAdController(); ad.adsEnabled = false; ad.stopNetworkMonitor()
        ad.admobView?.pause()
        // Records the pause time as the last SMS handling time.
        val prefKey = ExpenseRecorder.prefKeyKind; SmsHelper.saveLastTreat(prefs, currT)
        // On finishing, static singletons and ad caches are cleared so the next instance starts
        // without them.
        if (isFinishing) {
            BudgetStore.getInstance()
            BudgetStore.instance = null
            Companion.fragmentManager = null
            AdConfig2.nativeAd = null
            AdConfig2.loading = false
            AdConfig2.loaded = false
            AdConfig2.lastAdTime = 0L
            AdConfig2.adStartTime = 0L
            AdConfig2.adapterName = null
            AdConfig2.adCallback = null
            // Iterates over a snapshot of the keys, so the loop is unaffected if clearAds changes
            // the map.
            for (adId in ArrayList(NativeAdCache.adViews.keys)) NativeAdCache.clearAds(adId)
            NativeAdCache.adViews.clear()
            NativeAdCache.adKeys.clear()
        }
        // The superclass pause runs last, after all cleanup.
        super.onPause()
    }

    /**
     * Both branches have the same shape and differ only in the codes passed. Without an
     * initialized Firebase app, both callbacks run at once with false. Otherwise fetchAndActivate
     * runs, success goes through CallbackDispatcher and failure runs fetchCallback.
     */
    fun fetchRemoteConfig() {
        if (remoteConfigFetching) return
        remoteConfigFetching = true
        if (remoteConfigEnabled) {
            val update = StartupAction(this, 0)
            val fetchCallback = ActivityResumeTask(this, 0)
            if (FirebaseApp.getApps(this).isEmpty()) {update(false); fetchCallback()}
            else {
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                // 1800 seconds is 30 minutes; fetches inside that window are served from the
                // cached values.
                firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1800).build())
                // Passing the activity scopes the complete listener to its lifecycle, so it is
                // removed when the activity stops; the failure listener is not scoped that way.
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, CallbackDispatcher(2, this, firebaseRemoteConfig, update))
                    .addOnFailureListener(OnFailureListener { fetchCallback() })
            }
        } else {
            val update = StartupAction(this, 1)
            val fetchCallback = ActivityResumeTask(this, 1)
            if (FirebaseApp.getApps(this).isEmpty()) {update(false); fetchCallback()}
            else {
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1800).build())
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, CallbackDispatcher(2, this, firebaseRemoteConfig, update))
                    .addOnFailureListener(OnFailureListener { fetchCallback() })
            }
        }
    }

    fun requestConsentInfo(loadAd: Boolean) {
        // The reset happens before the premium check, so it applies even when the method returns
        // early.
        if (loadAd) consentShown = false
        val resumeTask = ActivityResumeTask(this, 2)
        // Users who are already saved as premium skip the consent flow entirely.
        if (PremiumManager.INSTANCE.savedPremium) return
        // Requests are not tagged as under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        val activity = this
        val manager = UserMessagingPlatform.getConsentInformation(activity)
        AppUtils.consentForm = manager
        val loadCallback = ConsentCallback(resumeTask)
        val errorCallback = TaskCallbackHandler(0)
        // The update is asynchronous, and loadCallback runs resumeTask when it completes.
        manager.requestConsentInfoUpdate(activity, params, loadCallback, errorCallback)
        // Consent stored from an earlier session can already allow ads, so readiness is set and
        // resumeTask runs now without waiting for the update.
        AppUtils.consentForm?.let {if (it.canRequestAds()) {AppUtils.consentReady = true; resumeTask()}}
    }

    /**
     * With executeSms, new SMS are collected and processed; without it, a Drive auto-backup may
     * start. Either way, the section is then opened behind the passcode if one is set, or the
     * passcode is demanded again after more than 20 s away.
     */
    fun openStartFragment(startSection: Int, executeSms: Boolean) {
        if (executeSms) {
            val timer = AISMS.smsTimer; SmsHelper.cancelTimer()
            val prefKey = ExpenseRecorder.prefKeyKind
            // A non-empty list is processed by JobDispatcher job 4's sibling job 3 on a thread
            // that is joined, so the caller waits for it. An empty list just records the current
            // time as handled.
            val smsList = SmsHelper.collectNewSms(this, 0L)
            if (smsList.size > 0) {
                val bThread = Thread(JobDispatcher(3, baseContext, smsList, this)); bThread.start()
                try {bThread.join()} catch (_: InterruptedException) {}
            } else {SmsHelper.saveLastTreat(prefs, currentTimeMillis())}
        } else {
            val autoPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            var cycleNum = 0
            try {
                var cycleStr = "0"
                if (autoPrefs != null) {
                    try {autoPrefs.getString("gd_autobackup_cycle", "0")?.let { cycleStr = it }} catch (_: Exception) {}
                }
                cycleNum = cycleStr.toInt()
            } catch (_: Exception) {}
            // Only cycles 0, 1 and 7 are accepted; any other value means off.
            if (cycleNum != 0 && cycleNum != 1 && cycleNum != 7) cycleNum = 0

            if (cycleNum != 0 && autoPrefs != null &&
                (try {autoPrefs.getBoolean("gd_autobackup_need", false)} catch (_: Exception) {false})) {
                val lastBackupTime = AppUtils.parseLongOr(0L, AppUtils.readPrefString(autoPrefs, "gd_autobackup_lastbackup", "0"))
                val lastTimeShield = AppUtils.parseLongOr(0L, AppUtils.readPrefString(autoPrefs, "gd_autobackup_timeshield", "0"))
                val curT = Calendar.getInstance().timeInMillis

                // The cycle is in days of 86400000 ms. For example, cycle 7 with a last backup at
                // T becomes due at T + 604800000, and only once 60000 ms have passed since the
                // last attempt stamp.
                if (curT >= cycleNum * 86400000L + lastBackupTime && curT >= lastTimeShield + 60000L) {
                    val wifiOnly = try {autoPrefs.getBoolean("gd_autobackup_wifi", false)} catch (_: Exception) {false}

                    // Reads the capabilities of the active network and returns false when there is
                    // none; the string receiver is not used.
                    fun String.checkNetwork(req: (NetworkCapabilities) -> Boolean): Boolean {
                        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val capabilities = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
                        return capabilities != null && req(capabilities)
                    }

                    // A normal network must offer validated internet access; the Wi-Fi check only
                    // requires Wi-Fi transport.
                    val hasNormalNet = "".checkNetwork { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
                    val hasWifiNet = "".checkNetwork { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }

                    // The attempt is stamped before the network checks, so even a skipped attempt
                    // blocks retries for 60000 ms.
                    autoPrefs.edit().putString("gd_autobackup_timeshield", curT.toString()).apply()

                    // Wi-Fi-only mode needs Wi-Fi, and otherwise validated internet is needed.
                    // Play services and ActivityNavigator's network check must also pass before
                    // sign-in starts the folder lookup and upload.
                    if (((!wifiOnly && hasNormalNet) || (wifiOnly && hasWifiNet)) &&
                        ActivityNavigator.isPlayServicesAvailable(this) && ActivityNavigator.isNetworkAvailable(this))
                        ActivityNavigator.signIn(this, true, StringConsumer { DriveFolderTask.lookUpAndUpload(this) })
                }
            }
        }

        // The pending section is consumed here. With a passcode set, the passcode screen is given
        // PassMode 1 and the section as NextFragment, and it is added only if one is not already
        // attached. It is not put on the back stack.
        if (startSection != 0) {
            startFragmentId = 0
            val isPasswordSet = PasscodeFragment.isPasswordSet(this)
            when (isPasswordSet) {
                true -> {
                    val bundle = Bundle(); bundle.putInt("PassMode", 1)
                    bundle.putInt("NextFragment", startSection)
                    val pasFrag = PasscodeFragment(); val existing = supportFragmentManager.findFragmentByTag("PasswordFragment")
                    if (existing == null || !existing.isAdded) {
                        pasFrag.setArguments(bundle)
                        val action = supportFragmentManager.beginTransaction()
                        action.replace(R.id.ContentLayout, pasFrag, "PasswordFragment"); action.commitAllowingStateLoss()
                    }
                }
                // Without a passcode, the section opens directly.
                false -> AppUtils.openScreen(this, startSection)
            }
        } else if (PasscodeFragment.isPasswordSet(this)) {
            // For example, a pause at 100000 ms and a resume at 125000 ms gives 25000, which is
            // over 20000, so the lock applies.
            val duration = currentTimeMillis() - lastPauseTime
            when (duration > 20000) {
                true -> {
                    val pasFrag = supportFragmentManager.findFragmentByTag("PasswordFragment") as? PasscodeFragment
                    val cFrag = supportFragmentManager.findFragmentByTag("ContentFragment") as? ContentFragment
                    val setT = supportFragmentManager.findFragmentByTag("PrefFragment") as? SettingsFragment
                    val setF = supportFragmentManager.findFragmentByTag("PrefPushOnFragment") as? PushOnFragment
                    val setCur = supportFragmentManager.findFragmentByTag("PrefCurrencyFragment") as? CurrencySettingsFragment
                    val setAutoCate = supportFragmentManager.findFragmentByTag("PrefAutoCateKeywordFragment") as? AutoCateKeywordFragment
                    val sfrag = supportFragmentManager.findFragmentByTag("BeforeSMSFragment") as? BeforeSmsFragment
                    val efragC = supportFragmentManager.findFragmentByTag("CategoryEditFragment") as? CategoryEditFragment
                    val efragP = supportFragmentManager.findFragmentByTag("CardEditFragment") as? CardEditFragment
                    val pfrag = supportFragmentManager.findFragmentByTag("BeforePushFragment") as? BeforePushFragment
                    val efragG = supportFragmentManager.findFragmentByTag("GroupEditFragment") as? GroupEditFragment
                    val efragB = supportFragmentManager.findFragmentByTag("CateBatchFragment") as? CategoryBatchFragment
                    val schFrag = supportFragmentManager.findFragmentByTag("SearchFragment") as? SearchFragment
                    val bdFragAdd = supportFragmentManager.findFragmentByTag("BalanceFragment") as? BalanceFragment
                    val bdFragView = supportFragmentManager.findFragmentByTag("BalanceDataFragment") as? BalanceDataFragment
                    val calFrag = supportFragmentManager.findFragmentByTag("CalculatorFragment") as? CalculatorFragment
                    val ptnFrag = supportFragmentManager.findFragmentByTag("PatternFragment") as? PatternFragment
                    val oslFrag = supportFragmentManager.findFragmentByTag("OSLFragment") as? ContextHolder
                    val nformView = supportFragmentManager.findFragmentByTag("AppInfoFragment") as? AppInfoFragment
                    if (pasFrag == null || !pasFrag.isVisible) {
                        if (cFrag != null && cFrag.isVisible) {
                            // A visible content fragment on tab 0 returns here without locking.
                            if (cFrag.getCurrentTab() == 0) return
                        } else if ((setT == null || !setT.isVisible)
                            && (setF == null || !setF.isVisible)
                            && (setCur == null || !setCur.isVisible)
                            && (setAutoCate == null || !setAutoCate.isVisible)
                            && (sfrag == null || !sfrag.isVisible)
                            && (efragC == null || !efragC.isVisible)
                            && (efragP == null || !efragP.isVisible)
                            && (pfrag == null || !pfrag.isVisible)
                            && (efragG == null || !efragG.isVisible)
                            && (efragB == null || !efragB.isVisible)
                            && (schFrag == null || !schFrag.isVisible)
                            && (bdFragAdd == null || !bdFragAdd.isVisible)
                            && (bdFragView == null || !bdFragView.isVisible)
                            && (calFrag == null || !calFrag.isVisible)
                            && (ptnFrag == null || !ptnFrag.isVisible)
                            && (oslFrag == null || !oslFrag.isVisible) && nformView != null) {
                            nformView.isVisible
                        }
                        // Any other case reaches this point while the passcode screen is not
                        // visible, and shows it with the same arguments as above.
                        val bundle = Bundle(); bundle.putInt("PassMode", 1)
                        bundle.putInt("NextFragment", startSection)
                        val pasFrag = PasscodeFragment(); val existing = supportFragmentManager.findFragmentByTag("PasswordFragment")
                        if (existing == null || !existing.isAdded) {
                            pasFrag.setArguments(bundle)
                            val action = supportFragmentManager.beginTransaction()
                            // Unlike the start-section path, this passcode screen goes on the back
                            // stack, so popping it returns to the screen beneath.
                            action.replace(R.id.ContentLayout, pasFrag, "PasswordFragment"); action.addToBackStack(null)
                            action.commitAllowingStateLoss()
                        }
                    }
                }
                else -> prefs?.edit()?.putLong("lastpwpass", Calendar.getInstance().timeInMillis)?.apply()
            }
        }
    }
}
