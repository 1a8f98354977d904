/*
 * Writes a new date for one balance account. It opens the ledger database and sets ba_date to the
 * formatted year, month and day on the balacntlist row whose _id matches the owning
 * BalanceDataFragment's accountId. It then closes the database and posts a follow-up task to the
 * main thread.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;


public final class BalanceDateUpdater implements Runnable {
    public final int day;
    public final int year;
    public final int month;
    public final androidx.recyclerview.widget.PickerResultDispatcher owner;
    public final AlertDialogFragment list;

    public BalanceDateUpdater(androidx.recyclerview.widget.PickerResultDispatcher owner,
                              int year, int month, int day, AlertDialogFragment list) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
        this.list = list;
    }

    @Override
    public final void run() {
        // The Handler is bound to the main looper, so the posted follow-up runs on the UI thread
        // whichever thread executes run.
        Handler handler = new Handler(Looper.getMainLooper());
        androidx.recyclerview.widget.PickerResultDispatcher owner = this.owner;
        LedgerDatabase db = new LedgerDatabase(((BalanceDataFragment) owner.owner).context);
        db.openDatabase(1);
        final long id = ((BalanceDataFragment) owner.owner).accountId;
        final int day = this.day;
        String dateStr = AppUtils.formatDate(this.year, this.month, day);
        final ContentValues cv = new ContentValues();
        cv.put("ba_date", dateStr.trim());
        ((SQLiteDatabase) db.third).update("balacntlist", cv,
                "_id=\"" + id + "\"", null);
        db.closeHelper();
        handler.post(new androidx.activity.BalanceTaskDispatcher(this, 28));
    }
}
