package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

/**
 * Dutch pay (smart get-cash) save, after PriceUpdateTask: the card row at index stays, and the cash
 * paid back (amount) is inserted as a cash row (card 0) of -amount with the row's date, time, place,
 * category and memo, which lowers the spending. request.c is the androidx.fragment.app.DutchPayLoader loader.
 */
public final class StatsRefreshTask implements Runnable {
    public final androidx.appcompat.widget.PairTaskDispatcher request;
    public final int index;
    public final double amount;
    public final AlertDialogFragment dialog;

    public StatsRefreshTask(androidx.appcompat.widget.PairTaskDispatcher request, int index, double amount, AlertDialogFragment dialog) {
        this.request = request;
        this.index = index;
        this.amount = amount;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SpendingFragment owner = ((androidx.fragment.app.DutchPayLoader) request.c).g;
        RecordItem row = owner.adapter.getItems().get(index);
        LedgerDatabase db = LedgerDatabase.open(owner.context, 1);
        db.insertSpending(-amount, row.year, row.month, row.day, row.hour, row.minute, 0L, row.category, row.subcategory, 1L, 0L, row.title, row.memo);
        db.closeHelper();
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().markAllStale();
        new Handler(Looper.getMainLooper()).post(new SwitchTask(this, 25));
    }
}
