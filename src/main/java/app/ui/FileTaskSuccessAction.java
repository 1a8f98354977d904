package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.File;

/**
 * Result of a document-picker copy (ActivityNavigator.onActivityResult). Kind 0: the picked
 * backup was copied to the temp file; the user confirms, then it is restored. Kind 1: the
 * database was saved into the picked document.
 */
public final class FileTaskSuccessAction implements Continuation {
    public final int kind;
    public final Context context;
    public final ProgressView progress;

    public FileTaskSuccessAction(Context context, ProgressView progress) {
        this(progress, context, 0);
    }

    public FileTaskSuccessAction(ProgressView progress, Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.progress = progress;
    }

    @Override
    public Object then(Task task) {
        progress.dismiss();
        String name = (String) task.getResult();
        if (name == null) {
            Toast.makeText(context, kind == 0 ? R.string.dhb_bad : R.string.exc_fai, Toast.LENGTH_SHORT).show();
        } else if (kind == 0) {
            ActivityNavigator.showConfirmDialog(context, name,
                    new DatabaseRestore(context, new File(ActivityNavigator.getTempFilePath(context))));
        } else {
            Toast.makeText(context, R.string.sbb_mga, Toast.LENGTH_SHORT).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
