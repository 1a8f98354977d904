package app.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * Each constructor fixes mode: the Context one sets 1 and the AlertDialogFragment one sets 0. The
 * Object fields are cast back in invoke according to mode.
 */
public final class ThreadedAction implements Function1 {
    public final int mode;
    public final Object item;
    public final ArrayList items;
    public final Object target;
    public final AlertDialogFragment frame;
    public final Object owner;
    public final Object extra;

    public ThreadedAction(Context owner, ArrayList items, ArrayList item, AlertDialogFragment frame, EntryListView target, TaskDispatcher extra) {
        this.mode = 1;
        this.owner = owner;
        this.items = items;
        this.item = item;
        this.frame = frame;
        this.target = target;
        this.extra = extra;
    }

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
                int NONE = BalanceDataFragment.NONE;

                // Only an amount exactly equal to this value shows the lan_pri_plz toast. Any
                // other amount starts the update.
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
                        // Uses the same 3000 ms throttle shared through ToastHelper.lastToastTime.
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else {
                    Thread thread = new Thread(new BalanceUpdateTask(this.frame, (BalanceDataFragment) this.owner,
                            (StatsRecord2) this.target, (StatsRecord2) this.item, (StatsRecord2) this.extra, this.items));
                    thread.start();
                    try {
                        // join blocks the caller until BalanceUpdateTask finishes. An interrupt is
                        // swallowed, and invoke then returns without waiting.
                        thread.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                break;
            default:
                Context context = (Context) this.owner;
                ArrayList list = (ArrayList) this.item;
                EntryListView view = (EntryListView) this.target;
                DoneCallback controller = (DoneCallback) this.extra;

                ProgressView progress = new ProgressView(context, 0);
                progress.setMessage(context.getString(R.string.lan_wait), false);
                // The progress dialog is shown before the worker starts. The cast requires context
                // to be an ActivitySPBook.
                progress.show(((ActivitySPBook) context).getSupportFragmentManager());   // show progress dialog

                // this.items and this.item are passed in that order.
                Runnable body = new BatchSyncTask(context, this.items, list, this.frame, progress, view, controller);
                Thread thread = new Thread(body);
                thread.start();
                try {
                    // join blocks the caller until BatchSyncTask finishes. An interrupt is
                    // swallowed, and invoke then returns without waiting.
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                break;
        }
        return null;
    }
}
