/*
 * Runs one Google Drive call on a worker thread to find or create a folder named ClevMoney in the
 * Drive root. It reports the folder through a TaskCompletionSource as a Record holding its id,
 * name and creation time. lookUpAndUpload wires this up: it builds a cached thread pool, submits
 * the task to it and attaches a main-thread continuation. The task shuts that pool down itself
 * when it finishes.
 */
package app.ui;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

public final class DriveFolderTask implements Runnable {
    public final int mode;
    public final DriveHolder driveHolder;
    /**
     * Completed once per run: with a Record on success, or with null when the Drive client is
     * missing or any Exception is raised.
     */
    public final TaskCompletionSource taskSource;
    /**
     * The pool this task runs on; run calls shutdown on it on every exit path, so no further work
     * can be submitted to it afterwards.
     */
    public final ExecutorService executor;

    @Override
    public final void run() {
        int mode = this.mode;
        ExecutorService executor = this.executor;
        TaskCompletionSource taskSource = this.taskSource;
        DriveHolder driveHolder = this.driveHolder;
        // Mode 0 looks up the existing "ClevMoney" folder, any other mode creates it.
        switch (mode) {
            case 0:
                Record record = new Record();

                try {
                    if (driveHolder.drive == null) {
                        throw new Exception();
                    }

                    // Matches non-trashed folders directly under the root whose name is exactly
                    // ClevMoney; if several match, only the first one returned is used.
                    String query = "mimeType = 'application/vnd.google-apps.folder' and 'root' in parents and trashed = false and name = 'ClevMoney' ";
                    FileList folderList = driveHolder.drive.files().list().setQ(query).setSpaces("drive").execute();
                    // When nothing matches, the Record is still delivered with its fields at their
                    // defaults, so callers get an empty Record rather than null.
                    if (folderList != null && folderList.getFiles() != null && folderList.getFiles().size() > 0) {
                        record.title = (folderList.getFiles().get(0)).getId();
                        record.path = (folderList.getFiles().get(0)).getName();
                        if ((folderList.getFiles().get(0)).getCreatedTime() != null) {
                            // getValue gives the creation time in milliseconds since the epoch;
                            // without a created time the timestamp keeps its default.
                            record.timestamp = (folderList.getFiles().get(0)).getCreatedTime().getValue();
                        }
                    }
                } catch (Exception e) {
                    taskSource.setResult(null);
                    executor.shutdown();
                    return;
                } catch (Throwable e) {
                    taskSource.setResult(record);
                    executor.shutdown();
                    throw e;
                }

                taskSource.setResult(record);
                executor.shutdown();
                return;
            default:
                Record createdRecord = new Record();

                try {
                    if (driveHolder.drive == null) {
                        throw new Exception();
                    }

                    File fileMetadata = new File();
                    fileMetadata.setParents(Collections.singletonList("root"));
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    fileMetadata.setName("ClevMoney");
                    File createdFolder = driveHolder.drive.files().create(fileMetadata).execute();
                    // A null response is handled like any other failure and completes the task
                    // with null.
                    if (createdFolder == null) {
                        throw new Exception();
                    }

                    createdRecord.title = createdFolder.getId();
                    createdRecord.path = createdFolder.getName();
                    if (createdFolder.getCreatedTime() != null) {
                        createdRecord.timestamp = createdFolder.getCreatedTime().getValue();
                    }
                } catch (Exception e) {
                    taskSource.setResult(null);
                    executor.shutdown();
                    return;
                } catch (Throwable e) {
                    taskSource.setResult(createdRecord);
                    executor.shutdown();
                    throw e;
                }

                taskSource.setResult(createdRecord);
                executor.shutdown();
                return;
        }
    }

    public DriveFolderTask(DriveHolder driveHolder, TaskCompletionSource taskSource, ExecutorService executor, int mode) {
        this.mode = mode;
        this.driveHolder = driveHolder;
        this.taskSource = taskSource;
        this.executor = executor;
    }

    /**
     * Automatic Drive backup after a silent sign-in: looks up the backup folder, creates it when
     * missing, then uploads (AdLoadHandler kind 2).
     */
    public static void lookUpAndUpload(android.content.Context context) {
        // Without a Drive holder nothing is started and no continuation is attached.
        DriveHolder holder = ActivityNavigator.driveHolder;
        if (holder == null) return;
        TaskCompletionSource source = new TaskCompletionSource<>();
        ExecutorService service = java.util.concurrent.Executors.newCachedThreadPool();
        service.execute(new DriveFolderTask(holder, source, service, 0));
        // The handler runs on the main thread once the task completes, whether with a Record or
        // with null.
        source.getTask().continueWith(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new AdLoadHandler(context, 2));
    }
}
