/*
 * Dialog callback that hides the soft keyboard for the input field. Then, unless the card is
 * already selected, it either shows a throttled toast or saves the record. The save runs on a new
 * thread, but invoke waits for that thread, so the save has finished when invoke returns normally.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class KeyboardHideAction implements Function1 {
    public final ActionTask3 task;
    public final Context context;
    public final CSVAutoCompleteTextView input;
    public final StatsRecord2 card;
    public final long id;
    public final AlertDialogFragment dialog;
    public final DoneCallback appUtils;

    public KeyboardHideAction(ActionTask3 task, Context context, long id, StatsRecord2 card, CSVAutoCompleteTextView input, AlertDialogFragment dialog, DoneCallback appUtils) {
        this.task = task;
        this.context = context;
        this.input = input;
        this.card = card;
        this.id = id;
        this.dialog = dialog;
        this.appUtils = appUtils;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        EditText[] editTexts = {this.input};
        Context context = this.context;
        // A null context yields no service. The instanceof check leaves the manager null for any
        // other type, and either case skips the hide.
        Object systemService = context != null ? context.getSystemService("input_method") : null;
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        View view = editTexts[0];
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        StatsRecord2 card = this.card;
        // A selected card gets nothing beyond the keyboard hide.
        if (!card.selected) {
            // Exact double comparison: only an amount equal to this value takes the message
            // branch, and any other amount is saved.
            if (card.amount == -0.52124489d) {
                CharSequence message = context != null ? context.getString(R.string.lan_pri_plz) : null;
                if (message == null) {
                    message = "";
                }
                // A missing context or an empty message shows nothing.
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    // Throttled through the shared ToastHelper.lastToastTime: with the last toast
                    // at 10000 and now 12000, 13000 < 12000 is false and the toast is skipped.
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
            } else {
                Thread thread = new Thread(new SaveRecordTask(context, this.id, card, this.input, this.dialog, this.appUtils));
                thread.start();
                try {
                    // join makes the save synchronous; an interrupt ends the wait early, and
                    // invoke then returns while the thread may still run.
                    thread.join();
                } catch (InterruptedException unused) {
                }
            }
        }
        return null;
    }
}
