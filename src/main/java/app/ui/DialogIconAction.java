package app.ui;

import android.content.Context;
import android.content.Intent;

import com.braleria.spbook.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Help icon of the Drive backup name dialog (ActivityNavigator.showDriveBackupDialog): opens the
 * help page on the Drive backup folder. folderId and listener are the dialog's own values, kept
 * for the caller's signature.
 */
public final class DialogIconAction implements Function1<AlertDialogFragment, Unit> {
    public final Context context;
    public final String folderId;
    public final RestoreListener listener;
    public final int kind;

    public DialogIconAction(Context context, String folderId, RestoreListener listener, int kind) {
        this.context = context;
        this.folderId = folderId;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment dialog) {
        Intent intent = new Intent(context, com.braleria.spbook.ActivityHelpDetail.class);
        intent.putExtra("HelpTitle", context.getString(R.string.dhb_gdb));
        intent.putExtra("HelpText", context.getString(R.string.dhb_gds));
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
