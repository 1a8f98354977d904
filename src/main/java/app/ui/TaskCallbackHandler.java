package app.ui;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;

/**
 * Kind 0 is the consent-update failure listener of ActivitySPBook (nothing to do: the app goes on
 * without the consent form). then() prunes old automatic Drive backups.
 */
public final class TaskCallbackHandler implements ConsentInformation.OnConsentInfoUpdateFailureListener, Continuation {

    public final int kind;

    public TaskCallbackHandler(int i) {
        this.kind = i;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
    }

    @Override
    public final Object then(Task task) {
        // The task result is treated as a List of Record. A null result throws a
        // NullPointerException at size().
        List it = (List) task.getResult();
        List fileNames = new ArrayList();
        List fileTimestamps = new ArrayList();
        fileNames.clear();
        fileTimestamps.clear();
        int size = it.size();
        for (int i = 0; i < size; i++) {
            // Only records with a title, a nonzero timestamp and a path ending in
            // "_auto.db" are kept. Both lists are filled together, so index i refers to
            // the same file in each.
            if (((Record) it.get(i)).title != null && ((Record) it.get(i)).path != null
                    && ((Record) it.get(i)).timestamp != 0L && StringsKt.endsWith(((Record) it.get(i)).path, "_auto.db", false)) {
                fileNames.add(((Record) it.get(i)).title);
                fileTimestamps.add(((Record) it.get(i)).timestamp);
            }
        }
        // Every automatic backup with at least five newer ones is handed to a DriveFileTask.
        int fileCount = fileNames.size();
        for (int i = 0; i < fileCount; i++) {
            int laterCount = 0;
            for (int j = 0; j < fileTimestamps.size(); j++) {
                if (((Number) fileTimestamps.get(j)).longValue() > ((Number) fileTimestamps.get(i)).longValue()) {
                    laterCount += 1;
                }
            }
            // Only strictly newer timestamps count. With timestamps 1 to 7, only 1 and 2 have five
            // or more newer entries, so the five newest are never passed on.
            if (laterCount >= 5) {
                DriveHolder driveHolder = ActivityNavigator.driveHolder;
                // With no drive holder set, qualifying files are skipped silently and the loop
                // continues.
                if (driveHolder != null) {
                    String fileName = (String) fileNames.get(i);
                    TaskCompletionSource continuation = new TaskCompletionSource();
                    // Each qualifying file gets its own new cached pool, and that executor is
                    // handed to DriveFileTask together with the completion source.
                    ExecutorService backupExecutor = Executors.newCachedThreadPool();
                    backupExecutor.execute(new DriveFileTask(driveHolder, fileName, continuation, backupExecutor));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
