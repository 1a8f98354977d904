/*
 * Adapts a dialog callback to the work it triggers; which work runs depends on which constructor
 * built it. The first constructor sets mode 0, so invoke runs a BackgroundWorker with the seven
 * values on a new thread and waits for it. The second sets mode 1, so invoke dismisses the dialog
 * and passes the same values to StringUtils.process on the calling thread. Both paths ignore the
 * argument and return null.
 */
package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/BackgroundInvoker.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import util.StringUtils;

final class BackgroundInvoker implements Function1 {
    public final int mode;
    public final Context context;
    public final EntryItem firstEntry;
    public final AlertDialogFragment dialog;
    public final ViewGroup container;
    public final EntryItem secondEntry;
    public final boolean flag;
    public final ValueListener listener;

    /**
     * Takes context first, which tells this mode-0 constructor apart from the mode-1 one with the
     * same parameter types.
     */
    public BackgroundInvoker(Context context, EntryItem firstEntry, AlertDialogFragment dialog, ViewGroup container, EntryItem secondEntry, boolean flag, ValueListener listener) {
        this.mode = 0;
        this.context = context;
        this.firstEntry = firstEntry;
        this.dialog = dialog;
        this.container = container;
        this.secondEntry = secondEntry;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                BackgroundWorker backgroundWorker = new BackgroundWorker(this.context, this.firstEntry, this.dialog, this.container, this.secondEntry, this.flag, this.listener);
                Thread thread = new Thread(backgroundWorker);
                thread.start();
                try {
                    // join blocks the caller until the worker ends; on InterruptedException the
                    // wait stops, null is still returned and the started thread keeps running.
                    thread.join();
                    return null;
                } catch (InterruptedException unused) {
                    return null;
                }
            default:
                // The dialog is dismissed before process runs, so it is gone before the follow-up
                // work starts.
                this.dialog.dismiss();
                StringUtils.process(this.context, this.container, this.firstEntry, this.secondEntry, this.flag, this.listener);
                return null;
        }
    }

    /**
     * Takes dialog first; this order selects mode 1.
     */
    public BackgroundInvoker(AlertDialogFragment dialog, Context context, ViewGroup container, EntryItem firstEntry, EntryItem secondEntry, boolean flag, ValueListener listener) {
        this.mode = 1;
        this.dialog = dialog;
        this.context = context;
        this.container = container;
        this.firstEntry = firstEntry;
        this.secondEntry = secondEntry;
        this.flag = flag;
        this.listener = listener;
    }
}
