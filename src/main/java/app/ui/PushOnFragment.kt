/*
 * Settings screen for notification capture: it shows whether this app's notification listener is
 * enabled and whether battery optimization is ignored for it, and it lists apps through a
 * MultiRowAdapter built over `items`. onAttach stores the host context, and every later step casts
 * it to ActivitySPBook. onViewCreated reads the theme and font preferences, finds and colors views
 * in the activity, and wires the action rows and the FAB. It then runs LoadPrefsTask on a thread
 * and waits for it to finish. onResume refreshes the permission flags and updates the status icons
 * and FAB visibility. The companion's package list feeds the picker, which writes the chosen
 * package to the database and then reloads.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import com.google.android.material.floatingactionbutton.FloatingActionButton


/**
 * Views are looked up through the activity rather than the fragment's inflated view, so the
 * layout's ids must be present in the activity hierarchy when onViewCreated and onResume run.
 */
class PushOnFragment : Fragment() {
    /**
     * Assigned in onAttach. Most methods cast it to ActivitySPBook, so the host activity must be
     * of that type.
     */
    @JvmField
    var context: Context? = null
    @JvmField
    var rootView: ViewGroup? = null
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var fab: FloatingActionButton? = null
    @JvmField
    var titleAvailable: TextView? = null
    @JvmField
    var notFoundText: TextView? = null
    @JvmField
    var divider: View? = null
    /**
     * Bound to `adapter` in onViewCreated and given theme-dependent background, divider and extra
     * bottom padding.
     */
    @JvmField
    var appList: ListView? = null
    @JvmField
    var adapter: MultiRowAdapter? = null
    /**
     * Replaced with a new list in onViewCreated just before the adapter is built over it, so the
     * adapter and this field share one list instance.
     */
    @JvmField
    var items = ArrayList<Any>()
    /**
     * Written only by refreshPermissionState. It selects the yes/no icon for the listener row in
     * onResume and decides whether the FAB is shown.
     */
    @JvmField
    var listenerEnabled = false
    /**
     * Written only by refreshPermissionState, from PowerManager.isIgnoringBatteryOptimizations for
     * this package. It drives the battery row icon.
     */
    @JvmField
    var batteryExcepted = false
    /**
     * Parsed from the "spb_theme" preference, default 1, with 1 also used when parsing fails.
     * Values 2, 3 and 5 pick specific colors below; any other value gets the light defaults.
     */
    @JvmField
    var theme = 0
    /**
     * Parsed from the "spb_ftsize" preference, default 0, with 0 also used when parsing fails.
     */
    @JvmField
    var fontSize = 0

    /**
     * Each entry is split at its first ':' by substringBefore/substringAfter, so a label may
     * contain ':' but a package name may not. The picker's row index is used directly as an index
     * into pushApps, so labels and packages stay aligned only as long as the labels array is built
     * from this same array in the same order. Some labels appear more than once under different
     * packages.
     */
    companion object {
        // 각 항목: "패키지명:사용자 편의 이름" 형식
        @JvmField
        val pushApps: Array<String> = arrayOf(
            "com.samsung.android.spay:Samsung Pay",
            "com.lge.lgpay:LG Pay",
            "jp.naver.line.android:Line",
            "com.hanaskcard.paycla:하나카드 원큐페이",
            "com.hanaskcard.app.touchstamp:하나원큐 카드",
            "com.keb.android.mcard:Smart 외환",
            "com.wooricard.smartapp:우리WON카드",
            "com.wooribank.smart.npib:우리WON뱅킹",
            "com.wooribank.smart.biz:우리WON뱅킹 기업",
            "com.wr.alrim:우리은행 원터치알림",
            "com.woori.bizcard:우리카드 법인 비즈플레이",
            "com.kbcard.kbkookmincard:KB국민카드",
            "com.kbcard.cxh.appcard:KB Pay",
            "com.hyundaicard.appcard:현대카드",
            "kr.co.samsungcard.mpocket:삼성카드",
            "viva.republica.toss:토스",
            "com.bccard.bcsmartapp:비씨카드",
            "com.kakaobank.channel:카카오뱅크",
            "com.kakao.talk:카카오톡",
            "com.kakaopay.app:Kakao Pay",
            "com.nhn.android.search:네이버",
            "com.kbankwith.smartbank:케이뱅크",
            "com.shcard.smartpay:신한플레이",
            "com.shinhan.sbanking:신한 쏠(SOL)",
            "com.shinhan.smartcaremgr:SOL알리미",
            "com.shinhan.sbizbank:쏠 비즈(SOL Biz)",
            "com.ibk.android.ionebank:i-ONE Bank",
            "com.IBK.SmartPush.app:i-ONE 알림",
            "com.ibk.scbs:i-ONE Bank 기업",
            "com.lcacApp:롯데카드(+앱카드)",
            "kr.co.citibank.citimobile:Citibank KR",
            "kr.co.dgb.dgbm:IM뱅크",
            "kr.co.dgb.dgbfium:DGB 알리미",
            "com.kbsavings.android:키위뱅크(KB저축은행)",
            "nh.smart.nhallonepay:농협카드",
            "com.wooriib.pib.smart:우리종합금융 스마트뱅킹",
            "com.ehyundai.mcard:현대백화점카드",
            "com.kbstar.kbbank:KB국민은행 스타뱅킹",
            "com.kbstar.starpush:KB스타알림",
            "com.kbstar.kbbiz:KB스타기업뱅킹",
            "com.scbank.ma30:SC Mobile Banking",
            "com.sc.danb.scbankapp:SC Mobile Banking",
            "com.cu.sbank:신협 S뱅킹",
            "kr.co.cu.onbank:신협ON뱅크",
            "com.sbi.saidabank:사이다뱅크(SBI저축은행)",
            "kr.or.sbbank.plus:SB톡톡플러스",
            "com.suhyup.pesmb:수협 헤이뱅크",
            "com.suhyup.psmb:수협 파트너뱅크 개인",
            "com.kjbank.smart.pbanking:광주은행 개인뱅킹",
            "com.kjbank.asb.pbanking:광주은행 개인뱅킹",
            "kr.co.jbbank.privatebank:전북은행 JB뱅크",
            "com.miraeasset.smartasset:미래에셋증권 m.ALL",
            "com.miraeasset.trade:미래에셋증권 M-STOCK",
            "com.kbsec.mts.iplustarngm2:KB증권 마블",
            "com.yuanta.tradarm:유안타증권 티레이더 M",
            "com.kebhana.hanapush:하나원큐",
            "kr.co.hanamembers.hmscustomer:하나멤버스",
            "com.hanabank.ebk.channel.android.cpb:하나원큐 기업",
            "kr.co.welcomebank.omb:웰컴디지털뱅크",
            "com.cabsoft.oksavingbank:OK저축은행",
            "co.kr.kdb.android.smartkdb:스마트KDB",
            "com.nonghyup.nhallonebank:NH올원뱅크",
            "nh.smart.banking:NH스마트뱅킹",
            "com.nh.mobilenoti:NH스마트 알림",
            "nh.smart.allonebank:올원뱅크",
            "nh.smart.nhcok:NH콕뱅크",
            "kr.co.busanbank.mbp:BNK부산은행 모바일뱅킹",
            "kr.co.bnkbank.push.customer:BNK부산은행 푸시알림",
            "com.busanbank.mbe:BNK부산은행 기업뱅킹",
            "kr.co.bsbank.mobilebank:썸뱅크",
            "com.epost.psf.sdsi:우체국 스마트뱅킹",
            "finance.chai.app:CHAI",
            "kr.co.settlebank.sb010pay:010PAY",
            "com.bizplay.bizzeropay:비플제로페이",
            "com.nhnent.payapp:PAYCO",
            "com.ssg.serviceapp.android.egiftcertificate:SSGPAY",
            "com.shinhancard.localpayplatform:서울Pay",
            "kr.co.mobilians.mobilcard:모빌리언스카드",
            "com.knb.bsp:BNK경남은행 모바일알림",
            "com.knb.psb:BNK경남은행 모바일뱅킹",
            "com.smg.spbs:MG더뱅킹",
            "com.smg.mgnoti:MG스마트알림",
            "com.shinhaninvest.nsmts:신한금융투자 알파",
            "kvp.jjy.MispAndroid320:PAYBOOC",
            "com.acuonsavingsbank.acuonsb:애큐온저축은행",
            "com.konai.konamoney:코나카드",
            "gov.gyeonggi.ggcard:경기지역화폐",
            "gov.incheon.incheonercard:인천e음",
            "gov.daejeon.daedeokcard:대덕e로움",
            "com.kt.android.goodpay:착한페이",
            "com.kt.android.dongbaekpay:부산 동백전",
            "gov.cheongju.cjpay:청주페이",
            "gov.gangneung.gnpay:강릉페이",
            "gov.cheonan.lovecard:천안사랑카드",
            "gov.gyeongju.gjpay:경주페이",
            "gov.yangsan.lovecard:양산사랑카드",
            "gov.busan.namgucard:오륙도페이",
            "gov.jeju.tamnacard:탐나는전",
            "gov.busan.dongbaekpay:부산 동백전",
            "gov.seoul.yesseoul:그래서울",
            "com.konai.konadure:그리고",
            "gov.gimpo.gpay:김포페이",
            "gov.miryang.mycard:밀양사랑카드",
            "gov.ulsan.uspay:울산페이",
            "kr.co.kisvan.jeonjumoney:전주사랑상품권",
            "kr.co.busanbank.dongbaek:동백전",
            "kr.co.nmcs.daejeonpay:온통대전",
            "kr.co.nmcs.chungjupay:충주사랑상품권",
            "kr.co.nmcs.lpay:고향사랑페이",
            "kr.co.nmcs.jejulpay:탐나는전",
            "kr.co.nmcs.gumipay:구미사랑상품권",
            "gov.busan.donggucard:e바구페이",
            "com.kt.android.yeominpay:세종 여민전",
            "com.komscochak.m.client:지역상품권 chak",
            "com.komscochak.m2.client:지역상품권 chak",
            "kr.co.dgb.dgbmh:IM샵",
            "com.tmoney.tmpay:티머니페이",
            "kr.danal.app.damoum:다모음",
            "com.iaurora.cardforme:나마네카드",
            "com.elevenst.skpay:SK페이",
            "jp.ne.paypay.android.app:PayPay",
            "com.idamob.tinkoff.android:Tinkoff",
            "com.cbq.CBMobile:CBQ Mobile"
        )

        /**
         * Shows a themed confirmation titled `title` with the lan_redel message. OK hands `pkg` to
         * ActionHandler with code 4, and Cancel just dismisses. The fragment's context must be an
         * ActivitySPBook, because the dialog is shown through its fragment manager.
         */
        @JvmStatic
        fun showConfirmDialog(fragment: PushOnFragment, pkg: String?, title: String?) {
            val dialog = AppUtils.buildThemedSettings(fragment.context)
            dialog.setTitle(title)
            dialog.setMessageRes(R.string.lan_redel)
            dialog.setPositiveButtonRes(android.R.string.ok, ActionHandler(4, dialog, fragment, pkg))
            dialog.setNegativeButtonRes(android.R.string.cancel, null)
            dialog.showWithManager((fragment.context as ActivitySPBook).supportFragmentManager)
        }
    }

    /**
     * Opened by the FAB. OK runs TextInputDialogAction with code 0 against this fragment, and
     * Cancel only closes the dialog.
     */
    fun showPrivacyDialog() {
        val dialog = AppUtils.buildThemedSettings(context)
        dialog.setTitleRes(R.string.prh_pis)
        dialog.setMessageRes(R.string.prh_piq)
        dialog.setPositiveButtonRes(android.R.string.ok, TextInputDialogAction(dialog, this, 0))
        dialog.setNegativeButtonRes(android.R.string.cancel, null)
        dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
    }


    /** Lists the known push apps; the chosen one is added to the excluded apps ('noaisapp'). */
    fun showPushAppPicker() {
        // Returns without showing anything when the fragment is not attached.
        val ctx = context ?: return
        // Labels are index-aligned with pushApps; an entry "a.b.c:Label" becomes "Label" after the
        // trim.
        val labels = pushApps.map { it.substringAfter(':').trim() }.toTypedArray()
        val picker = AppUtils.createThemedPicker(ctx)
        picker.setTitleRes(R.string.prh_pgs)
        picker.setItems(labels) { d, which ->
            val db = app.db.LedgerDatabase(ctx.applicationContext)
            // The database is opened and closed around each single write, so no connection stays
            // open between picks.
            db.openDatabase(1)
            // For the entry "a.b.c:Label", the package "a.b.c" is stored with the flag set to
            // true.
            db.setNoaiApp(pushApps[which].substringBefore(':').trim(), true)
            db.closeHelper()
            d.requestDismiss()
            // Reloads the data through LoadPrefsTask after the dialog is dismissed, so the new
            // setting is picked up.
            waitForWorker()
        }
        picker.setNegativeButtonRes(android.R.string.cancel, null)
        picker.showWithManager((ctx as ActivitySPBook).supportFragmentManager)
    }

    /**
     * Runs LoadPrefsTask(this, 0) on a new thread and joins it, so the caller is blocked until the
     * task finishes. If the waiting thread is interrupted, the wait ends early and the
     * interruption is swallowed.
     */
    fun waitForWorker() {
        val t = Thread(LoadPrefsTask(this, 0))
        t.start()
        try {
            t.join()
        } catch (ignored: InterruptedException) {
        }
    }

    /**
     * Styles one clickable settings row found in the activity. It gives the row a pressable
     * background and horizontal padding of `pad` pixels on both sides, and attaches the listener.
     * Passing 0 for titleId or subtitleId skips coloring that text view.
     */
    fun setupActionRow(rowId: Int, titleId: Int, subtitleId: Int, pad: Int, listener: View.OnClickListener) {
        val row = (context as ActivitySPBook).findViewById<LinearLayout>(rowId)
        AppUtils.setPressableBackground(row, theme, false)
        row.setPaddingRelative(pad, 0, pad, 0)
        row.setOnClickListener(listener)
        if (titleId != 0) (context as ActivitySPBook).findViewById<TextView>(titleId).setTextColor(
            AppUtils.getAccentColor(theme, true)
        )
        if (subtitleId != 0) (context as ActivitySPBook).findViewById<TextView>(subtitleId).setTextColor(
            AppUtils.getAccentColor(theme, false)
        )
    }

    /**
     * Opens the system notification-listener settings first, then reads the secure setting that
     * lists enabled listeners. A hint toast is considered only when that setting is non-null and
     * does not contain this package name. The app name replaces "%s" in the prh_pmm text.
     */
    fun openNotificationSettings() {
        val ctx = context ?: return
        startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        val enabled =
            Settings.Secure.getString(ctx.contentResolver, "enabled_notification_listeners")
        if (enabled != null && !enabled.contains(ctx.packageName)) {
            val message = ctx.getString(R.string.prh_pmm).replace("%s", ctx.getString(R.string.app_name))
            if (message.isNotEmpty()) {
                // Show the hint at most once every 3 seconds
                val now = System.currentTimeMillis()
                // The timestamp lives in ToastHelper, so the limit is shared with any other code
                // that uses it. Example: with the last toast at 10000 ms, a call at 12500 ms gives
                // 13000 < 12500, which is false, so nothing is shown; a call at 13001 ms shows the
                // toast and records 13001.
                if (ToastHelper.lastToastTime + 3000L < now) {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
                    ToastHelper.lastToastTime = now
                }
            }
        }
    }

    /**
     * Enabled means the secure setting string contains the package name as a substring; a null
     * setting counts as disabled. It does nothing when the fragment is detached, leaving both
     * flags unchanged.
     */
    fun refreshPermissionState() {
        val ctx = context ?: return
        val enabled = Settings.Secure.getString(ctx.contentResolver, "enabled_notification_listeners")
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        listenerEnabled = enabled != null && enabled.contains(ctx.packageName)
        batteryExcepted = pm.isIgnoringBatteryOptimizations(ctx.packageName)
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Stored here so that onCreate, onViewCreated and the menu callbacks have a context before
        // they cast it to the host activity.
        context = ctx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Inflates the layout without attaching it, since the framework adds the returned view to the
     * container itself. The container is kept in rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = container
        return inflater.inflate(R.layout.fragment_pref_pushon, container, false)
    }

    /**
     * Every branch falls through to super.onOptionsItemSelected, and its result is returned even
     * for items handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Pops this screen off the activity's back stack.
            android.R.id.home -> (context as ActivitySPBook).supportFragmentManager.popBackStack()
            R.id.menu_pref_recommend -> {
                AppUtils.shareText(context, context!!.getString(R.string.app_name), context!!.getString(R.string.app_description))
            }
            R.id.menu_pref_update -> {
                val ctx = context
                val decoder = KeyTables()
                var appId = ""
                try {
                    // Decodes the stored identifier with KeyTables and decrypts it. Any exception
                    // on the way is swallowed and leaves appId as initialized, and the store link
                    // is still attempted.
                    appId = AesCipher().decryptOrFallback(null, decoder.decodeString(AppUtils.encodedPackageId, 11)).trim()
                } catch (ignored: Exception) {
                }
                if (ctx != null) {
                    try {
                        // Failures to start the activity, such as having no handler for market:
                        // links, are ignored.
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
                    } catch (ignored: Exception) {
                    }
                }
            }
            R.id.menu_pref_otherapp -> try {
                // Opens a store search for the publisher; any failure to launch is ignored.
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Studio\"")))
            } catch (ignored: Exception) {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu is cleared and re-inflated on every call, so items are not added twice. The
     * remove-ads entry is always hidden here. It does nothing while the fragment is detached.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (context == null) return
        menu.clear()
        (context as ActivitySPBook).menuInflater.inflate(R.menu.menu_pref, menu)
        val item = menu.findItem(R.id.menu_pref_removeads)
        item?.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so returning from the system settings screens updates the
        // icons.
        refreshPermissionState()

        // 항상 최신 권한 상태 표시
        val ivOn = (context as ActivitySPBook).findViewById<ImageView>(R.id.btn_preference_pushon_item_on_summary)
        ivOn.setBackgroundColor(0) // 투명 처리
        // The multiply filter tints the yes/no drawable with the theme's text color.
        ivOn.setColorFilter(AppUtils.getTextColorForTheme(theme), PorterDuff.Mode.MULTIPLY)
        ivOn.setImageResource(if (listenerEnabled) R.drawable.ic_pref_yes else R.drawable.ic_pref_no)

        val ivBattery = (context as ActivitySPBook).findViewById<ImageView>(R.id.btn_preference_pushon_battery_except_summary)
        ivBattery.setBackgroundColor(0) // 투명 처리
        ivBattery.setColorFilter(AppUtils.getTextColorForTheme(theme), PorterDuff.Mode.MULTIPLY)
        ivBattery.setImageResource(if (batteryExcepted) R.drawable.ic_pref_yes else R.drawable.ic_pref_no)

        // The FAB is shown only when the listener is enabled. Nothing happens if onViewCreated
        // never assigned it.
        fab?.let { if (listenerEnabled) it.show() else it.hide() }
    }

    /**
     * The drawer callback and the action bar are set up before the context check below. Theming,
     * list setup and row wiring happen only when a context is present, and the loader runs at the
     * end in every case.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as ActivitySPBook).supportFragmentManager
            .findFragmentByTag("MenuFragment")
            ?.takeIf { it is MenuFragment }
            ?.let { (it as MenuFragment).lockDrawer(
                { openNotificationSettings() }
            ) }

        (context as ActivitySPBook).supportActionBar?.run {
            // Title and up-navigation. Up is handled by the android.R.id.home branch in
            // onOptionsItemSelected.
            setTitle(R.string.pre_pmt)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }

        // Fills the permission flags early. The icons themselves are set later in onResume.
        refreshPermissionState()
        val summaryIds = intArrayOf(R.id.txt_preference_pushon_title_available)
        // Falls back to 30 px when the context or the dimension lookup yields null.
        val dpPadPref = context?.resources?.getDimension(R.dimen.pad_maj)?.toInt() ?: 30

        val ctx = context
        if (ctx != null) {
            prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
            // The inner try handles getString failing, for example when the key holds a non-string
            // value, and the outer try handles a non-numeric string. For example, "abc" gives
            // theme 1, and a missing key gives "1", which is also 1.
            theme = try {
                (try { prefs?.getString("spb_theme", "1") } catch (ignored: Exception) { null } ?: "1").toInt()
            } catch (ignored: Exception) {
                1
            }
            fontSize = try {
                (try { prefs?.getString("spb_ftsize", "0") } catch (ignored: Exception) { null } ?: "0").toInt()
            } catch (ignored: Exception) {
                0
            }

            // Apply theme colors
            (context as ActivitySPBook).findViewById<LinearLayout>(R.id.lay_preference_pushon)?.setBackgroundColor(when (theme) {
                // Theme 2 gets a dark background, theme 3 white, and every other theme a light
                // gray.
                2 -> 0xFF1B1B1B.toInt()
                3 -> 0xFFFFFFFF.toInt()
                else -> 0xFFECECEC.toInt()
            })
            (context as ActivitySPBook).findViewById<LinearLayout>(R.id.lay_preference_pushon_group)?.setBackgroundColor(when (theme) {
                2 -> 0xFF1B1B1B.toInt()
                else -> 0xFFFFFFFF.toInt()
            })
            titleAvailable = (context as ActivitySPBook).findViewById<TextView>(R.id.txt_preference_pushon_title_available)
            titleAvailable?.setBackgroundColor(AppUtils.getMixedColor(theme))
            titleAvailable?.setTextColor(AppUtils.getAccentColor(theme, true))
            notFoundText = (context as ActivitySPBook).findViewById<TextView>(R.id.txt_preference_pushon_item_notfound)
            notFoundText?.setBackgroundColor(when (theme) {
                2 -> 0xFF1B1B1B.toInt()
                else -> 0xFFFFFFFF.toInt()
            })
            notFoundText?.setTextColor(AppUtils.getAccentColor(theme, false))
            // Tapping the not-found text opens the same notification-listener settings as the
            // first action row.
            notFoundText?.setOnClickListener { openNotificationSettings() }
            divider = (context as ActivitySPBook).findViewById<View>(R.id.lay_preference_pushon_line)
            divider?.setBackgroundColor(when (theme) {
                // These divider colors repeat exactly for the list divider below.
                2 -> 0xFF343434.toInt()
                5 -> 0xFFFFECCC.toInt()
                3 -> 0xFFF5D8D9.toInt()
                else -> 0xFFE3E3E3.toInt()
            })
            fab = (context as ActivitySPBook).findViewById<FloatingActionButton>(R.id.fab_preference_pushon)
            fab?.setOnClickListener { showPrivacyDialog() }
            appList = (context as ActivitySPBook).findViewById<ListView>(R.id.txt_preference_pushon_list_apps)
            appList?.setBackgroundColor(when (theme) {
                2 -> 0xFF1B1B1B.toInt()
                else -> 0xFFFFFFFF.toInt()
            })
            appList?.divider = ColorDrawable(when (theme) {
                2 -> 0xFF343434.toInt()
                5 -> 0xFFFFECCC.toInt()
                3 -> 0xFFF5D8D9.toInt()
                else -> 0xFFE3E3E3.toInt()
            })
            // The height is in pixels, so the list divider is one pixel thick at any density.
            appList?.dividerHeight = 1
            items = ArrayList()
            items.clear()
            // The adapter wraps the same `items` list held by the fragment, so later changes to
            // that list are what the adapter shows.
            adapter = MultiRowAdapter(this, context, items)
            val padContext = context
            appList?.run {
                // Adds 86 dp, converted through AppUtils.dpToPx, to the existing bottom padding.
                // If no context is available, 86 × 3 = 258 px is used instead.
                setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom +
                    (if (padContext == null) 86f * 3.0f else AppUtils.dpToPx(padContext, 1, 86f)).toInt())
            }
            appList?.adapter = adapter
            // Theme summary views in Activity
            for (id in summaryIds) {
                val summaryView = (context as? ActivitySPBook)?.findViewById<TextView>(id)
                summaryView?.setBackgroundColor(AppUtils.getMixedColor(theme))
                summaryView?.setTextColor(AppUtils.getAccentColor(theme, true))
            }

            // Theme action rows in Activity
            setupActionRow(R.id.btn_preference_pushon_item_on, R.id.btn_preference_pushon_item_on_title,
                R.id.btn_preference_pushon_item_on_title_below, dpPadPref,
                { openNotificationSettings() })
            // First tries the per-app request for this package. If launching it throws, it falls
            // back to the general battery-optimization list. The lambda returns without action
            // when the fragment is detached.
            setupActionRow(R.id.btn_preference_pushon_battery_except,
                R.id.btn_preference_pushon_battery_except_title,
                R.id.btn_preference_pushon_battery_except_title_below, dpPadPref) {
                val actionContext = context ?: return@setupActionRow
                try {
                    startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:${actionContext.packageName}")))
                } catch (ignored: Exception) {
                    startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }
            }

        }

        // Runs even when no context was available above, and onViewCreated does not return until
        // LoadPrefsTask completes.
        waitForWorker()
    }

}
