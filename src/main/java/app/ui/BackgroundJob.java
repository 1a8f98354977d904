/*
 * Runs one of three background tasks, chosen by kind, on five untyped arguments that run() casts
 * to the types its branch needs. Kinds 0 and 2 each open a LedgerDatabase and make all their
 * changes in one transaction: kind 0 deletes a list of ids, and kind 2 renumbers a list of IdLabel
 * entries. Only after a commit do they post a follow-up runnable to the main thread. Kind 1
 * downloads a Drive file into a local File, then completes a TaskCompletionSource and shuts down
 * the executor. Callers must pass the arguments in the exact positions and types that the chosen
 * branch casts to, or run() throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.services.drive.Drive;

import app.db.LedgerDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class BackgroundJob implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Positional arguments whose meaning depends on kind; the casts at the top of each case in
     * run() show the expected type for each slot.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * kind is the last parameter, even though run() reads it first.
     */
    public BackgroundJob(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        // Any kind other than 0, 1 or 2 makes run() do nothing.
        switch (this.kind) {
            case 0:
                PatternFragment patternFragment = (PatternFragment) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.third;
                AlertDialogFragment alertDialogFragment2 = (AlertDialogFragment) this.fourth;
                ActionCallback2 actionCallback2 = (ActionCallback2) this.fifth;
                // The follow-up works with dialogs, so it is posted to the main looper rather than
                // run on this thread.
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase ledgerDatabase = new LedgerDatabase(patternFragment.context);
                ledgerDatabase.openDatabase(1);
                // All deletions share one transaction, so they are applied together or not at all.
                ledgerDatabase.beginTransaction();
                try {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // Each list element must be a Number; its long value is the id passed to
                        // deleteLastDate.
                        ledgerDatabase.deleteLastDate(((Number) it.next()).longValue());
                    }
                    ledgerDatabase.setTransactionSuccessful();
                } catch (Exception unused) {
                    ledgerDatabase.endTransaction();
                    ledgerDatabase.closeHelper();
                    return;
                } catch (Throwable th) {
                    ledgerDatabase.endTransaction();
                    throw th;
                }
                ledgerDatabase.endTransaction();
                ledgerDatabase.closeHelper();
                // This is reached only after a commit, so the dialogs are updated only when every
                // deletion applied.
                handler.post(new androidx.emoji2.text.JobDispatcher(5, alertDialogFragment, alertDialogFragment2, actionCallback2));
                return;
            case 1:
                DriveHolder driveHolder = (DriveHolder) this.first;
                String str = (String) this.second;
                File file = (File) this.third;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.fourth;
                ExecutorService executorService = (ExecutorService) this.fifth;
                try {
                    Drive drive = driveHolder.drive;
                    // A missing Drive client is handled like a failed download, so it falls into
                    // the catch below.
                    if (drive == null) {
                        throw new Exception();
                    }
                    // try-with-resources closes the stream before the catch block deletes the
                    // file.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        drive.files().get(str).executeMediaAndDownloadTo(fileOutputStream);
                    }
                } catch (Exception unused) {
                    // No partial or older file may be offered for restore after a failed download.
                    file.delete();
                } finally {
                    // The result is null on both success and failure, so success shows only in
                    // whether the file still exists.
                    taskCompletionSource.setResult(null);
                    // Shutting down lets this running task finish but refuses any further
                    // submissions to this executor.
                    executorService.shutdown();
                }
                return;
            case 2:
                Context context = (Context) this.first;
                ArrayList arrayList2 = (ArrayList) this.second;
                AlertDialogFragment alertDialogFragment3 = (AlertDialogFragment) this.third;
                ViewGroup viewGroup = (ViewGroup) this.fourth;
                MemoTagListener adLoader2 = (MemoTagListener) this.fifth;
                Handler handler2 = new Handler(Looper.getMainLooper());
                LedgerDatabase ledgerDatabase2 = new LedgerDatabase(context);
                ledgerDatabase2.openDatabase(1);
                ledgerDatabase2.beginTransaction();
                try {
                    Iterator it2 = arrayList2.iterator();
                    // Three labels, for example, get positions 1, 2 and 3 in list order.
                    int i = 0;
                    while (it2.hasNext()) {
                        long id = ((IdLabel) it2.next()).id;
                        // Positions are stored starting at 1.
                        i++;
                        // Only the position, the last argument, is non-null in this call.
                        AppUtils.updateFavOption(ledgerDatabase2, id, null, null, null, null, null, null, null, null, null, i);
                    }
                    ledgerDatabase2.setTransactionSuccessful();
                } catch (Exception unused) {
                    ledgerDatabase2.endTransaction();
                    ledgerDatabase2.closeHelper();
                    return;
                } catch (Throwable th) {
                    ledgerDatabase2.endTransaction();
                    throw th;
                }
                ledgerDatabase2.endTransaction();
                ledgerDatabase2.closeHelper();
                // Posted only after the renumbering commits; a failed transaction posts nothing.
                handler2.post(new com.amazon.aps.shared.util.FourArgTaskDispatcher(alertDialogFragment3, context, viewGroup, adLoader2, 7));
                return;
        }
    }
}
