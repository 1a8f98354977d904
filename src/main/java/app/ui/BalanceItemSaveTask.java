/*
 * Saves a balance record off the main thread, then posts a main-thread follow-up. With kind 0, run
 * either inserts a new record through BalanceFragment.insertBalanceItem or updates the balacntlist
 * row whose _id equals time. It then closes the database helper and posts a BalanceTaskDispatcher
 * built with this task and 15.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;



import app.db.LedgerDatabase;

/**
 * Runnable whose run() branches on kind: 0 saves a balance record; other kinds do nothing.
 */
public final class BalanceItemSaveTask implements Runnable {
    
    public final int kind;
    
    public final Object second;
    
    public final Object first;
    
    public final Object third;
    
    public final long time;

    public final Object target;

    public BalanceItemSaveTask(Object target, Object first, Object second, Object third, long time, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
        this.target = target;
    }

    /**
     * This overload stores title in first and category in second, the reverse of their parameter
     * order.
     */
    public BalanceItemSaveTask(Object target, String category, String title, Object note, long originRecordId, int kind) {
        this.kind = kind;
        this.second = category;
        this.first = title;
        this.third = note;
        this.time = originRecordId;
        this.target = target;
    }

    /**
     * Fixes kind to 0, so run takes the save branch; time holds either the row id or the insert
     * marker.
     */
    public BalanceItemSaveTask(BalanceFragment fragment, RecordData2 newRecord, String category, long id, AlertDialogFragment dialog) {
        kind = 0;
        this.target = fragment;
        first = newRecord;
        second = category;
        time = id;
        third = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The Handler is bound to the main looper, so the follow-up runs on the UI thread
                // even though run executes elsewhere.
                Handler handler = new Handler(Looper.getMainLooper());
                RecordData2 newRecord = (RecordData2) first;
                String category = (String) second;
                BalanceFragment fragment = (BalanceFragment) this.target;
                // The category overwrites the record's title before either insert or update, so
                // the stored title is the category.
                newRecord.title = category;
                LedgerDatabase dbHelper = new LedgerDatabase(fragment.context);
                dbHelper.openDatabase(1);
                long id = time;
                // The id -2153 selects insert; any other id is treated as an existing row to
                // update.
                if (id == -2153L) {
                    BalanceFragment.insertBalanceItem(fragment.context, dbHelper, newRecord);
                } else {
                    long group = newRecord.lastModified;
                    String title = newRecord.title;
                    String memo = newRecord.note;
                    String content = newRecord.tag;
                    boolean main = newRecord.archived;
                    // Pinned records store EXFC in ba_attr, others an empty string.
                    String attr = newRecord.pinned ? "EXFC" : "";
                    ContentValues values = new ContentValues();
                    values.put("ba_group", group);
                    // The trim calls need title, note and tag to be non-null; a null throws before
                    // the update.
                    values.put("ba_title", title.trim());
                    values.put("ba_memo", memo.trim());
                    values.put("ba_content", content.trim());
                    values.put("ba_main", main ? "true" : "false");
                    values.put("ba_attr", attr.trim());
                    SQLiteDatabase finalDb = (SQLiteDatabase) dbHelper.third;
                    String whereClause = app.util.AppUtils.concatLongString("_id=\"", id, "\"");
                    finalDb.update("balacntlist", values, whereClause, null);
                }
                dbHelper.closeHelper();
                handler.post(
                        new androidx.activity.BalanceTaskDispatcher(this, 15));
                return;
            }
            default:
                return;
        }
    }

}
