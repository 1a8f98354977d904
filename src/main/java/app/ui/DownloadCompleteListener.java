package app.ui;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A Drive backup was downloaded to the cache file (BackgroundJob kind 1): androidx.emoji2.text.JobDispatcher
 * kind 11 checks on a worker that it is an SQLite database (isDatabase), then asks to restore it
 * (or reports that it is not valid), as after a picked document.
 */
public final class DownloadCompleteListener implements OnCompleteListener {
    public final Context context;
    public final ProgressView progress;
    public final CharSequence[] labels;
    public final int position;

    public DownloadCompleteListener(Context context, ProgressView progress, CharSequence[] labels, int position) {
        this.context = context;
        this.progress = progress;
        this.labels = labels;
        this.position = position;
    }

    public static boolean isDatabase(File file) {
        byte[] head = new byte[16];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 16 && new String(head, StandardCharsets.US_ASCII).startsWith("SQLite format 3");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onComplete(Task task) {
        // A failed download must not leave an older backup to be offered; the check below then
        // dismisses the progress and reports the file as not valid.
        if (!task.isSuccessful()) {
            new File(context.getCacheDir(), "clevmoney.tmp").delete();
        }
        new Thread(new androidx.emoji2.text.JobDispatcher(11, context, progress, labels[position])).start();
    }
}
