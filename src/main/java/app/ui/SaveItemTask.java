/*
 * Saves a StatsRecord2 as a row of the lastdatelist table through LedgerDatabase's SQLiteDatabase,
 * then posts a RunnableDispatcher with code 9 to the main looper. The record's category is first
 * set to title, and title, description and tag are trimmed before writing. The id chooses between
 * inserting a new row and updating an existing one. Nothing is caught: a failure, such as a null
 * description or tag reaching trim, ends run before closeHelper and before the post.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;
import app.util.AppUtils;

import java.util.Locale;

public final class SaveItemTask implements Runnable {
    public final PatternFragment dbHelper;
    public final AlertDialogFragment callback;
    public final StatsRecord2 item;
    public final long id;
    public final Marker2 listener;
    public final String title;

    public SaveItemTask(PatternFragment patternFragment, StatsRecord2 statsRecord2, String str, long j, AlertDialogFragment alertDialogFragment, Marker2 marker2) {
        this.dbHelper = patternFragment;
        this.item = statsRecord2;
        this.title = str;
        this.id = j;
        this.callback = alertDialogFragment;
        this.listener = marker2;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        final LedgerDatabase appDatabase = new LedgerDatabase(this.dbHelper.context);
        appDatabase.openDatabase(1);
        // The caller's record is changed in place, so it carries the new title after the save.
        this.item.category = this.title;
        final long j8 = this.id;
        final StatsRecord2 statsRecord2 = this.item;
        String str = this.title;
        String str2 = statsRecord2.description;
        String str3 = statsRecord2.tag;
        long j9 = statsRecord2.accountId;
        // An id of -23129 selects the insert path; any other id updates the row with that _id.
        if (j8 == -23129) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("l_kind", "item");
            contentValues.put("l_group", Long.valueOf(j9));
            contentValues.put("l_title", str.trim());
            contentValues.put("l_memo", "");
            contentValues.put("l_alarm", "");
            contentValues.put("l_attr", "");
            contentValues.put("l_drza", str2.trim());
            contentValues.put("l_drzb", str3.trim());
            contentValues.put("l_drzc", "");
            // New rows start with l_kind "item", empty memo, alarm, attr and drzc, and l_sort
            // "01000", the %05d form of 1000.
            contentValues.put("l_sort", String.format(Locale.US, "%05d", 1000));
            ((SQLiteDatabase) appDatabase.third).insert("lastdatelist", null, contentValues);
        } else {
            // Updates touch only group, title, drza and drzb; the row's other columns keep their
            // stored values.
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("l_group", Long.valueOf(j9));
            contentValues2.put("l_title", str.trim());
            contentValues2.put("l_drza", str2.trim());
            contentValues2.put("l_drzb", str3.trim());
            ((SQLiteDatabase) appDatabase.third).update("lastdatelist", contentValues2, AppUtils.concatLongString("_id=\"", j8, "\""), null);
        }
        appDatabase.closeHelper();
        handler.post(new RunnableDispatcher(9, this.callback, this.listener));
    }
}
