/*
 * Dismisses three stored dialogs in a fixed order and then opens screen 113 through
 * AppUtils.openScreen, as the action of a dialog button. The dialog passed to invoke is cast but
 * not used; the three dialogs fixed at construction are the ones dismissed.
 */
package app.ui;

import android.content.Context;

import com.braleria.spbook.ActivitySPBook;

public final class ActivityRequestAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final AlertDialogFragment firstDialog;
    public final AlertDialogFragment secondDialog;
    public final AlertDialogFragment thirdDialog;
    public final Context context;

    /**
     * The int argument comes last but sets kind; the three dialogs keep their argument order as
     * first, second and third.
     */
    public ActivityRequestAction(AlertDialogFragment alertDialogFragment, AlertDialogFragment alertDialogFragment2, AlertDialogFragment alertDialogFragment3, Context context, int i) {
        this.kind = i;
        this.firstDialog = alertDialogFragment;
        this.secondDialog = alertDialogFragment2;
        this.thirdDialog = alertDialogFragment3;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Context context = this.context;
        AlertDialogFragment alertDialogFragment = this.thirdDialog;
        AlertDialogFragment alertDialogFragment2 = this.secondDialog;
        AlertDialogFragment alertDialogFragment3 = this.firstDialog;
        AlertDialogFragment alertDialogFragment4 = (AlertDialogFragment) obj;
        // Every kind runs the same steps, so the value of kind does not change what happens.
        switch (i) {
            case 0:
                alertDialogFragment3.requestDismiss();
                alertDialogFragment2.requestDismiss();
                alertDialogFragment.requestDismiss();
                // The stored context must be an ActivitySPBook, or this cast throws
                // ClassCastException after all three dialogs have already been dismissed.
                AppUtils.openScreen((ActivitySPBook) context, 113);
                return null;
            default:
                alertDialogFragment3.requestDismiss();
                alertDialogFragment2.requestDismiss();
                alertDialogFragment.requestDismiss();
                AppUtils.openScreen((ActivitySPBook) context, 113);
                return null;
        }
    }
}
