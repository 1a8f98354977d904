/*
 * Turns a numbered action into a Runnable: the integer type picks one branch, which casts target
 * and argument to the classes that branch needs and acts on them. Several branches first dismiss
 * an AlertDialogFragment and then refresh the fragment behind it, picking the fragment class from
 * a FragmentHolder's kind field. Branches that persist settings open a short-lived LedgerDatabase,
 * write and close it, then flag, reset or reload the shared BudgetStore singleton. Types 12, 15,
 * 18 and 19 do their work on the calling thread and queue follow-up Runnables on the main looper.
 */
package app.db

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText


import com.braleria.spbook.R

import app.ui.AlertDialogFragment
import app.ui.AppUtils
import app.ui.AutoCateKeywordFragment
import app.ui.BudgetStore
import app.ui.Callback2
import app.ui.CallbackRunner
import app.ui.CurrencySettingsFragment
import app.ui.DeferredTask2
import app.ui.DialogTask
import app.ui.EntryListView
import app.ui.ExpenseLoader
import app.ui.LoadPrefsTask
import app.ui.MapBuilder
import app.ui.Marker2
import app.ui.FragmentHolder
import app.ui.PatternFragment
import app.ui.ClickFragment2
import app.ui.PatternListFragment
import app.ui.ClickFragment3
import app.ui.ProgressView
import app.ui.PushOnFragment
import app.ui.SearchKeyword
import app.ui.SpendingCallback

import java.io.File
import java.util.Locale



/** Runs one of several deferred actions, chosen by [type], on [target] with [argument]. */
class RunnableDispatcher(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Each type fixes the classes that target and argument must have. A mismatched pair throws
     * ClassCastException at the cast. A type with no branch of its own does nothing.
     */
    override fun run() {
        // Only types 7 through 19 have branches; a dispatcher built with any other type is a no-op
        // when run.
        when (type) {
            // The argument is the FragmentManager that ProgressView.show uses to attach itself.
            7 -> (target as ProgressView).show(argument as androidx.fragment.app.FragmentManager)
            8 -> {
                val activity = target as Context?
                val focusTarget = argument as EditText?
                val immService = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                // The safe cast yields null when the context is null or the service is not an
                // InputMethodManager, and then neither focus nor keyboard is requested.
                val imm = immService as? InputMethodManager
                if (imm != null) {
                    // Focus is requested before showSoftInput because that call targets the view
                    // passed to it. With a null EditText nothing is focused, but showSoftInput is
                    // still called.
                    focusTarget?.requestFocus()
                    imm.showSoftInput(focusTarget, 0)
                }
            }
            9 -> {
                val dialog = target as AlertDialogFragment
                // A null argument means only the dialog is dismissed. A non-null Marker2 must also
                // be a FragmentHolder, or the cast below throws.
                val fragment = argument as Marker2?
                dialog.requestDismiss()
                if (fragment != null) {
                    val callback = fragment as FragmentHolder
                    // The kind selects the fragment class: 0 is PatternListFragment, 1 is
                    // ClickFragment2, and every other value, including negatives, is treated as
                    // ClickFragment3.
                    when (callback.kind) {
                        0 -> PatternListFragment.markAdsEnabled(callback.fragment as PatternListFragment)
                        1 -> ClickFragment2.resetAndRefresh(callback.fragment as ClickFragment2)
                        else -> ClickFragment3.resetAndRefresh(callback.fragment as ClickFragment3)
                    }
                }
            }
            10 -> {
                val dialog = target as AlertDialogFragment
                val fragment = argument as PatternFragment
                dialog.requestDismiss()
                // The ready flag is set before requestReload so that the reload sees the fragment
                // as ready.
                fragment.ready = true
                PatternFragment.requestReload(fragment)
            }
            11 -> {
                val dialog = target as AlertDialogFragment
                val pattern = argument as SpendingCallback?
                dialog.requestDismiss()
                // Like type 9, but each fragment first finishes pending work: the pattern list is
                // dismissed and refreshed only while loading, and the other two end multi-select
                // only when needsReload is set. After that comes the same reset or ads step that
                // type 9 runs.
                if (pattern != null) {
                    val callback = pattern as FragmentHolder
                    when (callback.kind) {
                        0 -> {
                            val list = callback.fragment as PatternListFragment
                            if (list.loading) PatternListFragment.dismissAndRefresh(list)
                            PatternListFragment.markAdsEnabled(list)
                        }
                        1 -> {
                            val ld = callback.fragment as ClickFragment2
                            if (ld.needsReload) ClickFragment2.finishMultiSelect(ld)
                            ClickFragment2.resetAndRefresh(ld)
                        }
                        else -> {
                            val pr = callback.fragment as ClickFragment3
                            if (pr.needsReload) ClickFragment3.finishMultiSelect(pr)
                            ClickFragment3.resetAndRefresh(pr)
                        }
                    }
                }
            }
            12 -> {
                val context = target as Context
                val completion = argument as Callback2
                // Handler.run here is Kotlin's scope function, so the preference update runs at
                // once on the calling thread. Only the CallbackRunner is handed to the main
                // looper, and it runs after the update has returned.
                Handler(Looper.getMainLooper()).run {
                    // Both backup settings are written in one updatePreferences call: the cycle is
                    // set to the string "0" and the wifi flag to false.
                    AppUtils.updatePreferences(context, MapBuilder("gd_autobackup_cycle", "0"), MapBuilder("gd_autobackup_wifi", false))
                    post(CallbackRunner(completion, 0))
                }
            }
            13 -> {
                val ref = (target as AutoCateKeywordFragment).listView
                // The IntRef is read when run executes, not when the dispatcher is built. A value
                // stored in element after construction still counts; for example, element 5
                // scrolls row 5 to the top with a zero offset.
                val indexRef = argument as kotlin.jvm.internal.Ref.IntRef
                // A fragment whose listView is null skips the scroll without error.
                ref?.setSelectionFromTop(indexRef.element, 0)
            }
            14 -> {
                val dialog = target as AlertDialogFragment
                val fragment = argument as AutoCateKeywordFragment
                dialog.requestDismiss()
                // The store is flagged initialized before the loader thread starts, so the loader
                // already sees the flag.
                BudgetStore.getInstance().initialized = true
                // Reloads the keywords on a worker thread and waits for it to finish
                val thread = Thread(ExpenseLoader(fragment, -1L, 1))
                thread.start()
                try {
                    // join blocks the thread calling run until ExpenseLoader returns. An interrupt
                    // ends the wait early and is discarded, and the loader thread keeps running on
                    // its own.
                    thread.join()
                } catch (e: InterruptedException) {
                }
            }
            15 -> {
                val fragment = target as CurrencySettingsFragment
                val currency = argument as SearchKeyword
                // As in type 12, this block runs synchronously on the calling thread; only the
                // DialogTask is queued on the main looper.
                Handler(Looper.getMainLooper()).run {
                    LedgerDatabase(fragment.context).run {
                        openDatabase(1)
                        // The chosen currency's code is stored under "UsingCurrency", and the
                        // helper is closed before the store reloads the currency from the
                        // fragment's context.
                        savePreference("UsingCurrency", currency.code)
                        closeHelper()
                    }
                    // settingsStale is set before loadCurrency, and the DialogTask with code 3 is
                    // posted only after both steps finish.
                    BudgetStore.getInstance().settingsStale = true
                    BudgetStore.getInstance().loadCurrency(fragment.context)
                    post(DialogTask(fragment, 3))
                }
            }
            16 -> {
                val fragment = target as CurrencySettingsFragment
                val dialog = argument as AlertDialogFragment
                // The shared store is cleared before the fragment reloads its currency list, and
                // the dialog is dismissed last.
                BudgetStore.getInstance().resetAll()
                fragment.reloadCurrencies(false)
                dialog.requestDismiss()
            }
            17 -> {
                val labels = target as ArrayList<Any>
                val fragment = argument as PushOnFragment
                // An empty label list shows the not-found text and hides the list. Otherwise the
                // fragment's existing items collection is refilled in place and the adapter
                // notified, so the adapter keeps its reference to the same collection.
                if (labels.size == 0) {
                    fragment.notFoundText?.visibility = View.VISIBLE
                    fragment.appList?.visibility = View.GONE
                } else {
                    fragment.items?.clear()
                    fragment.items?.addAll(labels)
                    fragment.adapter?.notifyDataSetChanged()
                    fragment.notFoundText?.visibility = View.GONE
                    fragment.appList?.visibility = View.VISIBLE
                }
            }
            18 -> {
                val fragment = target as PushOnFragment
                val packageName = argument as String
                Handler(Looper.getMainLooper()).run {
                    // The database write happens only when the fragment's items list exists, but
                    // LoadPrefsTask with code 1 is posted in either case.
                    if (fragment.items != null) {
                        LedgerDatabase(fragment.context).run {
                            openDatabase(1)
                            // The package name is trimmed before it is stored, so " x.y " and
                            // "x.y" write the same row.
                            setNoaiApp(packageName.trim(), false)
                            BudgetStore.getInstance().initialized = true
                            closeHelper()
                        }
                    }
                    post(LoadPrefsTask(fragment, 1))
                }
            }
            19 -> {
                val context = target as Context
                val tempPath = argument as SharedPreferences
                Handler(Looper.getMainLooper()).run {
                    // The progress dialog is built here but shown by the posted DeferredTask2,
                    // which runs on the main looper after this synchronous block finishes or
                    // yields.
                    val progressDialog = ProgressView(context)
                    progressDialog.setMessage(context.getString(R.string.lan_wait), false)
                    post(DeferredTask2(progressDialog, context, 1))
                    // The temporary file in the cache directory is copied over the "spending.db"
                    // database path before any LedgerDatabase is opened below.
                    AppUtils.copyFile(context.cacheDir.toString() + File.separator + "clevmoney.tmp", context.getDatabasePath("spending.db").path)
                    // If no default preferences are returned, the whole restore step is skipped,
                    // including the database reads, and the store reset below still runs.
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)?.let { prefs ->
                        val editor = prefs.edit()
                        LedgerDatabase(context).apply { openDatabase(0) }.run {
                            // Every setting is read from the database under "PRTMP_" plus its name
                            // and written to default preferences under the bare name. For example,
                            // "PRTMP_spb_theme" fills "spb_theme", and "1" is used when the row is
                            // absent.
                            editor.putString("spb_theme", getPreference("PRTMP_%s".format("spb_theme"), "1"))
                            editor.putString("spb_ftsize", getPreference("PRTMP_%s".format(
                                "spb_ftsize"), "0"))
                            editor.putString("SPOP_CUCO_EXP", getPreference("PRTMP_%s".format(
                                "SPOP_CUCO_EXP"), "0"))
                            editor.putString("SPOP_CUCO_INC", getPreference("PRTMP_%s".format(
                                "SPOP_CUCO_INC"), "0"))
                            val currencySymbol = getPreference("PRTMP_%s".format(
                                "PRTAG_CURCUS_SYM"), "")
                            // A blank stored symbol removes the preference key instead of writing
                            // an empty string, so readers fall back to their own default.
                            if (AppUtils.isBlank(currencySymbol)) {
                                editor.remove("PRTAG_CURCUS_SYM")
                            } else {
                                editor.putString("PRTAG_CURCUS_SYM", currencySymbol)
                            }
                            val currencySpacing = getPreference("PRTMP_%s".format(
                                "PRTAG_CURCUS_SPA"), "")
                            if (AppUtils.isBlank(currencySpacing)) {
                                editor.remove("PRTAG_CURCUS_SPA")
                            } else {
                                // The flag is true only when the stored text is exactly "true";
                                // "True" or "1" gives false. Objects.equals keeps a null read from
                                // throwing.
                                editor.putBoolean("PRTAG_CURCUS_SPA", java.util.Objects.equals(currencySpacing, "true"))
                            }
                            val currencyPosition = getPreference("PRTMP_%s".format(
                                "PRTAG_CURCUS_POS"), "")
                            if (AppUtils.isBlank(currencyPosition)) {
                                editor.remove("PRTAG_CURCUS_POS")
                            } else {
                                editor.putBoolean("PRTAG_CURCUS_POS", java.util.Objects.equals(currencyPosition, "true"))
                            }
                            // For boolean keys the default string decides the missing case: a
                            // default of "true" makes an absent row restore as true, and a default
                            // of "false" makes it restore as false.
                            editor.putBoolean("SPB_FETU_SMSAUTOONSW", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "SPB_FETU_SMSAUTOONSW"), "true"), "true"))
                            editor.putBoolean("noautoatm", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "noautoatm"), "true"), "true"))
                            editor.putBoolean("noautocardpayment", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "noautocardpayment"), "true"), "true"))
                            editor.putBoolean("SPB_UIUX_AUTOPRICDLG", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "SPB_UIUX_AUTOPRICDLG"), "false"), "true"))
                            editor.putBoolean("SPB_UIUX_AUTOCATEDLG", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "SPB_UIUX_AUTOCATEDLG"), "false"), "true"))
                            editor.putBoolean("SPB_UIUX_AUTOSUCADLG", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "SPB_UIUX_AUTOSUCADLG"), "false"), "true"))
                            editor.putString("SPB_UIUX_RECOMMCTCNT", getPreference("PRTMP_%s".format(
                                "SPB_UIUX_RECOMMCTCNT"), "5"))
                            editor.putString("SPOP_EX_CAT", getPreference("PRTMP_%s".format(
                                "SPOP_EX_CAT"), "0"))
                            editor.putString("SPOP_ST_CAT", getPreference("PRTMP_%s".format(
                                "SPOP_ST_CAT"), "1"))
                            editor.putBoolean("AutoCompleteInput", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "AutoCompleteInput"), "true"), "true"))
                            editor.putBoolean("AutoCateByKeyword", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "AutoCateByKeyword"), "true"), "true"))
                            editor.putBoolean("AutoCateByPrev_EX", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "AutoCateByPrev_EX"), "true"), "true"))
                            editor.putBoolean("AutoCateByDatabase", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "AutoCateByDatabase"), "true"), "true"))
                            editor.putString("startdayofweek", getPreference("PRTMP_%s".format(
                                "startdayofweek"), "1"))
                            editor.putString("DEFMODE_EX", getPreference("PRTMP_%s".format(
                                "DEFMODE_EX"), "1"))
                            editor.putBoolean("SPOP_EX_NTC", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "SPOP_EX_NTC"), "false"), "true"))
                            editor.putBoolean("CalendarStatsWeek", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "CalendarStatsWeek"), "true"), "true"))
                            editor.putBoolean("CalendarStatsDayOfWeek", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "CalendarStatsDayOfWeek"), "true"), "true"))
                            // Index 0 and index 1 of each EntryListView key array are restored
                            // separately with their own defaults. For example, the dsl key
                            // defaults to "2" at index 0 and to "0" at index 1.
                            editor.putString(EntryListView.lmdKeys[0], getPreference("PRTMP_%s".format(
                                EntryListView.lmdKeys[0]), "0"))
                            editor.putBoolean(EntryListView.hiddenKeys[0], java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                EntryListView.hiddenKeys[0]), "false"), "true"))
                            editor.putString(EntryListView.dslKeys[0], getPreference("PRTMP_%s".format(
                                EntryListView.dslKeys[0]), "2"))
                            editor.putString(EntryListView.dscKeys[0], getPreference("PRTMP_%s".format(
                                EntryListView.dscKeys[0]), "0"))
                            editor.putString(EntryListView.lmdKeys[1], getPreference("PRTMP_%s".format(
                                EntryListView.lmdKeys[1]), "1"))
                            editor.putBoolean(EntryListView.hiddenKeys[1], java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                EntryListView.hiddenKeys[1]), "false"), "true"))
                            editor.putString(EntryListView.dslKeys[1], getPreference("PRTMP_%s".format(
                                EntryListView.dslKeys[1]), "0"))
                            editor.putString(EntryListView.dscKeys[1], getPreference("PRTMP_%s".format(
                                EntryListView.dscKeys[1]), "0"))
                            // The default comes from AppUtils.formatZeroPaddedWithLocale with
                            // Locale.US, so it does not depend on the device locale. The weekly
                            // and monthly keys share arguments 12 and 3, and the yearly keys use 3
                            // and 3.
                            editor.putString("NSC_AV_WK", getPreference("PRTMP_%s".format(
                                "NSC_AV_WK"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 12, 3)))
                            editor.putString("NSC_AV_MO", getPreference("PRTMP_%s".format(
                                "NSC_AV_MO"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 12, 3)))
                            editor.putString("NSC_AV_YR", getPreference("PRTMP_%s".format(
                                "NSC_AV_YR"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 3, 3)))
                            editor.putString("NCR_AV_WK", getPreference("PRTMP_%s".format(
                                "NCR_AV_WK"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 12, 3)))
                            editor.putString("NCR_AV_MO", getPreference("PRTMP_%s".format(
                                "NCR_AV_MO"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 12, 3)))
                            editor.putString("NCR_AV_YR", getPreference("PRTMP_%s".format(
                                "NCR_AV_YR"), AppUtils.formatZeroPaddedWithLocale(Locale.US, 3, 3)))
                            editor.putString("periodhowshow", getPreference("PRTMP_%s".format(
                                "periodhowshow"), "1"))
                            editor.putBoolean("STATS_PERCENT_SHOW", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "STATS_PERCENT_SHOW"), "true"), "true"))
                            editor.putString("CHART_SHOW_OPTION", getPreference("PRTMP_%s".format(
                                "CHART_SHOW_OPTION"), "0"))
                            editor.putString("gd_autobackup_cycle", getPreference("PRTMP_%s".format(
                                "gd_autobackup_cycle"), "0"))
                            editor.putBoolean("gd_autobackup_wifi", java.util.Objects.equals(getPreference("PRTMP_%s".format(
                                "gd_autobackup_wifi"), "false"), "true"))
                            // The helper is closed before editor.apply; all values are already in
                            // the editor by then.
                            closeHelper()
                        }
                        // apply commits to the in-memory preferences at once and writes to disk in
                        // the background, so code running after this line already reads the
                        // restored values.
                        editor.apply()
                    }
                    // The store is reset and its currency reloaded only after the preferences are
                    // applied, so the reload reads the restored settings.
                    BudgetStore.getInstance().resetAll()
                    BudgetStore.getInstance().loadCurrency(context)
                    // The follow-up job with code 13 receives the progress dialog, the context and
                    // the SharedPreferences argument, and it runs on the main looper after this
                    // block.
                    post(androidx.emoji2.text.JobDispatcher(13, progressDialog, context, tempPath))
                }
            }
        }
    }
}
