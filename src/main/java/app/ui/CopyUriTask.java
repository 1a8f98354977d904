/*
 * Reads the first row's OpenableColumns.DISPLAY_NAME through the resolver, then streams bytes in
 * 1024-byte chunks in the direction set by kind. The result is that name, or null if the query
 * fails, returns no rows or the copy throws. The completion source is always given a result before
 * the executor is shut down, whichever way the copy ends.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

/**
 * Copies between a content Uri and a local file, then completes with the Uri's display name
 * (null on failure) and shuts the executor down.
 * { 0: Uri → local file, other: local file → Uri }
 */

public final class CopyUriTask implements Runnable {
    public final int kind;
    public final ContentResolver resolver;
    public final Uri uri;
    public final File file;
    public final TaskCompletionSource completion;
    public final ExecutorService executor;

    public CopyUriTask(ContentResolver cr, Uri src, File file, TaskCompletionSource completion, ExecutorService executor, int kind) {
        this.kind = kind;
        this.resolver = cr;
        this.uri = src;
        this.file = file;
        this.completion = completion;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: { // Content Uri → local file
            ContentResolver cr = resolver;
            Uri src = uri;
            File file = this.file;

            String originalName = "";
            String localName;
            try {
                Cursor cursor = cr.query(src, null, null, null, null);
                if(cursor!=null) {
                    if(cursor.moveToFirst()) {
                        // If the column is missing, idx is negative and the name keeps its initial
                        // value.
                        int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if(idx>=0) {
                            originalName = cursor.getString(idx);
                        }
                    } else {
                        // A cursor with no rows makes the result null even if the copy later
                        // succeeds.
                        originalName = null;
                    }
                    cursor.close();
                } else {
                    originalName = null;
                }
            } catch(Exception ignore) {
                originalName = null;
            }

            localName = originalName;

            FileOutputStream fos = null;
            InputStream inStream = null;
            try {
                // The file is opened for writing before the source is opened. If opening the
                // source throws, the file is still left created or truncated.
                fos = new FileOutputStream(file);
                inStream = cr.openInputStream(src);
                byte[] buf = new byte[1024];
                int bufRead;
                // If openInputStream returns null, nothing is copied and the file stays empty, but
                // the name is still reported.
                if(inStream!=null) {
                    // Stops when read returns 0 or -1.
                    while((bufRead = inStream.read(buf)) > 0) {
                        fos.write(buf, 0, bufRead);
                    }
                    inStream.close();
                }
                fos.close();
            } catch(Exception ignore) {
                // Any failure during the copy nulls the result, even when a name was found.
                localName = null;
            } finally {
                // Closing again here covers an exception raised partway through the copy; after
                // the explicit closes above, these calls only repeat them.
                if(inStream!=null) try { inStream.close(); } catch(Exception ignore) {}
                if(fos!=null) try { fos.close(); } catch(Exception ignore) {}
            }

            completion.setResult(localName);
            // Shutdown follows setResult, so the executor stops taking work after this task.
            executor.shutdown();
            break; }
        default: case 1: { // Local file → content Uri
            ContentResolver cr = resolver;
            Uri dst = uri;
            File file = this.file;

            String originalName = "";
            String localName;
            try {
                Cursor cursor = cr.query(dst, null, null, null, null);
                if(cursor!=null) {
                    if(cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if(idx>=0) {
                            originalName = cursor.getString(idx);
                        }
                    } else {
                        originalName = null;
                    }
                    cursor.close();
                } else {
                    originalName = null;
                }
            } catch(Exception ignore) {
                originalName = null;
            }

            localName = originalName;

            OutputStream outStream = null;
            FileInputStream fis = null;
            try {
                // The output stream is opened first. If it is null, the file is still opened and
                // closed, nothing is written, and the name is reported.
                outStream = cr.openOutputStream(dst);
                fis = new FileInputStream(file);
                byte[] buf = new byte[1024];
                int bufRead;
                if(outStream!=null) {
                    while((bufRead = fis.read(buf)) > 0) {
                        outStream.write(buf, 0, bufRead);
                    }
                    outStream.close();
                }
                fis.close();
            } catch(Exception ignore) {
                localName = null;
            } finally {
                if(fis!=null) try { fis.close(); } catch(Exception ignore) {}
                if(outStream!=null) try { outStream.close(); } catch(Exception ignore) {}
            }

            completion.setResult(localName);
            executor.shutdown();
            break; }
        }
    }
}
