package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;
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

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Mode 0 deletes one favorite option. Mode 1 loads tags for the reorder dialog. Any other mode
 * uploads, or reschedules when offline. Fields are Objects cast per mode.
 */
public final class DatabaseRetryTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final int index;
    public final Object extra;

    /**
     * Argument order is index first, then mode; third is stored in extra.
     */
    public DatabaseRetryTask(int index, int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.index = index;
        this.extra = third;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
        case 0:
            AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) this.first;
            ArrayList<FavoriteOption> list = (ArrayList<FavoriteOption>) this.second;
            AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.extra;
            Handler handler = new Handler(Looper.getMainLooper());
            LedgerDatabase ledgerDatabase = new LedgerDatabase(autoCateKeywordFragment.context);
            ledgerDatabase.openDatabase(1);
            ledgerDatabase.beginTransaction2();
            try {
                ((SQLiteDatabase)ledgerDatabase.third).delete("favoptionlist", "_id='" + list.get(this.index).id + "'", null);
                ledgerDatabase.setTransactionSuccessful2();
            } catch (Exception ignored) {
            } finally {
                ledgerDatabase.endTransaction2();
            }
            ledgerDatabase.closeHelper();
            // Posted whether or not the delete succeeded.
            handler.post(new RunnableDispatcher(14, alertDialogFragment, autoCateKeywordFragment));
            return;
        case 1:
            Context context = (Context) this.first;
            ViewGroup viewGroup = (ViewGroup) this.second;
            AdLoader2 adView = (AdLoader2) this.extra;
            Handler handler2 = new Handler(Looper.getMainLooper());
            ArrayList<IdTitlePair> tags = TagDialogs.loadTags(context, false);
            ArrayList<Object> parsedXml = com.google.android.gms.internal.ads.wd.s();
            // parsedXml is filled after being passed to the adapter, then passed again to
            // ReorderDialogTask.
            ListRowAdapter2 adapter = new ListRowAdapter2(context, R.layout.listrow_reorder, parsedXml, index, 1);
            for (int i = 0, size = tags.size(); i < size; i++) {
            parsedXml.add(new IdLabel(tags.get(i).id, tags.get(i).title));
            }
            handler2.post(new ReorderDialogTask(context, viewGroup, index, adapter, parsedXml, adView));
            return;
        default:
            Uploader uploader = (Uploader) this.first;
            TransportContext transportContext = (TransportContext) this.second;
            Runnable runnable = (Runnable) this.extra;
            SchedulerBase scheduler = uploader.scheduler;
            EventStore eventStore = uploader.store;
            try {
                EventEncoder eventEncoder = uploader.encoder;
                // A null encoder throws here; the finally block still runs runnable.
                Objects.requireNonNull(eventEncoder);
                TaskListener listener = new TaskListener(eventEncoder, 9);
                SQLiteEventStore sqLiteEventStore = (SQLiteEventStore) eventStore;
                // The listener is set before either scheduling path runs.
                sqLiteEventStore.setListener(listener);
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                // When connected, it schedules with the same index. Offline and store-failure
                // paths use index + 1.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    uploader.schedule(transportContext, this.index);
                } else {
                    SQLiteDatabase database = sqLiteEventStore.getDatabase();
                    TaskCallbackHandler timeoutHandler = new TaskCallbackHandler(4);
                    Clock clock = (Clock) sqLiteEventStore.clock;
                    long start = clock.now();
                    // Retry while the database is locked until the configured time has passed
                    while (true) {
                        try {
                            database.beginTransaction();
                            break;
                        } catch (SQLiteDatabaseLockedException e) {
                            // maxAttempts is added to the start time, so it acts as a deadline in
                            // clock units. With start 1000 and maxAttempts 500, retries every 50
                            // ms until now reaches 1500, about 10 tries.
                            if (clock.now() < sqLiteEventStore.config.maxAttempts + start) {
                                SystemClock.sleep(50L);
                                continue;
                            }
                            // After the deadline the lock exception goes to timeoutHandler and the
                            // loop stops.
                            timeoutHandler.apply(e);
                            break;
                        }
                    }
                    try {
                        ((WorkScheduler) scheduler).schedule(transportContext, this.index + 1, false);
                        // Marked successful only if schedule returns normally.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            } catch (StoreException e2) {
                ((WorkScheduler) scheduler).schedule(transportContext, this.index + 1, false);
            } finally {
                // The completion runnable runs on every path, including thrown errors.
                runnable.run();
            }
            return;
            }
        } catch (Throwable e) { throw rethrow(e); }
    }

    /**
     * Convenience constructor that fixes mode 1.
     */
    public DatabaseRetryTask(int index, Context first, ViewGroup second, AdLoader2 third) {
        this.mode = 1;
        this.first = first;
        this.index = index;
        this.second = second;
        this.extra = third;
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave run() unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
