/*
 * Callback, invoked with an AlertDialogFragment, that hides the soft keyboard for a text input and
 * then asks the stored dialog to dismiss. The constructor captures the context, input view, dialog
 * and a mode. invoke copies them into locals and looks up the input method service. When both the
 * service and the input are present, it hides the keyboard using the input's window token before
 * calling requestDismiss. Every mode value runs the same steps.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.CSVAutoCompleteTextView;

public final class DialogDismissHandler implements Function1 {
    public final int mode;
    public final Context context;
    public final CSVAutoCompleteTextView input;
    public final AlertDialogFragment dialog;

    public DialogDismissHandler(Context context, CSVAutoCompleteTextView input, AlertDialogFragment dialog, int mode) {
        this.mode = mode;
        this.context = context;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        final AlertDialogFragment dialog = this.dialog;
        Context context = this.context;
        CSVAutoCompleteTextView input = this.input;
        final AlertDialogFragment dialogFragment = (AlertDialogFragment) obj;
        // The three branches run identical steps, so changing only one of them makes the modes
        // behave differently.
        switch (mode) {
            case 0: {
                // A null context, or a service that is not an InputMethodManager, yields null,
                // which skips the hide instead of throwing.
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                View view = input;
                if (view != null && manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Dismissal happens even when the keyboard could not be hidden, so a missing input
                // or service never blocks closing.
                dialog.requestDismiss();
                break;
            }
            case 1: {
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                View view = input;
                if (view != null && manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.requestDismiss();
                break;
            }
            default: {
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                View view = input;
                if (view != null && manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.requestDismiss();
                break;
            }
        }
        // Returns null as the Function1 result; callers get no value back.
        return null;
    }
}
