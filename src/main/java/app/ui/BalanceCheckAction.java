/*
 * Handles one dialog action for a balance entry. It first hides the soft keyboard for the entry's
 * input view, then acts only when the record is not selected. In that case it either shows a
 * message that is throttled by the shared ToastHelper.lastToastTime, or runs SaveRecordTask on a
 * new thread. The caller waits for that thread to finish. invoke always returns null.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

public final class BalanceCheckAction implements Function1 {
    public final ActionTask3 callback;
    public final Context context;
    public final CSVAutoCompleteTextView inputView;
    public final StatsRecord2 state;
    public final OptionsState account;
    public final long timestamp;
    public final AlertDialogFragment session;
    public final DoneCallback host;

    public BalanceCheckAction(ActionTask3 actionTask3, Context context, CSVAutoCompleteTextView csvAutoCompleteTextView, StatsRecord2 statsRecord2, OptionsState entryOptions, long timestamp, AlertDialogFragment alertDialogFragment, DoneCallback appUtils) {
        this.callback = actionTask3;
        this.context = context;
        this.inputView = csvAutoCompleteTextView;
        this.state = statsRecord2;
        this.account = entryOptions;
        this.timestamp = timestamp;
        this.session = alertDialogFragment;
        this.host = appUtils;
    }


    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment dialog = (AlertDialogFragment)obj;
        // The call has no effect except throwing NullPointerException when callback is null.
        this.callback.getClass();
        CSVAutoCompleteTextView inputView = this.inputView;
        EditText[] views = new EditText[1];
        views[0] = inputView;
        InputMethodManager inputManager = null;
        Context context = this.context;
        // A null context or a service that is not an InputMethodManager skips hiding the keyboard;
        // the rest of the method still runs.
        Object systemService = context == null ? null : context.getSystemService("input_method");
        if(systemService instanceof InputMethodManager) {
            inputManager = (InputMethodManager)systemService;
        }
        View view = views[0];
        if(view != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        StatsRecord2 statsRecord2 = this.state;
        // When the record is selected, nothing beyond hiding the keyboard happens.
        if(!statsRecord2.selected) {
            CharSequence message = "";
            long now;
            String note;
            // This branch is taken when the account has a non-blank note that
            // BalanceDataFragment.isOnOrAfterStart rejects against this record. The bal_jmc
            // message is shown and nothing is saved.
            if(this.account != null && (note = this.account.note) != null && app.util.AppUtils.trimmedLength(note) != 0 && !BalanceDataFragment.isOnOrAfterStart(this.account.note, statsRecord2)) {
                if(context != null) {
                    CharSequence string = context.getString(R.string.bal_jmc);
                    if(string != null) {
                        message = string;
                    }
                }
                if(context == null || message.length() == 0) {
                    return null;
                }
                now = System.currentTimeMillis();
                // The toast is skipped when another one was shown within the last 3000 ms. For
                // example, a last toast at 10000 and now at 12500 gives 13000 >= 12500, so no
                // toast.
                if(ToastHelper.lastToastTime + 3000L >= now) {
                    return null;
                }
            } else {
                // The amount is compared exactly with -0.52124489. Any other value saves the
                // record, and that value itself triggers the lan_pri_plz message instead.
                if(statsRecord2.amount != -0.52124489) {
                    long time = this.timestamp;
                    SaveRecordTask task = new SaveRecordTask(this.inputView, this.context, time, this.state, this.session, this.host);
                    // The save runs on its own thread, but join blocks the caller until
                    // SaveRecordTask finishes. An interrupt ends the wait early and is ignored.
                    Thread thread = new Thread(task);
                    thread.start();
                    try {
                        thread.join();
                    }
                    catch(InterruptedException unused_ex) {
                    }
                    return null;
                }
                if(context != null) {
                    CharSequence string = context.getString(R.string.lan_pri_plz);
                    if(string != null) {
                        message = string;
                    }
                }
                if(context == null || message.length() == 0) {
                    return null;
                }
                now = System.currentTimeMillis();
                if(ToastHelper.lastToastTime + 3000L >= now) {
                    return null;
                }
            }
            // Duration 0 is Toast.LENGTH_SHORT. Storing now restarts the 3000 ms window for every
            // user of ToastHelper.lastToastTime.
            Toast.makeText(context, message, 0).show();
            ToastHelper.lastToastTime = now;
        }

        return null;
    }
}
