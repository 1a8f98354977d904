/*
 * Fills the edit dialog for one row of the lastdatelist table. It reads the record's title, two
 * extra text columns and group into the shared StatsRecord2, or clears those fields for a new
 * record. It then prepares the title field and labels and posts an EditDialogRunnable to the main
 * thread with every captured object. When a stored record is requested but the query returns null
 * or no rows, the method returns early and nothing is posted.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.db.LedgerDatabase;

public final class LoadRecordTask implements Runnable {
    /**
     * Receives category, description, tag and accountId from the row, and is passed on to the
     * label binding and the posted runnable.
     */
    public final StatsRecord2 balance;
    public final ActionCallback2 listener;
    public final Marker2 listener2;
    public final AlertDialogFragment dialog;
    public final TextView memoView;
    public final TextView dateView;
    public final int position;
    public final PatternFragment repo;
    /**
     * Row _id to load; it is compared against the marker value before any database work.
     */
    public final long recordId;
    public final EditText titleEdit;
    public final TextView alarmView;
    public final ScrollView scroll;

    public LoadRecordTask(long j, StatsRecord2 balance, PatternFragment patternFragment, EditText editText, TextView textView, TextView textView2, TextView textView3, int i, AlertDialogFragment alertDialogFragment, ScrollView scrollView, ActionCallback2 actionCallback2, Marker2 markerCallback) {
        this.recordId = j;
        this.balance = balance;
        this.repo = patternFragment;
        this.titleEdit = editText;
        this.dateView = textView;
        this.memoView = textView2;
        this.alarmView = textView3;
        this.position = i;
        this.dialog = alertDialogFragment;
        this.scroll = scrollView;
        this.listener = actionCallback2;
        this.listener2 = markerCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = PatternFragment.INITIAL_VALUE;
        Handler handler = new Handler(Looper.getMainLooper());
        long j = this.recordId;
        StatsRecord2 balance = this.balance;
        PatternFragment patternFragment = this.repo;
        // -23129 marks a new record with no stored row
        if (j != -23129L) {
            LedgerDatabase appDatabase = new LedgerDatabase(patternFragment.context);
            appDatabase.openDatabase(0);
            SQLiteDatabase database = (SQLiteDatabase) appDatabase.third;
            long j2 = this.recordId;
            StringBuilder sb = new StringBuilder("_id='");
            sb.append(j2);
            sb.append("'");
            // The selection puts the numeric id in quotes, for example _id='42'. Eleven columns
            // are requested, though only four are read below.
            Cursor query = database.query(true, "lastdatelist", new String[]{"_id", "l_kind", "l_group", "l_title", "l_memo", "l_alarm", "l_attr", "l_drza", "l_drzb", "l_drzc", "l_sort"}, sb.toString(), null, null, null, null, null);
            if (query != null) {
                query.moveToFirst();
            }
            if (query == null) {
                appDatabase.closeHelper();
                return;
            }
            // An empty result closes both the cursor and the helper before returning, so no
            // database handle stays open on this path.
            if (query.getCount() == 0) {
                query.close();
                appDatabase.closeHelper();
                return;
            }
            int columnIndex = query.getColumnIndex("l_title");
            // Each column falls back to an empty string when the cursor does not have it.
            balance.category = columnIndex < 0 ? "" : query.getString(columnIndex);
            int columnIndex2 = query.getColumnIndex("l_drza");
            balance.description = columnIndex2 < 0 ? "" : query.getString(columnIndex2);
            int columnIndex3 = query.getColumnIndex("l_drzb");
            balance.tag = columnIndex3 < 0 ? "" : query.getString(columnIndex3);
            String group = "";
            int columnIndex4 = query.getColumnIndex("l_group");
            if (columnIndex4 >= 0) {
                group = query.getString(columnIndex4);
            }
            // A group that is null, empty or not a whole number, such as "abc", makes parseLong
            // throw and leaves accountId at 0.
            try {
                balance.accountId = Long.parseLong(group);
            } catch (Exception e) {
                balance.accountId = 0L;
            }
            query.close();
            appDatabase.closeHelper();
        } else {
            balance.category = "";
            balance.description = "";
            balance.tag = "";
            balance.accountId = 0L;
        }
        String title = balance.category;
        EditText editText = this.titleEdit;
        editText.setText(title);
        // Titles are capped at 50 characters and kept on one line, and the cursor is placed after
        // the loaded text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        editText.setSingleLine(true);
        editText.setSelection(editText.length());
        patternFragment.bindEntryLabels(this.dateView, this.memoView, this.alarmView, balance);
        handler.post(new EditDialogRunnable(this.recordId, this.position, this.dialog, this.scroll, this.repo, this.listener, this.titleEdit, this.balance, this.listener2));
    }
}
