package app.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * A prepared spreadsheet (kind 0 stats, 1 income, 2 expense, 3 search) was copied into the
 * document the user created: the wait ends and the user is told.
 */
public final class ExportSuccessAction implements Continuation {
    public final ProgressView progress;
    public final Context context;
    public final Uri uri;
    public final int kind;

    public ExportSuccessAction(ProgressView progress, Context context, Uri uri, int kind) {
        this.progress = progress;
        this.context = context;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        progress.dismiss();
        Toast.makeText(context, task.getResult() != null ? R.string.sbb_mga : R.string.exc_fai, Toast.LENGTH_SHORT).show();
        return kotlin.Unit.INSTANCE;
    }
}
