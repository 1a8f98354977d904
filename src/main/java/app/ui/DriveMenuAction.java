/*
 * Runs one of two Drive flows for a menu host: backup for kind 0, restore for any other kind. Both
 * flows need ActivityNavigator.driveHolder, show a wait dialog, and look up the folder on their
 * own cached thread pool with DriveFolderTask, which completes a TaskCompletionSource. The later
 * steps run on the main thread as Task continuations: backup passes the folder result to
 * ConfigTaskContinuation, and restore lists files with DriveFileTask before BackupChoiceCallback.
 * A failure goes to TaskResultHandler, code 4 for backup and 3 for restore.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Ref;

/**
 * Drive rows of the drawer, run after sign-in: kind 0 backs up now, kind 1 restores. Both first
 * look up the backup folder (DriveFolderTask 0).
 */
public final class DriveMenuAction implements Runnable {
    public final MenuFragment host;
    public final int kind;

    public DriveMenuAction(MenuFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = host.context;
        // A host with no context starts nothing and shows no dialog.
        if (context == null) return;
        // The listener passed on does nothing, so nothing here reacts when either flow ends.
        RestoreListener done = () -> { };
        if (kind == 0) startBackup(context, done);
        else startRestore(context, done);
    }

    static ProgressView showWait(Context context) {
        ProgressView progress = new ProgressView(context);
        progress.setMessage(context.getString(R.string.lan_wait), false);
        // The context must be a FragmentActivity, or this cast throws before the dialog shows.
        progress.show(((FragmentActivity) context).getSupportFragmentManager());
        return progress;
    }

    /** Folder lookup, then (ConfigTaskContinuation) the backup-name dialog, whose OK uploads. */
    public static void startBackup(Context context, RestoreListener listener) {
        DriveHolder holder = ActivityNavigator.driveHolder;
        // Without a holder it returns before showWait, so no progress dialog is left open.
        if (holder == null) return;
        ProgressView progress = showWait(context);
        TaskCompletionSource source = new TaskCompletionSource<>();
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new DriveFolderTask(holder, source, service, 0));
        // The failure listener is on the task that the continuation returns, so it fires when that
        // continuation fails.
        source.getTask().continueWith(TaskExecutors.MAIN_THREAD,
                        new ConfigTaskContinuation(new Ref.BooleanRef(), progress, context, "", listener))
                .addOnFailureListener(new TaskResultHandler(progress, context, 4));
    }

    /** Lists the backups of the folder (or all, when it has none) and offers them (BackupChoiceCallback). */
    public static void startRestore(Context context, RestoreListener listener) {
        DriveHolder holder = ActivityNavigator.driveHolder;
        if (holder == null) return;
        ProgressView progress = showWait(context);
        TaskCompletionSource folder = new TaskCompletionSource<>();
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new DriveFolderTask(holder, folder, service, 0));
        folder.getTask().continueWithTask(TaskExecutors.MAIN_THREAD, task -> {
            // getResult throws if the folder lookup failed, so the failure moves down the chain
            // and no listing starts.
            Record found = (Record) task.getResult();
            TaskCompletionSource list = new TaskCompletionSource<>();
            ExecutorService lister = Executors.newCachedThreadPool();
            // A null record or null title lists by the name "all" in place of a folder title.
            lister.execute(new DriveFileTask(found != null && found.title != null ? found.title : "all", holder, list, lister));
            return list.getTask();
        }).continueWith(TaskExecutors.MAIN_THREAD, new BackupChoiceCallback(new Ref.BooleanRef(), progress,
                AppUtils.buildThemedSettings(context), context, "", listener))
                .addOnFailureListener(new TaskResultHandler(progress, context, 3));
    }
}
