package app.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Ref;

/**
 * The backup to share was read (kind 0): com.amazon.aps.shared.util.a kind 3 ends the wait and opens
 * the prepared e-mail intent (or reports the failure).
 */
public final class ShareSuccessAction implements Continuation {
    public final int kind;
    public final Context context;
    public final ProgressView progress;
    public final Intent intent;

    public ShareSuccessAction(int kind, Context context, ProgressView progress, Intent intent) {
        this.kind = kind;
        this.context = context;
        this.progress = progress;
        this.intent = intent;
    }

    @Override
    public Object then(Task task) {
        Ref.BooleanRef read = new Ref.BooleanRef();
        read.element = task.getResult() != null;
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        new com.amazon.aps.shared.util.a(progress, read, context, intent, 3).run();
        return kotlin.Unit.INSTANCE;
    }
}
