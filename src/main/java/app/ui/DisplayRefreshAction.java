/*
 * Dialog callback that starts the EntryList worker with the captured ints, context, container and
 * flag, then returns null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class DisplayRefreshAction implements Function1 {
    public final Context context;
    public final ViewGroup container;
    public final boolean enabled;
    public final int firstValue;
    public final int secondValue;

    public DisplayRefreshAction(int firstValue, int secondValue, Context context, ViewGroup container, boolean enabled) {
        this.context = context;
        this.container = container;
        this.enabled = enabled;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not an AlertDialogFragment;
        // the dialog is not used after it.
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        EntryList.startWorker(this.firstValue, this.secondValue, this.context, this.container, this.enabled);
        return null;
    }
}
