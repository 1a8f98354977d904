/*
 * Builds an EntryList for the given context and hands it to the main thread; only kind 0 exists,
 * and the single constructor sets it.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


public final class DeferredTask implements Runnable {

    public final Object subject;
    public final boolean flag;
    public final long time;
    public final Object holder;
    public final Object other;
    public final int kind;

    public DeferredTask(Context context, boolean flag, long time, DoneCallback other, StatsRecord2 holder) {
        this.kind = 0;
        this.subject = context;
        this.flag = flag;
        this.time = time;
        this.other = other;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Handler handler = new Handler(Looper.getMainLooper());
                // When flag is true the list gets mode 0 and BudgetStore's primary client; when it
                // is false it gets mode 1 and the secondary client. The Poster also receives this
                // task, so the other captured fields travel with it.
                EntryList saver = new EntryList((Context) this.subject, !this.flag ? 1 : 0);
                saver.helper = this.flag ? BudgetStore.getInstance().primaryClient : BudgetStore.getInstance().secondaryClient;
                handler.post(new Poster(1, this, saver));
                return;
        }
    }
}
