/*
 * Saves one bed balance amount to the ledger database, then hands control back to the main thread.
 * run() refreshes the shared entries list through BalanceDataFragment.loadBalanceRows. It then
 * either inserts a new "BDADD" row or adds the amount to the list's last row, when that row is
 * today's bed row and reuseExisting is set. Next it records a snapshot through
 * updateBalanceSnapshot, closes the database and posts a SwitchTask carrying this task.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class BedEntrySaveTask implements Runnable {
    public final Context context;
    public final ArrayList entries;
    public final long rowId;
    public final StatsRecord2 date;
    public final boolean reuseExisting;
    public final StatsRecord2 values;
    public final String note;
    public final AlertDialogFragment dialog;
    public final ProgressView callback;
    public final DoneCallback listener;

    public BedEntrySaveTask(Context context, ArrayList entries, long rowId, StatsRecord2 date, boolean reuseExisting, StatsRecord2 valuesArg, String note, AlertDialogFragment dialog, ProgressView callback, DoneCallback listener) {
        this.context = context;
        this.entries = entries;
        this.rowId = rowId;
        this.date = date;
        this.reuseExisting = reuseExisting;
        this.values = valuesArg;
        this.note = note;
        this.dialog = dialog;
        this.callback = callback;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        // The Handler is bound to the main looper, so the SwitchTask posted at the end runs on the
        // main thread whichever thread calls run().
        Handler handler = new Handler(Looper.getMainLooper());
        Calendar instance = Calendar.getInstance();
        Context context;
        LedgerDatabase db = new LedgerDatabase(context = this.context);
        db.openDatabase(1);
        ArrayList entries = this.entries;
        long rowId = this.rowId;
        // The same entries list is read for the last-row check below, so that check sees whatever
        // this call left in it.
        BalanceDataFragment.loadBalanceRows(this.context, entries, db, rowId, true, true);
        ArrayList rows = this.entries;
        // An empty list gives -1 here; the last >= 0 test comes before every rows.get(last) in the
        // condition, so short-circuiting keeps index -1 from being read.
        int last = rows.size() - 1;
        int year = instance.get(1);
        // Calendar months count from 0, so March comes back as 2 and becomes 3 before it is
        // compared with date.startMonth and passed to formatDate.
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        StatsRecord2 date = this.date;
        double balance;
        long existingId;
        // Today's last row of the same kind gets the new amount added to it
        if (year == date.startYear && month == date.startMonth && day == date.startDay && last >= 0 && ((RecordData)rows.get(last)).title.equals(context.getString(R.string.bal_bed)) && ((RecordData)rows.get(last)).type == 133 && ((RecordData)rows.get(last)).date.equals(AppUtils.formatDate(year, month, day)) && this.reuseExisting) {
            existingId = ((RecordData)rows.get(last)).startTime;
            balance = ((RecordData)rows.get(last)).price;
        } else {
            // -1 means no row can be reused, which sends the save to the insert branch; balance is
            // not read there.
            balance = 0.0;
            existingId = -1;
        }
        StatsRecord2 valueRecord = this.values;
        if (existingId == -1) {
            int startYear = date.startYear;
            int startMonth = date.startMonth;
            int startDay = date.startDay;
            int typeKind = date.typeKind;
            int subtype = date.subtype;
            String bedLabel = context.getString(R.string.bal_bed);
            double amount = valueRecord.amount;
            db.insertBaldata("BDADD", this.rowId, startYear, startMonth, startDay, typeKind, subtype, bedLabel, "", amount);
        } else {
            int startYear = date.startYear;
            int startMonth = date.startMonth;
            int startDay = date.startDay;
            int typeKind = date.typeKind;
            int subtype = date.subtype;
            String bedLabel = context.getString(R.string.bal_bed);
            // A reused row holding 1200 plus a new amount of 300 is rewritten with 1500.
            double total = valueRecord.amount + balance;
            db.updateBaldata(existingId, "BDADD", this.rowId, startYear, startMonth, startDay, typeKind, subtype, bedLabel, "", total);
        }
        int startYear = this.date.startYear;
        int startMonth = this.date.startMonth;
        int startDay = this.date.startDay;
        int typeKind = this.date.typeKind;
        int subtype = this.date.subtype;
        double amount = this.values.amount;
        String note = this.note;
        ArrayList entries1 = this.entries;
        BalanceDataFragment.updateBalanceSnapshot(db, this.rowId, note, startYear, startMonth, startDay, typeKind, subtype, entries1, amount);
        // The database is closed before the follow-up is posted, so it is no longer held open when
        // SwitchTask runs.
        db.closeHelper();
        handler.post(new SwitchTask(this, 1));
    }
}
