/*
 * Callback that, when invoked with a dialog, either shows a throttled toast or starts a new thread
 * running BalanceUpdateTask with the stored dialog, fragment and records. The constructor fixes
 * mode 0, the only case invoke handles, and stores the records as Object, so invoke casts them
 * back to StatsRecord2.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * The constructor fixes mode 0 (mode 1 and its Context constructor are in ThreadedActionUnbuilt). The
 * Object fields are cast back in invoke according to mode.
 */
public final class ThreadedAction implements Function1 {
    public final int mode;
    public final Object item;
    public final ArrayList items;
    public final Object target;
    /**
     * Passed to BalanceUpdateTask as its first argument.
     */
    public final AlertDialogFragment frame;
    public final Object owner;
    public final Object extra;

    public ThreadedAction(AlertDialogFragment frame, BalanceDataFragment owner, StatsRecord2 item, StatsRecord2 target, StatsRecord2 extra, ArrayList items) {
        this.mode = 0;
        this.owner = owner;
        this.item = item;
        this.target = target;
        this.items = items;
        this.extra = extra;
        this.frame = frame;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment dialog = (AlertDialogFragment) obj;
        switch (this.mode) {
            case 0:

                // Exact double comparison with a fixed constant: only an amount equal to it shows
                // the toast instead of starting the update.
                if (((StatsRecord2) this.item).amount == -0.52124489) {
                    BalanceDataFragment x = (BalanceDataFragment) this.owner;
                    Context context = x.context;
                    String message;
                    if (context != null && (message = context.getString(R.string.lan_pri_plz)) != null) {
                        ;
                    } else {
                        message = "";
                    }
                    if (context != null && message.length() != 0) {
                        long now = System.currentTimeMillis();
                        // Shares ToastHelper.lastToastTime with other toasts, so at most one such
                        // toast shows per 3000 ms.
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else {
                    // Note the order: target comes before item in BalanceUpdateTask's arguments,
                    // unlike in this constructor.
                    Thread thread = new Thread(new BalanceUpdateTask(this.frame, (BalanceDataFragment) this.owner,
                            (StatsRecord2) this.target, (StatsRecord2) this.item, (StatsRecord2) this.extra, this.items));
                    thread.start();
                }
                break;
        }
        // Returns null on every path.
        return null;
    }
}
