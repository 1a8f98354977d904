/*
 * Runs off the main thread to move a stored balance row of kind "BDSTN" for the store's account by
 * the difference between the current and previous amounts. It reads that row's _id and bd_price
 * through LedgerDatabase. When an id is found, it rewrites bd_price with the shifted value.
 * Otherwise it inserts a new row dated from the from record and seeded with the last item's ratio.
 * The helper is closed before a BalanceTaskDispatcher is posted to the main looper, so the UI step
 * starts only after the write.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public final class BalanceUpdateTask implements Runnable {

    public final BalanceDataFragment store;
    public final StatsRecord2 from;
    public final ArrayList items;
    public final StatsRecord2 current;
    public final StatsRecord2 previous;
    public final AlertDialogFragment host;

    public BalanceUpdateTask(AlertDialogFragment host, BalanceDataFragment store, StatsRecord2 from, StatsRecord2 current, StatsRecord2 previous, ArrayList items) {
        this.store = store;
        this.from = from;
        this.items = items;
        this.current = current;
        this.previous = previous;
        this.host = host;
    }

    @Override
    public void run() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Zero means no row was read; a failed parse of _id also leaves it zero, which sends the
        // run into the insert branch.
        long bdStationId = 0;
        double bdPrice = 0.0d;
        LedgerDatabase dbHelper = new LedgerDatabase(this.store.context);
        dbHelper.openDatabase(1);
        Cursor cursor = dbHelper.queryBaldataByKind(this.store.accountId, "BDSTN");
        if (cursor != null) {
            if (cursor.getCount() >= 1) {
                String rowIdString = cursor.getString(cursor.getColumnIndex("_id"));
                try {
                    bdStationId = Long.parseLong(rowIdString);
                } catch (Exception e0) { }
                rowIdString = cursor.getString(cursor.getColumnIndex("bd_price"));
                try {
                    bdPrice = Double.parseDouble(rowIdString);
                } catch (Exception e1) { }

            }
            cursor.close();
        }
        if (bdStationId != 0) {
            // For example, current 150, previous 100 and stored 20 give 70. The US symbols keep
            // '.' as the decimal separator whatever the device locale, and "#.###" keeps at most
            // three decimals, so 70.12345 is stored as "70.123".
            double newPrice = this.current.amount - this.previous.amount + bdPrice;
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat formatter = new DecimalFormat("#.###", symbols);
            ContentValues values = new ContentValues();
            values.put("bd_price", formatter.format(newPrice));
            ((SQLiteDatabase) dbHelper.third).update("baldatalist", values, app.util.AppUtils.concatLongString("_id=\"", bdStationId, "\""), null);
        } else {
            // items must hold at least one element here, because the last element's ratio is read.
            double ratio = ((RecordData) this.items.get(this.items.size() - 1)).ratio;
            dbHelper.insertBaldata("BDSTN", this.store.accountId, this.from.startYear, this.from.startMonth, this.from.startDay,
                    this.from.typeKind, this.from.subtype, "", "",
                    this.current.amount - this.previous.amount + ratio);
        }
        dbHelper.closeHelper();
        uiHandler.post(new androidx.activity.BalanceTaskDispatcher(this, 27));
    }
}
