/*
 * Reads the place text and the edited StatsRecord2, then writes the main row and any follow-up
 * rows through one LedgerDatabase connection. It closes the database and marks BudgetStore stale
 * before posting back to the main thread.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;
import com.braleria.spbook.CSVAutoCompleteTextView;

import java.util.Calendar;

/**
 * Saves the expense editor's record into spendinglist on a worker thread (insert for id 0, else
 * update); two or more pay months are split into follow-up rows as the SMS recorder does. Then
 * posts ActionTask3 case 6, which closes the dialog and refreshes the page.
 */
public final class KeyboardTask implements Runnable {
    public final int index;
    public final long recordId;
    public final Context context;
    public final CSVAutoCompleteTextView placeField;
    public final AlertDialogFragment dialog;
    public final StatsRecord2 entry;
    public final DoneCallback page;

    public KeyboardTask(int index, long recordId, Context context, CSVAutoCompleteTextView placeField, AlertDialogFragment dialog, StatsRecord2 entry, DoneCallback page) {
        this.index = index;
        this.recordId = recordId;
        this.context = context;
        this.placeField = placeField;
        this.dialog = dialog;
        this.entry = entry;
        this.page = page;
    }

    @Override
    public final void run() {
        StatsRecord2 e = this.entry;
        String where = this.placeField.getText().toString().trim();
        LedgerDatabase db = LedgerDatabase.open(this.context, 1);
        // e.accountId is the month count here. Zero or negative counts are treated as 1.
        long months = Math.max(1L, e.accountId);
        double first = e.amount;
        double part = e.amount;
        if (months >= 2) {
            // The rounding factor is 10 to the power of the decimal digits of the "UsingCurrency"
            // preference, which defaults to "USD".
            double rounding = Math.pow(10.0, CurrencyFormat.getDecimalDigits(db.getPreference("UsingCurrency", "USD")));
            part = Math.floor(e.amount * rounding / months) / rounding;
            // The first row takes the remainder, so the rows add up to the amount. Example: 100
            // over 3 months with 2 digits gives part = floor(10000 / 3) / 100 = 33.33 and first =
            // 100 - 99.99 + 33.33 = 33.34.
            first = e.amount - months * part + part;
        }
        long id = this.recordId;
        // The id returned by the insert is kept, so the follow-up rows below use the new record's
        // id.
        if (id == 0L) {
            id = db.insertSpending(first, e.startYear, e.startMonth, e.startDay, e.typeKind, e.subtype, e.recordId, e.firstId, e.lastId, months, 0L, where, e.note);
        } else {
            db.updateSpending(first, e.startYear, e.startMonth, e.startDay, e.typeKind, e.subtype, id, e.recordId, e.firstId, e.lastId, months, where, e.note);
            // Runs after the update and before the follow-up rows are inserted.
            db.deleteSpendingByCardMonth(id);
        }
        if (months >= 2) {
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, hence the -1 here and the +1 when writing. The day
            // is set to 1 so that adding months never depends on the start day.
            cal.set(e.startYear, e.startMonth - 1, 1);
            for (long m = 1L; m < months; m++) {
                cal.add(Calendar.MONTH, 1);
                // Each follow-up row gets part in the next month, its own index m + 1 and the
                // total months.
                db.insertSpending(part, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 50, (int) (m + 1), (int) months, e.recordId, e.firstId, e.lastId, 1000L + id, 0L, where, e.note);
            }
        }
        db.closeHelper();
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().markAllStale();
        // Posted to the main looper because ActionTask3 case 6 touches the dialog and page, which
        // this worker thread must not do.
        new Handler(Looper.getMainLooper()).post(new ActionTask3(this, 6));
    }
}
