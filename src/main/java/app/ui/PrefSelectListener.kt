package app.ui

import androidx.preference.PreferenceManager

/**
 * With a dialog, the theme choice (spb_theme, the index is the theme number); without, the
 * percent switch of the stats (STATS_PERCENT_SHOW, index 0 is on). ThemeAnalyticsTask then
 * applies the theme or refreshes the summaries.
 */
class PrefSelectListener(
    private val themeDialog: AlertDialogFragment?,
    private val host: SettingsFragment
) : (AlertDialogFragment, Int) -> Unit {

    constructor(host: SettingsFragment) : this(null, host)

    override fun invoke(dialog: AlertDialogFragment, which: Int) {
        val ctx = host.context3 ?: return
        val editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit()
        if (themeDialog != null) {
            editor.putString("spb_theme", which.toString()).apply()
            host.theme = which
        } else {
            editor.putBoolean("STATS_PERCENT_SHOW", which == 0).apply()
        }
        dialog.requestDismiss()
        ThemeAnalyticsTask(host, if (themeDialog != null) 5 else 0).run()
    }
}
