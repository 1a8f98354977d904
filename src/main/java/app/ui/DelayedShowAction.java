/*
 * Callback that ignores its mode: it schedules a KeyboardShowTask for the stored context and
 * auto-complete view to run on the main thread 150 ms later, then returns null.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braleria.spbook.CSVAutoCompleteTextView;

import kotlin.jvm.functions.Function1;
import app.ui.FormFillTask;

public final class DelayedShowAction implements Function1 {
    public final Context context;
    public final CSVAutoCompleteTextView view;
    public final int mode;

    public DelayedShowAction(Context c, CSVAutoCompleteTextView v, int n) {
        mode = n;
        context = c;
        view = v;
    }

    @Override public Object invoke(Object arg) {
        // The argument must be an AlertDialogFragment or null, or this cast throws
        // ClassCastException; it is not used after the cast.
        AlertDialogFragment dia = (AlertDialogFragment) arg;
        // Every mode runs the same steps, so the value of mode does not change what happens.
        switch (mode) {
            case 0 -> {
                KeyboardShowTask t = new KeyboardShowTask(8, context, view);
                // The main looper's Handler runs the task on the UI thread, whichever thread
                // called invoke.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, t), 150);
            }
            case 1 -> {
                KeyboardShowTask t = new KeyboardShowTask(8, context, view);
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, t), 150);
            }
            default -> {
                KeyboardShowTask t = new KeyboardShowTask(8, context, view);
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, t), 150);
            }
        }
        return null;
    }
}
