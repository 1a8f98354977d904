/*
 * Runs one upload step for an Uploader. With a connected network it hands the transport context
 * and index to the uploader's schedule. Offline, it opens a transaction on the event store's
 * database, retrying while the database is locked, and inside it asks the work scheduler to
 * schedule the next attempt at index plus one. A StoreException also leads to scheduling the next
 * attempt, and the completion runnable runs in the finally block on every exit path.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import app.persistence.EventEncoder;
import app.persistence.SQLiteEventStore;
import app.scheduling.SchedulerBase;
import app.scheduling.Uploader;
import app.scheduling.WorkScheduler;
import app.sync.EventStore;
import app.sync.StoreException;
import app.task.TaskListener;
import app.time.Clock;
import app.transport.TransportContext;
import java.util.Objects;

/**
 * Cases of DatabaseRetryTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from DatabaseRetryTask.run().
 */
final class DatabaseRetryTaskLibraryRoles {
    void run() {
        // The switch has only a default branch, so the body always runs once.
        switch (0) {
        default:
            Uploader uploader = (Uploader) this.first;
            TransportContext transportContext = (TransportContext) this.second;
            Runnable runnable = (Runnable) this.extra;
            SchedulerBase scheduler = uploader.scheduler;
            EventStore eventStore = uploader.store;
            try {
                EventEncoder eventEncoder = uploader.encoder;
                Objects.requireNonNull(eventEncoder);
                TaskListener listener = new TaskListener(eventEncoder, 9);
                SQLiteEventStore sqLiteEventStore = (SQLiteEventStore) eventStore;
                sqLiteEventStore.setListener(listener);
                // getActiveNetworkInfo returns null when there is no active network, and null
                // counts as offline.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    uploader.schedule(transportContext, this.index);
                } else {
                    SQLiteDatabase database = sqLiteEventStore.getDatabase();
                    TaskCallbackHandler timeoutHandler = new TaskCallbackHandler(4);
                    Clock clock = (Clock) sqLiteEventStore.clock;
                    // The start time is read once, so the retry window is measured from before the
                    // first attempt.
                    long start = clock.now();
                    // Retry while the database is locked until the configured time has passed
                    while (true) {
                        try {
                            database.beginTransaction();
                            break;
                        } catch (SQLiteDatabaseLockedException e) {
                            // maxAttempts is added to a clock reading, so it acts as a time budget
                            // rather than a count: with start 1000 and a budget of 200, locked
                            // attempts repeat every 50 ms until now reaches 1200.
                            if (clock.now() < sqLiteEventStore.config.maxAttempts + start) {
                                SystemClock.sleep(50L);
                                continue;
                            }
                            // Once the window has passed, the handler receives the last lock
                            // exception and the loop ends.
                            timeoutHandler.apply(e);
                            break;
                        }
                    }
                    // If scheduling throws before setTransactionSuccessful, endTransaction in the
                    // finally block rolls the transaction back.
                    try {
                        ((WorkScheduler) scheduler).schedule(transportContext, this.index + 1, false);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            } catch (StoreException e2) {
                ((WorkScheduler) scheduler).schedule(transportContext, this.index + 1, false);
            } finally {
                runnable.run();
            }
            return;
        }
    }
}
