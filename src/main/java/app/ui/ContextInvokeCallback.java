/*
 * Runs when its dialog callback fires and starts a new background thread running AdLoadTask with
 * the stored context and container, paired with an AutoCompleteBinder for the stored input view.
 * Kind 0 gives the binder mode 0 and any other kind mode 2. The return value is always null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public final class ContextInvokeCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Context context;
    public final ViewGroup container;
    public final AppCompatAutoCompleteTextView inputView;

    public ContextInvokeCallback(Context context, ViewGroup viewGroup, AppCompatAutoCompleteTextView textView, int i) {
        this.kind = i;
        this.context = context;
        this.container = viewGroup;
        this.inputView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an AlertDialogFragment or this cast throws; the dialog is not used
        // after the cast.
        AlertDialogFragment dialog = (AlertDialogFragment) obj;
        switch (kind) {
            case 0:
                Context context = this.context;
                ViewGroup viewGroup = container;
                AppCompatAutoCompleteTextView textView = inputView;
                int i = BalanceDataFragment.NONE;
                AutoCompleteBinder binder = new AutoCompleteBinder(textView, 0);
                // The thread is started and not joined, so invoke returns before the task
                // finishes.
                new Thread(new AdLoadTask(0, context, viewGroup, binder)).start();
                return null;
            default:
                Context context2 = this.context;
                ViewGroup viewGroup2 = container;
                AppCompatAutoCompleteTextView textView2 = inputView;
                AutoCompleteBinder binder2 = new AutoCompleteBinder(textView2, 2);
                new Thread(new AdLoadTask(0, context2, viewGroup2, binder2)).start();
                return null;
        }
    }
}
