/*
 * Shows the app information screen. On view creation it locks the menu drawer and sets up the
 * action bar, then reads the saved theme number and uses it to colour the background and every
 * text line. It then fills in the version name, a formatted update date and underlined links, and
 * wires each view to an OptionClickListener2 whose mode number selects the action. The host must
 * be an ActivitySPBook, because onViewCreated casts the context stored in onAttach to that type.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppInfoFragment : androidx.fragment.app.Fragment() {

    /**
     * Theme number read from preferences in onViewCreated; it stays 0 until then and only this
     * class can change it.
     */
    var theme = 0
        private set

    /**
     * Host context captured in onAttach; onViewCreated relies on it having been set before the
     * view is created.
     */
    @JvmField
    var context: Context? = null

    private var versionView: TextView? = null
    private var updateDateView: TextView? = null
    private var disclaimersView: TextView? = null
    private var openSourceView: TextView? = null
    private var optOutView: TextView? = null

    /**
     * The icon, version and update date views all share this listener, so a tap on any of the
     * three has the same effect.
     */
    private val iconClickListener = OptionClickListener2(this, 0)

    private val disclaimersClickListener = OptionClickListener2(this, 1)

    private val openSourceClickListener = OptionClickListener2(this, 2)

    private val optOutClickListener = OptionClickListener2(this, 3)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_appinfo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = context
        // Throws if the host is not an ActivitySPBook; a missing or differently typed menu
        // fragment only skips the drawer lock.
        val menuFragment =
            (ctx as ActivitySPBook).supportFragmentManager
                .findFragmentByTag("MenuFragment") as? MenuFragment
        menuFragment?.lockDrawer(OptionClickListener2(this, 4))

        ctx.supportActionBar?.apply {
            setTitle(R.string.pre_dli)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        val tm = ctx?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // True only when the network country code is "us" in any letter case; a missing telephony
        // service or country code gives false.
        val inUnitedStates = tm?.networkCountryIso?.uppercase(Locale.US) == "US"

        ctx?.let { context ->
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            // A missing key falls back to "1", and a stored value that does not parse as an
            // integer falls back to theme 1.
            theme = try {
                (prefs?.getString("spb_theme", "1") ?: "1").toInt()
            } catch (_: Exception) { 1 }

            view.findViewById<CoordinatorLayout>(R.id.overall_appinfo)
                ?.setBackgroundColor(when (theme) {
                    // Colours are written as Long literals and narrowed with toInt, so 0xFFFFFFFFL
                    // becomes -1, the signed ARGB int for opaque white.
                    2    -> 0xFF1B1B1BL
                    else -> 0xFFFFFFFFL
                }.toInt())

            view.findViewById<ImageView>(R.id.img_appinfo_icon)
                ?.setOnClickListener(iconClickListener)

            versionView = view.findViewById(R.id.txt_appinfo_version)
            versionView?.setTextColor(when (theme) {
                2    -> 0xFFFFFFFFL
                3    -> 0xFF68252AL
                5    -> 0xFF4C3000L
                else -> 0xFF202020L
            }.toInt())
            versionView?.text = (context.getString(R.string.ADS_STR_VER))?.let { rawFormat ->
                val packageManager = context.packageManager
                // API 33 added the PackageInfoFlags overload and deprecated the int-flags one,
                // hence the split.
                val versionName = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager?.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))?.versionName
                } else {
                    packageManager?.getPackageInfo(context.packageName, 0)?.versionName
                }
                // Plain text replacement of "%s" rather than String.format; a null version name
                // shows 1.0.0.
                rawFormat.replace("%s", versionName ?: "1.0.0")
            }
            versionView?.setOnClickListener(iconClickListener)

            updateDateView = view.findViewById(R.id.txt_appinfo_updatedate)
            updateDateView?.setTextColor(when (theme) {
                2    -> 0xFF8D8D8DL
                3    -> 0xFFAA8F90L
                5    -> 0xFFA5977FL
                else -> 0xFF909090L
            }.toInt())
            updateDateView?.let { dateView ->
                val keyTables = KeyTables()
                // date parts separated by '-': year, month, day
                val parts = AppUtils.splitToArray(
                    AesCipher().decryptOrFallback(null,
                        keyTables.decodeString(AppUtils.codeTableS, 3)), '-', 3, true
                )
                val cal = Calendar.getInstance()
                // The middle part is a 1-based month and Calendar months are 0-based, so a part of
                // 3 becomes index 2, March; the current time of day stays set, but the MEDIUM date
                // format does not show it.
                cal.set(AppUtils.parseIntOr(1970, parts[0]), AppUtils.parseIntOr(1, parts[1]) - 1, AppUtils.parseIntOr(1, parts[2]))
                dateView.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(cal.timeInMillis))
            }
            updateDateView?.setOnClickListener(iconClickListener)

            disclaimersView = view.findViewById(R.id.txt_appinfo_disclaimers)
            disclaimersView?.setTextColor(when (theme) {
                2    -> 0xFFFFFFFFL
                3    -> 0xFF68252AL
                5    -> 0xFF4C3000L
                else -> 0xFF202020L
            }.toInt())
            // Html.fromHtml with flag 0 (legacy mode) is used only to underline the label.
            disclaimersView?.text = Html.fromHtml("<u>${context.getString(R.string.pre_dsc)}</u>", 0)
            disclaimersView?.setOnClickListener(disclaimersClickListener)
            // INVISIBLE hides the disclaimers line but keeps its space in the layout; its listener
            // stays attached.
            disclaimersView?.visibility = View.INVISIBLE

            openSourceView = view.findViewById(R.id.txt_appinfo_opensource)
            openSourceView?.setTextColor(when (theme) {
                2    -> 0xFFFFFFFFL
                3    -> 0xFF68252AL
                5    -> 0xFF4C3000L
                else -> 0xFF202020L
            }.toInt())
            openSourceView?.text = Html.fromHtml("<u>${context.getString(R.string.pre_osl)}</u>", 0)
            openSourceView?.setOnClickListener(openSourceClickListener)

            optOutView = view.findViewById(R.id.txt_appinfo_optout_of_personalized_ads)
            optOutView?.setTextColor(when (theme) {
                2    -> 0xFFFFFFFFL
                3    -> 0xFF68252AL
                5    -> 0xFF4C3000L
                else -> 0xFF202020L
            }.toInt())
            // The wording follows the US check above, and both labels are fixed English strings
            // rather than resources.
            optOutView?.text = Html.fromHtml("<u>${if (inUnitedStates) "Do not sell my information" else "Opt out of ads personalization"}</u>", 0)
            optOutView?.setOnClickListener(optOutClickListener)
        }
    }

    companion object {
        const val DEFAULT_THEME: Int = 0
    }
}
