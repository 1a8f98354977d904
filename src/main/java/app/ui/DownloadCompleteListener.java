package app.ui;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Ref;

/**
 * A Drive backup was downloaded to the cache file (BackgroundJob kind 1): the file counts as a
 * backup only when it is an SQLite database; com.amazon.aps.shared.util.a kind 2 then asks to
 * restore it (or reports that it is not valid).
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

    static boolean isDatabase(File file) {
        byte[] head = new byte[16];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 16 && new String(head, StandardCharsets.US_ASCII).startsWith("SQLite format 3");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onComplete(Task task) {
        Ref.BooleanRef valid = new Ref.BooleanRef();
        valid.element = isDatabase(new File(context.getCacheDir(), "clevmoney.tmp"));
        new com.amazon.aps.shared.util.a(progress, context, valid, labels[position], 2).run();
    }
}
