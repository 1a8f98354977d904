/*
 * Runs one Google Drive call off the main thread and reports it through a TaskCompletionSource.
 * The call either lists the application/octet-stream files in a folder as Record objects, or
 * deletes one file by id. Which call runs is fixed by the constructor, since the two constructors
 * differ only in argument order, and run reads it from mode. Every path of run sets the completion
 * result and then shuts the executor down, so each task needs an executor that nothing else
 * submits to.
 */
package app.ui;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;


public final class DriveFileTask implements Runnable {
    public final int mode;
    public final String parentId;
    public final DriveHolder driveHolder;
    public final TaskCompletionSource completion;
    public final ExecutorService executor;

    /**
     * List mode: str is the folder to search, where null means the Drive root and the literal
     * "all" drops the parent filter; for "abc" the query asks for octet-stream files with 'abc' in
     * parents that are not trashed.
     */
    public DriveFileTask(String str, DriveHolder driveHolder, TaskCompletionSource taskCompletionSource, ExecutorService executorService) {
        this.mode = 0;
        this.parentId = str;
        this.driveHolder = driveHolder;
        this.completion = taskCompletionSource;
        this.executor = executorService;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String str = this.parentId;
        ExecutorService executorService = this.executor;
        TaskCompletionSource completion = this.completion;
        DriveHolder driveHolder = this.driveHolder;
        switch (mode) {
        case 0:
            ArrayList filterPath = new ArrayList();
            if (str == null) {
                str = "root";
            }
            try {
                // A missing Drive client fails the same way as a failed request, so the caller
                // gets a null result instead of a list.
                if (driveHolder.drive == null) {
                    throw new Exception();
                }
                // Quotes and backslashes in the folder id are escaped for the Drive query syntax.
                FileList fileList = (FileList) driveHolder.drive.files().list()
                                                                  .setQ("mimeType = 'application/octet-stream' " + (kotlin.jvm.internal.Intrinsics.areEqual(str, "all") ? "" : "and '" + str.replace("\\", "\\\\").replace("'", "\\'") + "' in parents") + " and trashed = false")
                                                                  .setFields("files(id, name, createdTime)")
                                                                  .setSpaces("drive")
                                                                  .execute();
                // A null response or null file list counts as zero files, so the caller gets an
                // empty list; only a failure yields null.
                int count = (fileList == null || fileList.getFiles() == null) ? 0 : fileList.getFiles().size();
                for (int i = 0; i < count; i++) {
                    Record asyncStateRecord = new Record();
                    if (fileList.getFiles().get(i) != null) {
                        asyncStateRecord.title = ((File) fileList.getFiles().get(i)).getId();
                        asyncStateRecord.path = ((File) fileList.getFiles().get(i)).getName();
                        // A file without a creation time keeps the Record's default timestamp;
                        // otherwise it is the DateTime value in milliseconds since the epoch.
                        if (((File) fileList.getFiles().get(i)).getCreatedTime() != null) {
                            asyncStateRecord.timestamp = ((File) fileList.getFiles().get(i)).getCreatedTime().getValue();
                        }
                        filterPath.add(asyncStateRecord);
                    }
                }
            }
            catch (Exception e) {
                completion.setResult(null);
                executorService.shutdown();
                return;
            }
            catch (Throwable th) {
                completion.setResult(filterPath);
                executorService.shutdown();
                throw th;
            }
            completion.setResult(filterPath);
            executorService.shutdown();
            return;
        // Delete mode: a missing client, a null id and a failed request all end with a null
        // result, so the caller cannot tell a deleted file from one that stayed.
        default:
            try {
                if (driveHolder.drive == null) {
                    throw new Exception();
                }
                if (str != null) {
                    driveHolder.drive.files().delete(str).execute();
                }
            } catch (Exception e2) {
            } finally {
                completion.setResult(null);
                executorService.shutdown();
            }
            return;
        }
    }

    /**
     * Delete mode: str is the id of the file to remove, and putting the DriveHolder first is what
     * selects this mode.
     */
    public DriveFileTask(DriveHolder driveHolder, String str, TaskCompletionSource taskCompletionSource, ExecutorService executorService) {
        this.mode = 1;
        this.driveHolder = driveHolder;
        this.parentId = str;
        this.completion = taskCompletionSource;
        this.executor = executorService;
    }
}
