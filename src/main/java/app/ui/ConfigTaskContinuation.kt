package app.ui

import android.content.Context

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors

import java.util.concurrent.Executors

import kotlin.jvm.internal.Ref

class ConfigTaskContinuation private constructor(val mode: Int, val cancelled: Ref.BooleanRef, val callback: ProgressDialog, val context: Context, val key: String, val listener: RestoreListener) : Continuation<Any?, Unit> {

    /**
     * Putting cancelled before callback selects mode 0. The other parameter order selects mode 1.
     */
    constructor(cancelled: Ref.BooleanRef, callback: ProgressDialog, context: Context, key: String, listener: RestoreListener) : this(0, cancelled, callback, context, key, listener)

    constructor(callback: ProgressDialog, cancelled: Ref.BooleanRef, context: Context, key: String, listener: RestoreListener) : this(1, cancelled, callback, context, key, listener)

    override fun then(task: Task<Any?>) {
        when (mode) {
            0 -> {
                val title = (task.l() as BackupEntry).name
                // Mode 0 dismisses the progress dialog here only when a name came back and the
                // user has not cancelled. Otherwise it falls back to the holder2 folder task.
                if (title != null && !cancelled.element) {
                    callback.dismiss()
                    DriveStorage.showDriveBackupDialog(context, (task.l() as BackupEntry).name, key, listener)
                } else {
                    val holder = DriveStorage.holder2
                    // When holder2 is null or the user has cancelled, this mode leaves the
                    // progress dialog open.
                    if (holder != null && !cancelled.element) {
                        val pool = Executors.newCachedThreadPool()
                        val completionSource = TaskCompletionSource<String>()
                        pool.execute(DriveFolderTask(holder, completionSource, pool, 1))
                        // The mode 1 continuation handles the folder result, and TaskResultHandler
                        // receives the chained task.
                        completionSource.a.h(TaskExecutors.a, ConfigTaskContinuation(callback, cancelled, context, key, listener)).d(TaskResultHandler(callback, context, 4))
                    }
                }
            }
            else -> {
                // Mode 1 always dismisses the progress dialog, even when cancelled. It shows the
                // backup dialog only for a non-null name.
                callback.dismiss()
                if ((task.l() as BackupEntry).name != null && !cancelled.element) {
                    val title = (task.l() as BackupEntry).name
                    DriveStorage.showDriveBackupDialog(context, title, key, listener)
                }
            }
        }
    }
}
