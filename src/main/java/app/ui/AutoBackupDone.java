/*
 * The listing runs as a DriveFileTask on a new cached thread pool, which completes a
 * TaskCompletionSource. The continuation on that source's task runs TaskCallbackHandler(1) back on
 * the main thread. So then() returns as soon as the timestamp is written, without waiting for the
 * cleanup.
 */
package app.ui;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * After an automatic Drive upload (ActivityNavigator.uploadBackup): a successful upload is
 * stamped in gd_autobackup_lastbackup, then the folder is listed and the older automatic backups
 * beyond the five newest are deleted (TaskCallbackHandler.then).
 */
public final class AutoBackupDone implements Continuation {
    public final Context context;
    public final String folderId;

    public AutoBackupDone(Context context, String folderId) {
        this.context = context;
        this.folderId = folderId;
    }

    @Override
    public Object then(Task task) {
        // getResult throws if the upload task failed, so a failed upload ends with an exception
        // here rather than at the null check.
        Record uploaded = (Record) task.getResult();
        DriveHolder holder = ActivityNavigator.driveHolder;
        // A missing result, title or Drive holder skips both the timestamp and the cleanup, and
        // Unit is returned either way.
        if (uploaded == null || uploaded.title == null || holder == null) return kotlin.Unit.INSTANCE;
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putString("gd_autobackup_lastbackup", String.valueOf(System.currentTimeMillis())).apply();
        TaskCompletionSource list = new TaskCompletionSource<>();
        ExecutorService service = Executors.newCachedThreadPool();
        // A null folderId lists "all" instead.
        service.execute(new DriveFileTask(folderId == null ? "all" : folderId, holder, list, service));
        list.getTask().continueWith(TaskExecutors.MAIN_THREAD, new TaskCallbackHandler(1));
        return kotlin.Unit.INSTANCE;
    }
}
