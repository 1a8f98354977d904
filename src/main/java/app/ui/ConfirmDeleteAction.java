/*
 * Shows a themed confirmation dialog from the stored context when invoked, and returns null. Its
 * OK button gets a SearchLauncher built from the context, the new dialog, both stored dialogs and
 * the flag. Cancel gets no listener.
 */
package app.ui;

import android.content.Context;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class ConfirmDeleteAction implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final AlertDialogFragment primaryDialog;
    public final AlertDialogFragment secondaryDialog;
    public final boolean flag;
    public ConfirmDeleteAction(Context form, AlertDialogFragment dlg, AlertDialogFragment prf, boolean chk) {
        context = form;
        primaryDialog = dlg;
        secondaryDialog = prf;
        flag = chk;
    }

    @Override
    public Object invoke(Object dialogObj) {
        Context factym = context;
        // The cast requires the argument to be an AlertDialogFragment or null, though the next
        // line replaces it with a dialog built from the context.
        AlertDialogFragment dialog = (AlertDialogFragment) dialogObj;
        dialog = AppUtils.buildThemedSettings(factym);
        dialog.setTitleRes(R.string.sef_ctp);
        dialog.setMessageRes(R.string.sef_igt);
        dialog.setPositiveButtonRes(android.R.string.ok, new SearchLauncher(
                factym, dialog,
                primaryDialog, secondaryDialog, flag));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        // The stored context must be an ActivitySPBook, or this cast throws ClassCastException.
        dialog.showWithManager(((ActivitySPBook) factym).getSupportFragmentManager());
        return null;
    }
}
