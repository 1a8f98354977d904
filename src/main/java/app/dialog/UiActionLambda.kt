/*
 * Implements a set of small dialog and callback actions behind one function type: the
 * constructor's kind picks the branch, and owner and extra carry the objects that branch casts and
 * uses. The invoke argument is usually the dialog or result handed over by the caller. Branches
 * save a database flag and dismiss a dialog, paste clipboard text into an autocomplete field,
 * start background threads, build and show a themed input dialog, post a delayed runnable, sign
 * out when a network is present, or store fetched offerings. Every branch casts its inputs without
 * checking, so pairing a kind with the wrong owner or extra types throws ClassCastException when
 * invoke runs.
 */
package app.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.db.LedgerDatabase
import app.db.RunnableDispatcher
import app.ui.ActivityNavigator
import app.ui.AddClickListener
import app.ui.AlertDialogFragment
import app.ui.AppUtils
import app.ui.AutoCompleteBinder
import app.ui.BeforePushFragment
import app.ui.BeforeSmsFragment
import app.ui.SwitchRunnable
import app.ui.GoogleSignOutAction
import app.ui.PatternFragment
import app.ui.CurrencySettingsFragment
import app.ui.TagListLoader
import app.ui.RestoreListener
import app.ui.ResultNotifier
import app.ui.SettingsFragment
import app.ui.ToastHelper
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import kotlin.jvm.internal.Ref

/**
 * Dialog and callback lambdas merged into one class; [kind] selects the action.
 */
class UiActionLambda(val kind: Int, val owner: Any?, val extra: Any?) : (Any?) -> Unit {
    /**
     * The suppression covers the cast of extra to a Boolean callback in kind 9, which the runtime
     * cannot check because of type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Kinds 1 to 6 and 8 are handled explicitly; every other value falls through to the clipboard
        // paste in else.
        when (kind) {
            1 -> {
                val fragment = owner as BeforePushFragment
                // The flag is cleared for the string held in extra's ObjectRef, and the database
                // is closed before the dialog is dismissed.
                val db = LedgerDatabase(fragment.context)
                db.openDatabase(1)
                db.setNoaiApp((extra as Ref.ObjectRef<*>).element as String, false)
                db.closeHelper()
                val builder = value as AlertDialogFragment
                builder.requestDismiss()
                val context = fragment.context
                // A null context gives an empty message, and the empty check below then skips the
                // toast.
                val menuToast = context?.getString(R.string.bsf_faz) ?: ""
                if (context != null && menuToast.isNotEmpty()) {
                    // at most one toast every three seconds
                    val now = System.currentTimeMillis()
                    // lastToastTime is shared through ToastHelper, so toasts from other callers
                    // also count: after a toast at 10000 ms, no toast shows until the clock passes
                    // 13000.
                    if (ToastHelper.lastToastTime + 3000L < now) {
                        Toast.makeText(context, menuToast, Toast.LENGTH_SHORT).show()
                        ToastHelper.lastToastTime = now
                    }
                }
            }
            2 -> { // paste clipboard text
                val fragment = owner as BeforeSmsFragment
                val clipboardManager =
                    fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE)
                // A missing clipboard service or an empty clipboard gives null, and the field then
                // keeps its text; only the first clip item is pasted.
                val clipData = (clipboardManager as? ClipboardManager)?.primaryClip
                if (clipData != null) {
                    (extra as AppCompatAutoCompleteTextView).setText(clipData.getItemAt(0).text)
                }
                // The caret moves to the end of the text whether or not anything was pasted.
                val editText = extra as AppCompatAutoCompleteTextView?
                editText?.setSelection(editText.length())
            }
            3 -> {
                val fragment = owner as PatternFragment
                val context2 = fragment.context
                val viewGroup = fragment.container
                val completeTextView = extra as AppCompatAutoCompleteTextView
                // Tag loading runs on a new thread with the fragment's context and container, and
                // the target field is wrapped in an AutoCompleteBinder.
                Thread(TagListLoader(0, context2, viewGroup, AutoCompleteBinder(completeTextView, 1))).start()
            }
            4 -> {
                val fragment = owner as SettingsFragment
                val layout = fragment.context3!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    .let { it as LayoutInflater }
                    .inflate(R.layout.dialog_init, fragment.container, false) as LinearLayout
                // The 45-pixel fallback applies only when resources is null; the 30-pixel fallback
                // for h below works the same way.
                val p = fragment.context3!!.resources?.getDimensionPixelSize(R.dimen.cvd_padm) ?: 45
                layout.setPaddingRelative(p, p, p, p)
                val builder = AppUtils.createThemedDialog(fragment.context3!!)
                val h = fragment.context3!!.resources?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30
                val editText = layout.findViewById<EditText>(R.id.initdialog_edit)
                AppUtils.setStrokedBackground(fragment.context3!!, editText, fragment.theme, h, 0, h, 0, true)
                editText.setHintTextColor(AppUtils.getLightColor(fragment.theme))
                editText.setTextColor(AppUtils.getThemeColor(fragment.theme))
                // Input is capped at 50 characters and kept to a single line.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
                editText.isSingleLine = true
                val descriptionView = layout.findViewById<TextView>(R.id.initdialog_text)
                // The description is pre_dbn with every %s replaced by the trimmed pre_dbm text,
                // done with a plain replace rather than formatting.
                descriptionView.text = fragment.context3!!.getString(R.string.pre_dbn)
                    .replace("%s", fragment.context3!!.getString(R.string.pre_dbm).trim())
                descriptionView.setTextColor(AppUtils.getThemeColor(fragment.theme))
                builder.setTitleRes(R.string.pre_dbc)
                builder.setCustomView(layout)
                // OK hands the fragment, the field and the builder to AddClickListener; Cancel is
                // given no listener.
                builder.setPositiveButtonRes(android.R.string.ok, AddClickListener(fragment, editText, builder, 0))
                builder.setNegativeButtonRes(android.R.string.cancel, null)
                // context3 must be an ActivitySPBook, because the dialog is shown through its
                // supportFragmentManager; the dialog passed in extra is dismissed only after the
                // new one is shown.
                builder.showWithManager(fragment.context3!!.let { it as ActivitySPBook }.supportFragmentManager)
                (extra as AlertDialogFragment).requestDismiss()
            }
            5 -> {
                val editText = owner as EditText
                // Empty input does nothing, so the dialog stays open.
                if (editText.text.length != 0) {
                    val fragment = extra as SettingsFragment
                    AppUtils.hideKeyboard(fragment.context3, editText)
                    // The loop drops null and empty tokens and rejoins the rest with single
                    // spaces; if splitString cuts on each space, "a   b" gives "a", "", "", "b"
                    // and ends as "a b".
                    val tokens = AppUtils.splitString(editText.text.toString().trim(), ' ', 5, false)
                    var joined = ""
                    for (token in tokens) {
                        if (token != null && token.length != 0) {
                            joined = joined + token + " "
                        }
                    }
                    val trimmed = joined.trim()
                    // The cleaned text goes, together with the dialog and the fragment, to a
                    // ResultNotifier that runs on a new thread.
                    val thread = Thread(ResultNotifier(value as AlertDialogFragment, fragment, trimmed, 1))
                    thread.start()
                }
            }
            6 -> {
                val helper = owner as CurrencySettingsFragment
                // The dispatcher wraps the context and the field, and it is posted to the main
                // looper inside SwitchRunnable to run 150 ms later.
                val dateOnLongRunnable = RunnableDispatcher(8, helper.mContext, extra as EditText)
                Handler(Looper.getMainLooper()).postDelayed(SwitchRunnable(1, dateOnLongRunnable), 150)
            }
            8 -> {
                // The dialog is dismissed first, so it closes even when sign-out is skipped.
                val builder = value as AlertDialogFragment
                builder.requestDismiss()
                val context = owner as Context?
                if (context != null && ActivityNavigator.isPlayServicesAvailable(context)
                    && ActivityNavigator.isNetworkAvailable(context)
                ) {
                    // Signs out (a silent sign-in whose callback signs out) only when Play services and
                    // a network are available.
                    ActivityNavigator.signIn(context, false, GoogleSignOutAction(context))
                }
                // The listener, when present, is notified in every case once the sign-in call
                // returns.
                val listener = extra as RestoreListener?
                listener?.onComplete()
            }
            // Stores the current offering from the fetched Offerings on the PremiumManager, then
            // calls the callback with true.
            9 -> {
                (owner as app.ui.PremiumManager).offering = (value as com.revenuecat.purchases.Offerings).current
                (extra as (Boolean) -> Any?).invoke(true)
            }
            else -> { // paste clipboard text
                // This fallback paste needs owner to be a Context, whereas kind 2 takes the
                // context from the fragment; any kind not matched above ends up here.
                val clipboardManager = (owner as Context).getSystemService(Context.CLIPBOARD_SERVICE)
                val clipData = (clipboardManager as? ClipboardManager)?.primaryClip
                if (clipData != null) {
                    (extra as AppCompatAutoCompleteTextView).setText(clipData.getItemAt(0).text)
                }
                val editText = extra as AppCompatAutoCompleteTextView?
                editText?.setSelection(editText.length())
            }
        }
    }
}
