package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.db.RunnableDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1: when the tag edit dialog (re)appears, its text field takes focus and the soft keyboard
 * opens (RunnableDispatcher 8), posted so the dialog's window exists first. Kind 0 (the Drive
 * backup dialog's cancel button): hides the field's keyboard and closes the dialog.
 */
public final class CancelCallback implements Function1<AlertDialogFragment, Unit> {
    public final Context context;
    public final EditText edit;
    public final int kind;

    public CancelCallback(Context context, EditText edit, int kind) {
        this.context = context;
        this.edit = edit;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment dialog) {
        if (kind == 0) {
            Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm instanceof InputMethodManager) ((InputMethodManager) imm).hideSoftInputFromWindow(edit.getWindowToken(), 0);
            dialog.requestDismiss();
            return Unit.INSTANCE;
        }
        new Handler(Looper.getMainLooper()).post(new RunnableDispatcher(8, context, edit));
        return Unit.INSTANCE;
    }
}
