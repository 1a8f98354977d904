/*
 * Receives the outcome of a Google Play services Task and reports it to the user, with mode
 * choosing the behavior. On success, mode 0 hands the result text, the context and the progress
 * dialog to a background thread. Any other mode closes the dialog and shows the result with an
 * appended message as a rate-limited toast. On failure the dialog is closed and an alert is shown
 * whose OK button starts PermissionAction.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import kotlin.text.StringsKt;

import kotlin.Unit;

public final class TaskResultHandler implements Continuation, OnFailureListener {
    /**
     * The mode is fixed at construction: the two-argument constructor sets 0, and the
     * three-argument one takes it from its caller.
     */
    public final int mode;
    public final Context context;
    public final ProgressView progressDialog;

    public TaskResultHandler(Context context, ProgressView progressDialog) {
        mode = 0;
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Every mode dismisses the progress dialog and shows the same alert. OK runs
        // PermissionAction with code 1 and Cancel only closes. context must be
        // a FragmentActivity, or the cast throws ClassCastException.
        switch (mode) {
            case 2:
                ProgressView progressView0 = progressDialog;
                progressView0.dismiss();
                final Context context0 = context;
                AlertDialogFragment dialogFragment0 = AppUtils.buildThemedSettings(context0);
                dialogFragment0.setTitleRes(R.string.dhb_gdg);
                dialogFragment0.setMessageRes(R.string.dhb_rel);
                dialogFragment0.setPositiveButtonRes(android.R.string.ok, new PermissionAction(dialogFragment0, context0, 1));
                dialogFragment0.setNegativeButtonRes(android.R.string.cancel, null);
                dialogFragment0.showWithManager(((androidx.fragment.app.FragmentActivity) context0).getSupportFragmentManager());
                return;
            case 3:
                ProgressView progressView1 = progressDialog;
                progressView1.dismiss();
                final Context context1 = context;
                AlertDialogFragment dialogFragment1 = AppUtils.buildThemedSettings(context1);
                dialogFragment1.setTitleRes(R.string.dhb_gdg);
                dialogFragment1.setMessageRes(R.string.dhb_rel);
                dialogFragment1.setPositiveButtonRes(android.R.string.ok, new PermissionAction(dialogFragment1, context1, 1));
                dialogFragment1.setNegativeButtonRes(android.R.string.cancel, null);
                dialogFragment1.showWithManager(((androidx.fragment.app.FragmentActivity) context1).getSupportFragmentManager());
                return;
            case 4:
                ProgressView progressView2 = progressDialog;
                progressView2.dismiss();
                final Context context2 = context;
                AlertDialogFragment dialogFragment2 = AppUtils.buildThemedSettings(context2);
                dialogFragment2.setTitleRes(R.string.dhb_gdg);
                dialogFragment2.setMessageRes(R.string.dhb_rel);
                dialogFragment2.setPositiveButtonRes(android.R.string.ok, new PermissionAction(dialogFragment2, context2, 1));
                dialogFragment2.setNegativeButtonRes(android.R.string.cancel, null);
                dialogFragment2.showWithManager(((androidx.fragment.app.FragmentActivity) context2).getSupportFragmentManager());
                return;
            default:
                ProgressView progressView3 = progressDialog;
                progressView3.dismiss();
                final Context context3 = context;
                AlertDialogFragment dialogFragment3 = AppUtils.buildThemedSettings(context3);
                dialogFragment3.setTitleRes(R.string.dhb_gdg);
                dialogFragment3.setMessageRes(R.string.dhb_rel);
                dialogFragment3.setPositiveButtonRes(android.R.string.ok, new PermissionAction(dialogFragment3, context3, 1));
                dialogFragment3.setNegativeButtonRes(android.R.string.cancel, null);
                dialogFragment3.showWithManager(((androidx.fragment.app.FragmentActivity) context3).getSupportFragmentManager());
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        // Both branches return Unit.INSTANCE as the continuation's result.
        Unit unitValue0 = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // Mode 0 does not dismiss progressDialog here; the dialog is passed to the
                // JobDispatcher job started on a new thread, together with the result text.
                CharSequence charSequence = (CharSequence) task.getResult();
                new Thread(new androidx.emoji2.text.JobDispatcher(11, context, progressDialog, charSequence)).start();
                return unitValue0;
            default:
                ProgressView progressView = progressDialog;
                progressView.dismiss();
                // A null result becomes empty, so the toast then shows only the dhb_buv text once
                // trim removes the leading line breaks.
                String str1 = (String) task.getResult();
                if (str1 == null) {
                    str1 = "";
                }
                String str2 = context.getString(R.string.dhb_buv);
                // The result and the resource text are joined by a blank line; trim strips
                // whitespace only at the two ends.
                CharSequence charSequence2 = StringsKt.trim(str1 + "\n\n" + str2).toString();
                CharSequence charSequence3 = charSequence2;
                if (charSequence2 == null) {
                    charSequence3 = "";
                }
                // A toast is shown at most once per 3000 ms among all code sharing
                // ToastHelper.lastToastTime, and a message that arrives inside that window is
                // dropped, not queued. For example, after a toast at 10000 ms, a result at 12500
                // is dropped and one at 13001 shows. A duration of 0 is Toast.LENGTH_SHORT.
                if (charSequence3.length() != 0) {
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000L < jCurrentTimeMillis) {
                        Toast.makeText(context, charSequence3, 0).show();
                        ToastHelper.lastToastTime = jCurrentTimeMillis;
                    }
                }
                return unitValue0;
        }
    }

    /**
     * This constructor serves the non-zero modes. Its argument order differs from the two-argument
     * constructor, with progressbox first.
     */
    public TaskResultHandler(ProgressView progressbox, Context context, int i2) {
        this.mode = i2;
        this.progressDialog = progressbox;
        this.context = context;
    }
}
