/*
 * Dialog callback that hides the soft keyboard for the text view. Then, unless the settings record
 * is already selected, it either warns that no amount is set or runs a KeyboardTask with the
 * captured index, start time, context, view, owner dialog, settings and listener. The task runs on
 * a new thread that the caller joins, so invoke returns only after the task finishes. invoke
 * returns null on every path.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

public final class KeyboardDismissAction implements kotlin.jvm.functions.Function1 {
    public final ActionTask3 lock;
    public final Context context;
    public final CSVAutoCompleteTextView textView;
    public final StatsRecord2 settings;
    public final long startTime;
    public final int index;
    public final AlertDialogFragment owner;
    public final DoneCallback listener;

    public KeyboardDismissAction(int index, long startTime, Context context, CSVAutoCompleteTextView textView, AlertDialogFragment owner, StatsRecord2 settings, ActionTask3 lock, DoneCallback listener) {
        this.lock = lock;
        this.context = context;
        this.textView = textView;
        this.settings = settings;
        this.startTime = startTime;
        this.index = index;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object any) {
        AlertDialogFragment dialog = (AlertDialogFragment) any;
        this.lock.getClass();
        CSVAutoCompleteTextView inputView = this.textView;
        EditText[] editTexts = new EditText[]{inputView};
        Context ctx = this.context;
        // With a null context no input manager is found and the keyboard is left as it is; the
        // same null context later suppresses the toast.
        Object systemService = ctx != null ? ctx.getSystemService("input_method") : null;
        InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        EditText focused = editTexts[0];
        if (focused != null && imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }

        StatsRecord2 settingsRef = this.settings;
        if (!settingsRef.selected) {
            // -0.52124489 marks an amount that has not been entered
            if (settingsRef.amount == -0.52124489) {
                String str = ctx != null ? ctx.getString(R.string.lan_pri_plz) : null;
                if (str == null) {
                    str = "";
                }
                // Toasts are throttled through the shared ToastHelper.lastToastTime. With a stamp
                // of 10000, a click at 12500 shows nothing, while one at 13500 shows a short toast
                // and moves the stamp to 13500.
                if (ctx != null && str.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(ctx, str, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
            } else {
                AlertDialogFragment ownerRef = this.owner;
                DoneCallback listenerRef = this.listener;
                StatsRecord2 settingsCopy = settingsRef;
                int indexCopy = this.index;
                long timestamp = this.startTime;
                Context ctxCopy = ctx;
                CSVAutoCompleteTextView viewRef = inputView;
                KeyboardTask task = new KeyboardTask(indexCopy, timestamp, ctxCopy, viewRef, ownerRef, settingsCopy, listenerRef);
                Thread worker = new Thread(task);
                worker.start();
                try {
                    // join blocks this thread until the KeyboardTask ends; an interrupt ends the
                    // wait early and is swallowed.
                    worker.join();
                } catch (InterruptedException interruptedException) {
                }
            }
        }
        return null;
    }
}
