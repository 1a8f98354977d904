/*
 * When the timer fires, this cancels the SMS timer through SmsHelper, adds a DeckLoader stamped
 * with the current time (with the context and preferences) to PendingQueue.pending, and starts the
 * queue's worker if needed.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.braleria.spbook.AISMS;

import java.util.Timer;
import java.util.TimerTask;

import topics.SmsHelper;

public final class SmsSyncTask extends TimerTask {
    public final Context context;
    public final SharedPreferences preferences;


    public SmsSyncTask(Context context, SharedPreferences preferences) {
        super();
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        Timer timer = AISMS.smsTimer;
        long timeStamp = System.currentTimeMillis();
        SmsHelper.cancelTimer();
        DeckLoader loader = new DeckLoader(timeStamp,
                context, preferences);
        PendingQueue.pending.add(loader);
        // The loader is queued before the worker is started, so a worker started here finds it in
        // the queue.
        PendingQueue.startWorkerIfNeeded();
    }
}
