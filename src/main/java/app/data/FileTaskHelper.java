package app.data;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.CopyUriTask;

/**
 * Document-picker helper shared through ActivityNavigator: flag carries the export's option from
 * the request to its result.
 */
public final class FileTaskHelper {
    public boolean flag;

    /** The create-document request for a spreadsheet export named title. */
    public static Intent buildIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return intent;
    }

    /** Copies file into the document uri on a worker; the task ends with the document's name, null on failure. */
    public static Task copyFileToUri(File file, ContentResolver resolver, Uri uri) {
        TaskCompletionSource source = new TaskCompletionSource<>();
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new CopyUriTask(resolver, uri, file, source, service, 1));
        return source.getTask();
    }
}
