/*
 * Checks an entry when invoked; the argument is not read and null is always returned. If
 * BalanceDataFragment.isOnOrAfterStart rejects the note and date, the bal_jmc message is used. If
 * the date record still holds the not-entered amount, the lan_pri_plz message is used. Otherwise a
 * ProgressView is shown and BedEntrySaveTask runs on a new thread with the stored fields. The
 * toast throttle uses the static ToastHelper.lastToastTime, so a toast from anywhere else also
 * delays this one.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Starts the save task when the entry is valid; otherwise shows a message,
 * at most one toast every 3 seconds.
 */
public final class ToastThrottleAction implements Function1 {
    public final String note;
    public final StatsRecord2 date;
    public final Context context;
    public final ArrayList entries;
    public final long rowId;
    public final boolean reuseExisting;
    public final StatsRecord2 values;
    public final AlertDialogFragment dialog;
    public final DoneCallback callback;

    public ToastThrottleAction(String note, StatsRecord2 date, Context context, ArrayList entries, long rowId, boolean reuseExisting, StatsRecord2 values, AlertDialogFragment dialog, DoneCallback callback) {
        this.note = note;
        this.date = date;
        this.context = context;
        this.entries = entries;
        this.rowId = rowId;
        this.reuseExisting = reuseExisting;
        this.values = values;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        CharSequence msg = "";
        long now;
        if (!BalanceDataFragment.isOnOrAfterStart(note, date)) {
            if (context != null) {
                CharSequence notBeforeMsg = context.getString(R.string.bal_jmc);
                if (notBeforeMsg != null) {
                    msg = notBeforeMsg;
                }
            }
            if (context != null && msg.length() != 0) {
                now = System.currentTimeMillis();
                // A toast shows only when more than 3000 ms have passed. With the last toast at
                // 10000, a time of 13000 returns without one and 13001 shows it.
                if (!((ToastHelper.lastToastTime + 3000) < now)) {
                    return null;
                }
            } else {
                // With no context or an empty message, nothing is shown.
                return null;
            }
        } else if (date.amount != -0.52124489) {
            ProgressView progressView = new ProgressView(context, 0);
            progressView.setMessage(context.getString(R.string.lan_wait), false);
            // On this path context is cast to ActivitySPBook, while the message branches also
            // accept a null context.
            progressView.show(((ActivitySPBook) context).getSupportFragmentManager());
            AlertDialogFragment dialogRef = dialog;
            DoneCallback callbackRef = callback;
            ArrayList entriesList = entries;
            long rowIdRef = rowId;
            boolean reuse = reuseExisting;
            StatsRecord2 dateRef = this.date;
            StatsRecord2 valuesRef = this.values;
            Runnable runnable = new BedEntrySaveTask(context, entriesList, rowIdRef, dateRef, reuse, valuesRef, note, dialogRef, progressView, callbackRef);
            // The save runs on a new thread, so invoke returns at once; the task receives the
            // progress view, the dialog and the callback.
            new Thread(runnable).start();
            return null;
        } else {
            if (context != null) {
                CharSequence priceMsg = context.getString(R.string.lan_pri_plz);
                if (priceMsg != null) {
                    msg = priceMsg;
                }
            }
            if (context != null && msg.length() != 0) {
                now = System.currentTimeMillis();
                if (!((ToastHelper.lastToastTime + 3000) < now)) {
                    return null;
                }
            } else {
                return null;
            }
        }
        // now is always set when control gets here, because every other path returns first;
        // duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, msg, 0).show();
        // Recording the time after show starts the next 3 second window from this toast.
        ToastHelper.lastToastTime = now;
        return null;
    }
}
