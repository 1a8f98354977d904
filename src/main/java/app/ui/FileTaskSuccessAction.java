/*
 * Ends the wait after a document copy: dismisses the progress, then toasts sbb_mga for a non-null
 * result or exc_fai for a null one.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Result of a document-picker copy (ActivityNavigator.onActivityResult case 2, kind 1): the
 * database was saved into the picked document.
 */
public final class FileTaskSuccessAction implements Continuation {
    public final int kind;
    public final Context context;
    public final ProgressView progress;

    public FileTaskSuccessAction(ProgressView progress, Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.progress = progress;
    }

    @Override
    public Object then(Task task) {
        progress.dismiss();
        // getResult throws on a failed task, so no toast shows, although the progress is already
        // dismissed.
        Toast.makeText(context, task.getResult() == null ? R.string.exc_fai : R.string.sbb_mga, Toast.LENGTH_SHORT).show();
        return kotlin.Unit.INSTANCE;
    }
}
