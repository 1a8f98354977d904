/*
 * Continues a Drive task from its Record result. It shows the backup dialog when the record has a
 * title and the shared cancelled flag is still false. Otherwise, mode 0 runs a DriveFolderTask in
 * the background and chains a mode-1 instance onto it. The flag is checked at each step, so
 * cancelling between steps stops the dialog from appearing.
 */
package app.ui

import android.content.Context

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors

import java.util.concurrent.Executors

import kotlin.jvm.internal.Ref

class ConfigTaskContinuation private constructor(val mode: Int, val cancelled: Ref.BooleanRef, val callback: ProgressView, val context: Context, val key: String, val listener: RestoreListener) : Continuation<Any?, Unit> {

    /**
     * The constructor that takes cancelled first selects mode 0, and the one that takes callback
     * first selects mode 1.
     */
    constructor(cancelled: Ref.BooleanRef, callback: ProgressView, context: Context, key: String, listener: RestoreListener) : this(0, cancelled, callback, context, key, listener)

    constructor(callback: ProgressView, cancelled: Ref.BooleanRef, context: Context, key: String, listener: RestoreListener) : this(1, cancelled, callback, context, key, listener)

    override fun then(task: Task<Any?>) {
        when (mode) {
            0 -> {
                val title = (task.result as Record).title
                if (title != null && !cancelled.element) {
                    callback.dismiss()
                    ActivityNavigator.showDriveBackupDialog(context, (task.result as Record).title, key, listener)
                } else {
                    val holder = ActivityNavigator.driveHolder
                    // When the Drive holder is null or the user has cancelled, this mode leaves the
                    // progress dialog open.
                    if (holder != null && !cancelled.element) {
                        // A new cached pool and a completion source go to DriveFolderTask with 1
                        // as its last argument; the continuation below runs only when that
                        // source's task completes.
                        val pool = Executors.newCachedThreadPool()
                        val completionSource = TaskCompletionSource<String>()
                        pool.execute(DriveFolderTask(holder, completionSource, pool, 1))
                        // The follow-up is a mode-1 instance that shares the same flag, view and
                        // listener and runs on the main thread; a failure goes to
                        // TaskResultHandler with mode 4.
                        @Suppress("UNCHECKED_CAST")
                        completionSource.task.continueWith(TaskExecutors.MAIN_THREAD, ConfigTaskContinuation(callback, cancelled, context, key, listener) as Continuation<String, Unit>).addOnFailureListener(TaskResultHandler(callback, context, 4))
                    }
                }
            }
            else -> {
                // Mode 1 dismisses the progress view before the check, so it closes even when no
                // backup dialog follows.
                callback.dismiss()
                if ((task.result as Record).title != null && !cancelled.element) {
                    val title = (task.result as Record).title
                    ActivityNavigator.showDriveBackupDialog(context, title, key, listener)
                }
            }
        }
    }
}
