/*
 * Carries out startup steps for ActivitySPBook, chosen by actionType. The untyped invoke sends
 * types 0 and 1 to the Boolean overload, and for any other type treats its argument as an
 * AlertDialogFragment to dismiss before opening screen 106. Type 0 starts MoreAppsAction on a new
 * thread, shows a non-cancelable help dialog, sets the config flags and records the first launch
 * time once. Other types in the Boolean overload may show the SMS permission dialog and then mark
 * config as fetched.
 */
package app.ui

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

class StartupAction(val activity: ActivitySPBook, val actionType: Int) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (actionType) {
            // For types 0 and 1 the argument must be a Boolean, or the cast throws
            // ClassCastException.
            1 -> invoke(param as Boolean)
            0 -> invoke(param as Boolean)
            else -> {
                (param as AlertDialogFragment).requestDismiss()
                AppUtils.openScreen(activity, 106)
            }
        }
    }

    fun invoke(enabled: Boolean) {
        when (actionType) {
            0 -> {
                // The !! means a null activity.prefs throws here, before any dialog is shown.
                val editor = activity.prefs!!.edit()
                val preventAlwaysTopStr = RemoteConfigCache.getCachedConfig(activity, "and_init_prevent_atmpay")
                // Only the exact string "false" turns this off; "true", an empty string or any
                // other value gives true.
                val preventAlwaysTop = if (preventAlwaysTopStr == "true") true else preventAlwaysTopStr != "false"
                Thread(MoreAppsAction(0, activity, preventAlwaysTop)).start()

                val grantSmsDefaultStr = RemoteConfigCache.getCachedConfig(activity, "and_init_requestpermission")
                val grantSmsDefault = if (grantSmsDefaultStr == "true") true else grantSmsDefaultStr != "false"

                val dialog = AppUtils.buildThemedSettings(activity)
                dialog.setCancelableOptions(false, false)
                dialog.setTitleRes(R.string.hlp_fht)
                dialog.setMessageRes(R.string.hlp_fhm)
                // The OK handler receives grantSmsDefault, which follows the same rule: only
                // "false" gives false.
                dialog.setPositiveButtonRes(android.R.string.ok, ThemeSwitchHandler(activity, grantSmsDefault))
                dialog.showWithManager(activity.supportFragmentManager)

                editor.apply()
                activity.remoteConfigEnabled = false
                activity.backupPending = false
                activity.configFetched = true

                // Store the first launch time once
                val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                val now = System.currentTimeMillis()
                var lastCheckStr = ""
                if (prefs != null) {
                    try {
                        val stored = prefs.getString("App_Execute_First", "")
                        if (stored != null) {
                            lastCheckStr = stored
                        }
                    } catch (_: Exception) {}
                }
                var lastCheck = 0L
                // A missing, empty or non-numeric stored value parses as 0, so the current millis
                // are written in base 10; a stored nonzero value is kept.
                try { lastCheck = lastCheckStr.toLong() } catch (_: Exception) {}
                if (lastCheck == 0L) {
                    prefs.edit().putString("App_Execute_First", now.toString(10)).apply()
                }
            }
            else -> {
                val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                var storedValue = ""
                if (prefs != null) {
                    try {
                        val stored = prefs.getString("fbconfig_and_init_requestpermission", "")
                        if (stored != null) {
                            storedValue = stored
                        }
                    } catch (_: Exception) {}
                }
                val rawValue = storedValue.trim()
                // As above, only an exact "false" skips the permission dialog; an unset key shows
                // it.
                if (rawValue == "true" || rawValue != "false") {
                    AppUtils.showSmsPermissionDialog(activity, false)
                }
                activity.configFetched = true
            }
        }
    }
}
