/*
 * Runnable that does one of two jobs, chosen by which constructor built it. Kind 0 uploads a local
 * file into a Drive folder, completes a TaskCompletionSource with a Record describing the created
 * file, and shuts down the executor it was given. Kind 1 copies the app's spending.db database to
 * a folder path; when that path did not exist before, it appends the file name and the calendar's
 * time to two parallel lists. The fields are typed Object or Serializable so both jobs can share
 * them, and run() casts them back by kind, so each constructor and its switch branch must agree on
 * what each field holds.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

public final class BackupTask2 implements Runnable {
    /**
     * Chooses the branch in run(): the Drive constructor sets 0 and the database-copy constructor
     * sets 1.
     */
    public final int kind;
    public final Object holder;
    public final String folder;
    public final String fileName;
    public final Serializable payload;
    public final Object target;
    public final Object context;

    /**
     * Drive upload form: holder is the DriveHolder, payload the local File, target the completion
     * source and context the executor shut down after the upload.
     */
    public BackupTask2(DriveHolder driveHolder, String str, String str2, File file, TaskCompletionSource taskCompletionSource, ExecutorService executorService) {
        this.kind = 0;
        Object obj = driveHolder;
        this.holder = obj;
        this.folder = str;
        this.fileName = str2;
        Object obj2 = file;
        this.payload = (Serializable) obj2;
        Object obj3 = taskCompletionSource;
        this.target = obj3;
        Object obj4 = executorService;
        this.context = obj4;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.fileName;
        String str2 = this.folder;
        Object obj = this.context;
        Object obj2 = this.target;
        Serializable serializable = this.payload;
        Object obj3 = this.holder;
        switch (i) {
            case 0:
                DriveHolder driveHolder = (DriveHolder) obj3;
                File file = (File) serializable;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                ExecutorService executorService = (ExecutorService) obj;
                Record record2 = new Record();
                Drive drive = driveHolder.drive;
                try {
                    // A missing Drive client is routed into the Exception handler, so the task
                    // still completes, with null.
                    if (drive == null) {
                        throw new Exception();
                    }
                    // Creates a file named str under folder str2, or under "root" when str2 is
                    // null, streaming the local file as application/octet-stream; execute() blocks
                    // until Drive answers.
                    com.google.api.services.drive.model.File file2 = drive.files().create(new com.google.api.services.drive.model.File().setParents(Collections.singletonList(str2 == null ? "root" : str2)).setMimeType("application/octet-stream").setName(str), new com.google.api.client.http.FileContent("application/octet-stream", file)).execute();
                    // When Drive returns null the Record keeps its defaults, and createdTime is
                    // copied only when present.
                    if (file2 != null) {
                        record2.title = file2.getId();
                        record2.path = file2.getName();
                        if (file2.getCreatedTime() != null) {
                            record2.timestamp = file2.getCreatedTime().getValue();
                        }
                    }
                } catch (Exception e) {
                    // Any Exception, the null-drive case included, completes with null, which
                    // callers can tell apart from a Record; every exit path shuts the executor
                    // down.
                    taskCompletionSource.setResult(null);
                    executorService.shutdown();
                    break;
                } catch (Throwable e) {
                    taskCompletionSource.setResult(record2);
                    executorService.shutdown();
                    throw e;
                }
                taskCompletionSource.setResult(record2);
                executorService.shutdown();
                break;
            default:
                // holder is the name list, payload the time list, target the calendar and context
                // the Android Context; the lists grow together, so index i in one matches index i
                // in the other.
                ArrayList arrayList = (ArrayList) obj3;
                ArrayList arrayList2 = (ArrayList) serializable;
                Calendar calendar = (Calendar) obj2;
                Context context = (Context) obj;
                String separator;
                // The name and time are recorded only when the file was absent beforehand
                // and the copy succeeded. Overwriting an existing backup adds no second entry.
                boolean existed = new File(str2 + (separator = File.separator) + str).exists();
                try {
                    // The target is folder, separator, then file name, e.g. "/sdcard/bk" and
                    // "a.db" give "/sdcard/bk/a.db"; an IOException leaves both lists untouched.
                    AppUtils.copyFile(context.getDatabasePath("spending.db").getPath(), str2 + separator + str);
                    if (!existed) {
                        arrayList.add(str);
                        arrayList2.add(Long.valueOf(calendar.getTimeInMillis()));
                    }
                } catch (java.io.IOException ignored) {
                }
                break;
        }
    }

    /**
     * Database-copy form, handled by the default branch of run().
     */
    public BackupTask2(String str, String str2, ArrayList arrayList, ArrayList arrayList2, Calendar calendar, Context context) {
        this.kind = 1;
        this.folder = str;
        this.fileName = str2;
        Object obj = arrayList;
        this.holder = obj;
        Object obj2 = arrayList2;
        this.payload = (Serializable) obj2;
        Object obj3 = calendar;
        this.target = obj3;
        Object obj4 = context;
        this.context = obj4;
    }
}
