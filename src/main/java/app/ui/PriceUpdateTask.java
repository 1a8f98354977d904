/*
 * Splits a recorded spending in two from a background thread. The adapter row at index keeps its
 * stored price minus the given amount, and a new spending row is inserted with that amount,
 * copying the other values from the same adapter row and taking the two link ids from item. After
 * the database closes, the shared BudgetStore is flagged and a SwitchTask is posted to the main
 * looper.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PriceUpdateTask implements Runnable {
    public final SpendingFragment owner;
    public final int index;
    public final double price;
    public final StatsRecord2 item;
    public final AlertDialogFragment dialog;

    public PriceUpdateTask(SpendingFragment owner, int index, double price, StatsRecord2 item, AlertDialogFragment dialog) {
        this.owner = owner;
        this.index = index;
        this.price = price;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        LedgerDatabase db = new LedgerDatabase(owner.context);
        db.openDatabase(1);
        long spendingId = ((RecordItem) owner.adapter.getItems().get(index)).id;

        // Remaining amount of the original row, e.g. a stored price of 50 and price 20 leave 30;
        // if price exceeds the stored price the negative result is written as is.
        double updatedAmount = (((RecordItem) owner.adapter.getItems().get(index)).price - price);
        // Locale.US forces a dot as the decimal separator whatever the device locale, and at most
        // three fraction digits are kept, so 30.1234 is stored as "30.123" and 30.0 as "30".
        DecimalFormat sqliteFormat = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

        ContentValues updateSpentValue = new ContentValues();
        updateSpentValue.put("s_price", sqliteFormat.format(updatedAmount));
        ((SQLiteDatabase) db.third).update("spendinglist", updateSpentValue, app.util.AppUtils.concatLongString("_id=\"", spendingId, "\""), null);

        // The inserted row takes these values from the same adapter entry as the update above,
        // read through the list again for each field.
        int category = ((RecordItem) owner.adapter.getItems().get(index)).year;
        int account = ((RecordItem) owner.adapter.getItems().get(index)).month;
        int card = ((RecordItem) owner.adapter.getItems().get(index)).day;
        int budget = ((RecordItem) owner.adapter.getItems().get(index)).hour;
        int flags = ((RecordItem) owner.adapter.getItems().get(index)).minute;
        String date = ((RecordItem) owner.adapter.getItems().get(index)).title;
        String tag = ((RecordItem) owner.adapter.getItems().get(index)).memo;
        long transfer = ((RecordItem) owner.adapter.getItems().get(index)).card;
        long linkFrom = item.firstId;
        long linkTo = item.lastId;

        db.insertSpending(price, category, account, card, budget, flags, transfer, linkFrom, linkTo, 1L, 0L, date, tag);
        db.closeHelper();

        // Both BudgetStore updates happen before the main-thread post, so the posted task runs
        // after them.
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().markAllStale();
        handler.post(new SwitchTask(this, 26));
    }
}
