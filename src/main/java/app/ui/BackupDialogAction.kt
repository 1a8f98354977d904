/*
 * Handles a dialog button for four kinds of action chosen by actionType, with target and extra
 * holding objects that each branch casts to what it needs. Branch 0 runs a job over a list. Branch
 * 1 backs up the app database to Drive under a typed file name. Branch 2 parses a typed bank
 * message and either saves it or explains the rejection, and any other type starts a background
 * sync into a view. The dialog passed to invoke is ignored: the one given at construction is the
 * one dismissed.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.FragmentActivity
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.Executors

class BackupDialogAction private constructor(
    val target: Any, val context: Context?, val dialog: AlertDialogFragment,
    val extra: Any, val actionType: Int
) : (AlertDialogFragment) -> Unit {
    /**
     * The two public constructors differ only in argument order; both fill the same fields, and
     * this one fixes target to the text field.
     */
    constructor(
        text: EditText, context: Context?, dialog: AlertDialogFragment,
        extra: Any, type: Int
    ) : this(text as Any, context, dialog, extra, type)

    constructor(
        dialog: AlertDialogFragment, context: Context?, target: Any,
        extra: Any, type: Int
    ) : this(target, context, dialog, extra, type)

    override fun invoke(p0: AlertDialogFragment) {
        when (actionType) {
            0 -> {
                dialog.requestDismiss()
                // extra must be an ArrayList, or the cast throws.
                val listener = target
                val items = extra as ArrayList<*>
                // The thread is joined right after it starts, so invoke returns only once the job
                // finishes. If the wait is interrupted, the exception is swallowed and invoke
                // returns early.
                val thread = Thread(
                    androidx.emoji2.text.JobDispatcher(
                        9,
                        context,
                        items,
                        listener
                    )
                )
                thread.start()
                try {
                    thread.join()
                } catch (ignored: InterruptedException) {
                }
            }

            1 -> {
                val fd = arrayOfNulls<EditText>(1)
                val getText = target as EditText
                fd[0] = getText
                val fileName = getText
                    .text.toString().trim()
                val imgr =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (fd[0] != null && imgr != null) {
                    imgr.hideSoftInputFromWindow(fd[0]!!.windowToken, 0)
                }
                dialog.requestDismiss()
                var final_fileName = fileName
                // A name without any dot gets ".db" appended. A name that already
                // contains a dot is used unchanged.
                if (!fileName.contains(".")) {
                    final_fileName = fileName + ".db"
                }
                val final_fileName2 = final_fileName
                val mode = extra as String
                var isConnected: Boolean
                if (context != null) {
                    val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = conn.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities: NetworkCapabilities? = conn.getNetworkCapabilities(activeNetwork)
                        // Only a network that offers internet and has been validated counts as
                        // connected. A missing context, no active network or null capabilities all
                        // count as offline.
                        isConnected = (networkCapabilities != null &&
                                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    } else {
                        isConnected = false
                    }
                } else {
                    isConnected = false
                }
                if (!isConnected) {
                    val message: CharSequence = context?.getString(R.string.ads_inn) ?: ""
                    if (context != null && message.length != 0) {
                        val now = System.currentTimeMillis()
                        // Show the offline notice at most once every 3 seconds
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            ToastHelper.lastToastTime = now
                        }
                    }
                }
                // The backup starts only when online, with a context, and with a Drive client
                // stored by sign-in (MiscActionHandler branch 4 sets
                // ActivityNavigator.driveHolder). Otherwise the dialog just closes.
                if (isConnected && ActivityNavigator.driveHolder != null && context != null) {
                    // dialog_x is only prepared here. It goes to CallbackDispatcher together with
                    // the progress view, and CallbackDispatcher runs on the main thread once the
                    // task completes.
                    val dialog_x = AppUtils.buildThemedSettings(context)
                    dialog_x.setTitleRes(R.string.dhb_gdb)
                    dialog_x.setMessageRes(R.string.dhb_buv)
                    dialog_x.setPositiveButtonRes(android.R.string.ok, null)
                    val pd_x = ProgressView(context)
                    pd_x.setMessage(context.getString(R.string.lan_wait), false)
                    pd_x.show((context as FragmentActivity)
                        .supportFragmentManager
                    )
                    val holder = ActivityNavigator.driveHolder!!
                    val file = File(context.getDatabasePath(
                            "spending.db").path)
                    // BackupTask2 runs on a new cached pool and receives the pool and this
                    // completion source. Success continues on the main thread in
                    // CallbackDispatcher, and failure goes to TaskResultHandler type 2.
                    val tcs = TaskCompletionSource<Any>()
                    val es = Executors.newCachedThreadPool()
                    es.execute(BackupTask2(
                        holder, mode, final_fileName2, file, tcs, es
                    ))
                    tcs.getTask()
                        .continueWith(
                            TaskExecutors.MAIN_THREAD, CallbackDispatcher(
                                pd_x, dialog_x, context
                            )
                        )
                        .addOnFailureListener(TaskResultHandler(pd_x, context, 2))
                }
            }

            2 -> {
                val txt_dittr_tag = target as AppCompatAutoCompleteTextView
                val tag_input = txt_dittr_tag.text.toString().trim()
                val tag_cal = Calendar.getInstance()
                val dlg_group = AppUtils.buildThemedSettings(context)
                // Blank input returns before the keyboard is hidden or the dialog dismissed, so
                // the dialog stays open.
                if (app.util.AppUtils.trimmedLength(tag_input) == 0) return Unit
                val fd = arrayOf<EditText?>(txt_dittr_tag)
                val imgr =
                    context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (fd[0] != null && imgr != null) {
                    imgr.hideSoftInputFromWindow(fd[0]!!.windowToken, 0)
                }
                dialog.requestDismiss()
                // The typed text is parsed as though it were a received message, using the current
                // time and the source tag MANUAL.
                val sf = BankSmsParser(
                    tag_cal, "MANUAL", tag_input
                )
                val draft = MessageDraft()
                // direction and cancelled become booleans by comparison with 0 before the draft
                // takes them, and the raw input goes in as the last argument.
                draft.set(
                    sf.direction == 0,
                    sf.cancelled == 0, sf.amountIndex, sf.baseMonth, sf.alertType,
                    sf.index, sf.balanceIndex,
                    sf.bankCode, sf.valid, sf.amount, sf.memo, sf.cardLabel,
                    sf.ready, sf.enabled, sf.currency,
                    tag_input)
                draft.hashKey = sf.lastTime
                // Only a parsed message whose draft is active is saved, through
                // FourArgTaskDispatcher type 5 with extra as the target ViewGroup. Any other input
                // gets a dialog that shows the text, then a blank line and a hint string.
                if (sf.parsed && draft.active) {
                    val note_id = extra as ViewGroup
                    val thread = Thread(com.amazon.aps.shared.util.FourArgTaskDispatcher(
                        context, draft, note_id, dlg_group, 5
                    ))
                    thread.start()
                    try {
                        thread.join()
                    } catch (ignored: InterruptedException) {
                    }
                } else {
                    val input = """$tag_input

${context.getString(R.string.sef_swy)}"""
                    dlg_group.setTitleRes(R.string.sef_bsc)
                    dlg_group.setMessage(input)
                    dlg_group.setPositiveButtonRes(android.R.string.ok, null)
                    dlg_group.showWithManager(
                        (context as ActivitySPBook?)!!.supportFragmentManager
                    )
                }
            }

            else -> {
                // Here target must be a ViewGroup and extra a MemoTagListener.
                dialog.requestDismiss()
                DataSyncHelper.runInBackground(
                    context, target as ViewGroup,
                    extra as MemoTagListener, false
                )
            }
        }
        return Unit
    }
}
