/*
 * Opens LedgerDatabase, queries one spending row (kind 0) or earning row (any other kind) by id,
 * and parses its text columns into the shared StatsRecord2. It then posts ActionTask3 to the main
 * looper, with kind 1 for spending and 2 for earning. The record is filled only when the cursor
 * reports at least one row, but the post happens whenever a cursor was returned. The record's date
 * and time come from the current clock, not from the row.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.Calendar;

/**
 * Loads a spending or earning record by id into a [StatsRecord2], then posts back to the main thread.
 */
public final class RecordCopyLoadTask implements Runnable {
    public final int kind;
    public final Context context;
    public final long id;
    public final StatsRecord2 record;
    public final DoneCallback updater;

    public RecordCopyLoadTask(Context context, long id, StatsRecord2 record, DoneCallback updater, int kind) {
        this.kind = kind;
        this.context = context;
        this.id = id;
        this.record = record;
        this.updater = updater;
    }

    @Override
    public final void run() {
        // A handler on the main looper makes the completion step run on the UI thread, whatever
        // thread runs this task.
        final Handler h = new Handler(Looper.getMainLooper());

        Context context = this.context;
        long id = this.id;
        StatsRecord2 record = this.record;

        switch (kind) {
        case 0: { // Load expense
            Calendar cal = Calendar.getInstance();
            LedgerDatabase db = LedgerDatabase.open(context, 0);
            double total = 0;
            String amount;
            String category = "";
            long firstId, lastId, recordId, cardMonth;
            // The ids default to 0. cardMonth defaults to 1, so a missing or unparseable value
            // stays below the threshold checked further down.
            firstId = lastId = recordId = 0L;
            cardMonth = 1L;
            String note = "";
            Cursor cursor;
            cursor = db.querySpendingById(id);
            if(cursor!=null) {
                if(cursor.getCount() >= 1) {
                    amount = cursor.getString(cursor.getColumnIndex("s_price"));
                    // Each numeric column is read as text and parsed on its own. A null or
                    // malformed value leaves that field at its default instead of aborting the
                    // load; amount is reused as scratch for every column.
                    try { // Guard against parse failure
                        total = Double.parseDouble(amount);
                    } catch(Exception ignore) {}

                    amount = cursor.getString(cursor.getColumnIndex("s_cate"));
                    try { // Guard against parse failure
                        firstId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    amount = cursor.getString(cursor.getColumnIndex("s_subcate"));
                    try { // Guard against parse failure
                        lastId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    amount = cursor.getString(cursor.getColumnIndex("s_card"));
                    try { // Guard against parse failure
                        recordId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    category = cursor.getString(cursor.getColumnIndex("s_where"));
                    note = cursor.getString(cursor.getColumnIndex("s_memo"));
                    amount = cursor.getString(cursor.getColumnIndex("s_cardmonth"));
                    try { // Guard against parse failure
                        cardMonth = Long.parseLong(amount);
                    } catch(Exception ignore) {}

                    // When cardMonth is 2 or more, sumSpendingByCardMonth(id) is added to the
                    // row's price: for example, price 100 plus a sum of 200 gives 300.
                    if(cardMonth>=2) {
                        total += db.sumSpendingByCardMonth(id);
                    }

                    record.amount = total;
                    record.category = category;
                    record.firstId = firstId;
                    record.lastId = lastId;
                    record.recordId = recordId;
                    // The cardMonth value is stored in accountId.
                    record.accountId = cardMonth;
                    record.note = note;
                    // Calendar months start at 0, so the month is shifted by one: March gives
                    // MONTH 2, which is stored as 3. The hour goes into typeKind and the minute
                    // into subtype.
                    record.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
                    record.typeKind = cal.get(Calendar.HOUR_OF_DAY);
                    record.subtype = cal.get(Calendar.MINUTE);
                }
                cursor.close();
            }
            // The helper is closed before the post, so the main-thread step runs after the
            // database is closed.
            db.closeHelper();
            h.post(new ActionTask3(this, 1));
            break; }
        // The earning branch reads no cardMonth column and adds no extra sum, and it leaves
        // accountId untouched.
        default: { // Load income
            Calendar cal = Calendar.getInstance();
            LedgerDatabase db = LedgerDatabase.open(context, 0);
            double total = 0;
            String amount;
            String category = "";
            long firstId, lastId, recordId;
            firstId = lastId = recordId = 0L;
            String note = "";
            Cursor cursor;
            cursor = db.queryEarningById(id);
            if(cursor!=null) {
                if(cursor.getCount() >= 1) {
                    amount = cursor.getString(cursor.getColumnIndex("e_price"));
                    try { // Guard against parse failure
                        total = Double.parseDouble(amount);
                    } catch(Exception ignore) {}
                    amount = cursor.getString(cursor.getColumnIndex("e_cate"));
                    try { // Guard against parse failure
                        firstId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    amount = cursor.getString(cursor.getColumnIndex("e_subcate"));
                    try { // Guard against parse failure
                        lastId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    amount = cursor.getString(cursor.getColumnIndex("e_card"));
                    try { // Guard against parse failure
                        recordId = Long.parseLong(amount);
                    } catch(Exception ignore) {}
                    category = cursor.getString(cursor.getColumnIndex("e_where"));
                    note = cursor.getString(cursor.getColumnIndex("e_memo"));

                    record.amount = total;
                    record.category = category;
                    record.firstId = firstId;
                    record.lastId = lastId;
                    record.recordId = recordId;
                    record.note = note;
                    record.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
                    record.typeKind = cal.get(Calendar.HOUR_OF_DAY);
                    record.subtype = cal.get(Calendar.MINUTE);
                }
                cursor.close();
            }
            db.closeHelper();
            h.post(new ActionTask3(this, 2));
            break; }
        }
    }
}
