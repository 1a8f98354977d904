/*
 * Packs an action code and four untyped arguments into a Runnable, so one object type can carry
 * any of several UI and database jobs wherever a Runnable is accepted. Either constructor sets the
 * fields once, and only run() reads them; it copies them to locals and casts them to the types of
 * the chosen branch. Most branches show themed dialogs built by AppUtils.createThemedDialog
 * through an activity's fragment manager. The others do LedgerDatabase work or start a background
 * sync, and some post follow-up work to the main looper.
 */
package com.amazon.aps.shared.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.AlertDialogFragment
import app.ui.AppUtils
import app.db.LedgerDatabase
import app.ui.PermissionAction
import app.ui.MiscActionHandler
import app.ui.ProgressView
import app.ui.MessageDraft
import app.ui.ExpenseRecorder
import app.ui.BudgetStore
import app.ui.IdTitlePair
import app.ui.MemoTagListener
import app.ui.ActionDispatchLambda
import app.ui.DataSyncHelper
import app.ui.DatabaseRestore
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import androidx.preference.PreferenceManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * run() dispatches on kind to one of six actions, 2 to 7; other kinds do nothing. Each action
 * casts the four stored arguments to its own types.
 */
class FourArgTaskDispatcher : Runnable {

    /**
     * Set once by a constructor and read only by run().
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on kind: a ProgressView in kinds 2 and 3, a nullable LedgerDatabase in kind
     * 4, a Context in kinds 5 and 6, and an AlertDialogFragment in kind 7.
     */
    @JvmField
    val firstArg: Any?

    @JvmField
    val thirdArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val fourthArg: Any?

    constructor(
        kind: Int,
        firstArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        secondArg: String?
    ) {
        // Parameters here arrive as kind, first, third, fourth, then second, with secondArg typed
        // String?; assignment goes by name, so the fields mean the same as with the other
        // constructor.
        this.kind = kind
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
    }

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        kind: Int
    ) {
        // This overload takes the arguments in field order, with kind last.
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    // Runs the action selected by kind with the four stored arguments
    override fun run() {
        // Each branch casts all four locals before doing anything else, so a mismatched argument
        // throws ClassCastException and no part of that action runs; only casts to nullable types
        // accept null.
        val a = firstArg
        val b = secondArg
        val c = thirdArg
        val d = fourthArg

        when (kind) {
            2 -> {
                // The progress view is nullable here, so the dismiss is skipped when none was
                // passed.
                val dialog = a as ProgressView?
                val context = b as Context
                val state = c as Ref.BooleanRef
                val title = d as CharSequence?
                dialog?.dismiss()
                val isInstalled = state.element
                val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                try {
                    val theme = try {
                        Integer.parseInt(prefs?.getString("spb_theme", "1") ?: "1")
                    } catch (ignored: Exception) {
                        1
                    }
                } catch (ignored: Exception) {
                }
                val builder = AppUtils.createThemedDialog(context)
                // state.element chooses between the confirmation dialog and the dialog that reports
                // failure.
                if (isInstalled) {
                    builder.setTitle(title)
                    builder.setMessageRes(R.string.dhb_ivi)
                    // On confirmation, OK hands the clevmoney.tmp file in the app cache directory
                    // to a DatabaseRestore handler; Cancel uses PermissionAction kind 0, and a
                    // cancel of the dialog goes to MiscActionHandler kind 2.
                    builder.setPositiveButtonRes(
                        android.R.string.ok,
                        DatabaseRestore(context, File(context.cacheDir, "clevmoney.tmp"))
                    )
                    builder.setNegativeButtonRes(
                        android.R.string.cancel,
                        PermissionAction(builder, context, 0)
                    )
                    builder.onCancelCallback = MiscActionHandler(context, 2)
                    // This cast requires the context to be a FragmentActivity; an application
                    // context would throw ClassCastException here.
                    builder.showWithManager((context as FragmentActivity).supportFragmentManager)
                } else {
                    // The failure path deletes the same cache file that the success path would
                    // pass on; File.delete returns false without throwing when the file is absent.
                    val cached = context.cacheDir.toString() + File.separator + "clevmoney.tmp"
                    File(cached).delete()
                    val dialogBuilder = AppUtils.createThemedDialog(context)
                    dialogBuilder.setTitleRes(R.string.dhb_gdr)
                    // The app name is put in with String.replace rather than format, so every
                    // literal %s in dhb_ive is replaced and no other placeholder is touched.
                    dialogBuilder.setMessage(
                        context.getString(R.string.dhb_ive).replace(
                            "%s",
                            context.getString(R.string.app_name)
                        )
                    )
                    dialogBuilder.setPositiveButtonRes(android.R.string.ok, null)
                    dialogBuilder.showWithManager((context as FragmentActivity).supportFragmentManager)
                }
            }

            3 -> {
                // Unlike kind 2, the progress view is cast non-null, and the flag and context swap
                // positions: the flag is second and the context third.
                val dialog = a as ProgressView
                val state = b as Ref.BooleanRef
                val context = c as Context
                val shareIntent = d as Intent
                dialog.dismiss()
                // The share chooser opens only when state.element is set; otherwise the same message
                // dialog as in kind 2 is shown.
                if (state.element) {
                    // The share intent is wrapped in a chooser titled with dhb_emt.
                    context.startActivity(
                        Intent.createChooser(shareIntent, context.getString(R.string.dhb_emt))
                    )
                } else {
                    val builder = AppUtils.createThemedDialog(context)
                    builder.setTitleRes(R.string.dhb_emt)
                    builder.setMessage(
                        context.getString(R.string.dhb_ive).replace(
                            "%s",
                            context.getString(R.string.app_name)
                        )
                    )
                    builder.setPositiveButtonRes(android.R.string.ok, null)
                    // Here the context must be an ActivitySPBook specifically, which is narrower
                    // than kind 2's FragmentActivity cast.
                    builder.showWithManager((context as ActivitySPBook).supportFragmentManager)
                }
            }

            4 -> {
                val existing = a as LedgerDatabase?
                val context = b as Context
                val task = c as Runnable
                val callback = d as Runnable?
                val handler = Handler(Looper.getMainLooper())
                // With no database passed in, one is opened and closed around the task. A
                // database that was passed in is left open.
                if (existing == null) {
                    // This database is only opened before the task and closed after it; the task
                    // gets no reference to it.
                    val database = LedgerDatabase(context)
                    database.openDatabase(1)
                    // An exception from task propagates out of run() before closeHelper and before
                    // the callback is posted.
                    task.run()
                    database.closeHelper()
                } else {
                    task.run()
                }
                // task runs on whatever thread calls run(), but callback is posted to the main
                // looper, so it runs later on the main thread even when run() is already there.
                if (callback != null) handler.post(callback)
            }

            5 -> {
                val context = a as Context
                val book = b as MessageDraft
                val root = c as ViewGroup?
                val dialog = d as AlertDialogFragment?

                val handler = Handler(Looper.getMainLooper())
                val appContext = context.applicationContext
                // A fresh LedgerDatabase on the application context is opened for each run and
                // closed right after the draft is committed with both flags false.
                val provider = LedgerDatabase(appContext)
                provider.openDatabase(1)
                // The recorder applies the first category match (its name goes on a new memo
                // line) and saves the entry whether or not a match was found.
                val recorder = ExpenseRecorder(appContext, provider)
                recorder.draft = book
                recorder.commitDraft(provider, false, false)
                provider.closeHelper()
                // The refresh is posted only after the commit and close have finished, and it runs
                // on the main thread with the original context rather than appContext.
                handler.post { BudgetStore.refreshContentFragment(context) }
            }

            6 -> {
                val context = a as Context
                val tags = b as ArrayList<IdTitlePair>
                val root = c as ViewGroup?
                val callback = d as MemoTagListener?

                val materialBuilder = AppUtils.createThemedDialog(context)
                val checkedBuilder = AppUtils.createThemedDialog(context)
                // An empty tag list shows one placeholder item instead of a checklist. Both paths
                // force root and callback with !! while building the dialog, so a null in either
                // throws NullPointerException before the dialog shows.
                if (tags.size == 0) {
                    // The single item is the lan_tag_noexist text; tapping it runs
                    // ActionDispatchLambda kind 5 with the dialog.
                    val items = arrayOf(context.getString(R.string.lan_tag_noexist))
                    materialBuilder.setTitleRes(R.string.lan_tag_title)
                    materialBuilder.setTitleLeftIcon(
                        R.drawable.ic_menu_edit_n,
                        ActionDispatchLambda(8, context, root!!, callback!!)
                    )
                    materialBuilder.setItems(
                        items,
                        { dlg, _ -> ActionDispatchLambda(5, context, root!!, callback!!).invoke(dlg) }
                    )
                    materialBuilder.setPositiveButtonRes(android.R.string.ok, null)
                    materialBuilder.setNeutralButtonRes(
                        R.string.lan_tag_edit,
                        ActionDispatchLambda(9, context, root!!, callback!!)
                    )
                    materialBuilder.showWithManager((context as ActivitySPBook).supportFragmentManager)
                } else {
                    // items and checked are index-aligned with tags; each title gets a leading #
                    // and starts unchecked.
                    val items = Array(tags.size) { "" }
                    val checked = BooleanArray(tags.size)
                    for (i in 0 until tags.size) {
                        items[i] = "#" + tags[i].title
                        checked[i] = false
                    }
                    checkedBuilder.setTitleRes(R.string.lan_tag_title)
                    checkedBuilder.setTitleLeftIcon(
                        R.drawable.ic_menu_edit_n,
                        ActionDispatchLambda(10, context, root!!, callback!!)
                    )
                    // The listener writes into the same checked array that the OK handler reads,
                    // so ticks made in the dialog are what OK collects.
                    checkedBuilder.setMultiChoiceItems(
                        items,
                        checked,
                        { _, which, isChecked -> checked[which] = isChecked }
                    )
                    checkedBuilder.setPositiveButtonRes(
                        android.R.string.ok,
                        { dlg ->
                            // OK hands the checked tags to the listener.
                            dlg.requestDismiss()
                            val picked = ArrayList<IdTitlePair>()
                            // For tags [A, B, C] with only B ticked, picked is [B]; the order
                            // follows tags, not the order of the clicks.
                            for (i in 0 until tags.size) if (checked[i]) picked.add(tags[i])
                            callback?.onSuggestions(picked)
                        }
                    )
                    checkedBuilder.setNegativeButtonRes(android.R.string.cancel, null)
                    checkedBuilder.showWithManager((context as ActivitySPBook).supportFragmentManager)
                }
            }

            7 -> {
                // The dialog is cast non-null and dismissed before the sync starts; context, root
                // and callback may be null and are passed to runInBackground unchanged, with
                // false.
                val dialog = a as AlertDialogFragment
                val context = b as Context?
                val root = c as ViewGroup?
                val callback = d as MemoTagListener?
                dialog.dismiss()
                DataSyncHelper.runInBackground(context, root, callback, false)
            }

            else -> {
            }
        }
    }
}
