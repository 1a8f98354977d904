package app.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Calendar;

import app.db.LedgerDatabase;
import app.ui.BudgetEntry;
import app.ui.EventScheduler;
import app.ui.ExpenseRecorder;
import app.ui.ListItem;
import app.ui.StatsRecord2;
import topics.SmsHelper;

/**
 * readCounts: for each message source of EventScheduler.messageUris (SMS, MMS, two RCS
 * providers) the number of stored messages, 0 where the source can't be read.
 * runForPeriod: past-SMS import, the bank messages received in the period (start to end day; every
 * stored one when the period has no start year) are parsed and recorded on a worker thread, as the
 * SMS catch-up does.
 * parsePushItem reads back one stored push (a push_wa_* slot written by AIPush): post time, package, title,
 * text, big text, sub text, summary and ticker.
 */
public final class DialogFactory {
    public static ListItem parsePushItem(String stored) {
        String[] f = {"0", "", "", "", "", "", "", ""};
        try {
            JSONArray item = new JSONArray(stored);
            for (int i = 0; i < f.length && i < item.length(); i++) {
                f[i] = item.optString(i, "");
            }
        } catch (Exception ignored) {
        }
        long postTime = 0L;
        try {
            postTime = Long.parseLong(f[0]);
        } catch (Exception ignored) {
        }
        return new ListItem(postTime, f[1], f[2], f[3], f[4], f[5], f[6], f[7], true);
    }

    public static int[] readCounts(Context context) {
        int[] flags = new int[4];
        if (context.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return flags;
        }
        for (int i = 0; i < flags.length; i++) {
            try {
                Cursor cursor = context.getContentResolver().query(Uri.parse(EventScheduler.messageUris[i]), null, null, null, null);
                if (cursor != null) {
                    flags[i] = cursor.getCount();
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return flags;
    }

    public static void runForPeriod(final Context context, final boolean expense, final StatsRecord2 period) {
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        long from = 0L;
        long to = System.currentTimeMillis();
        if (period.startYear > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(period.startYear, period.startMonth - 1, period.startDay, 0, 0, 0);
            from = cal.getTimeInMillis();
            cal.set(period.endYear, period.endMonth - 1, period.endDay, 23, 59, 59);
            to = cal.getTimeInMillis();
        }
        final long lower = from;
        final long upper = to;
        new Thread(() -> {
            ArrayList<BudgetEntry> messages = new ArrayList<>();
            for (int i = 0; i < EventScheduler.messageUris.length; i++) {
                SmsHelper.queryMessages(context, EventScheduler.messageUris[i], i, lower, upper, messages);
            }
            if (messages.isEmpty()) return;
            LedgerDatabase db = new LedgerDatabase(context.getApplicationContext());
            db.openDatabase(1);
            ExpenseRecorder recorder = new ExpenseRecorder(context, db);
            db.beginTransaction();
            try {
                recorder.processBatch(db, messages, 1);
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                db.endTransaction();
            }
            db.closeHelper();
        }).start();
    }
}
