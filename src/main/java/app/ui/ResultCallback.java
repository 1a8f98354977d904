/*
 * Starts a background save after a price is chosen. Kind 0 compares the record's amount with the
 * price of the item at index in the SpendingFragment's adapter. If the amount is at or above that
 * price, a throttled warning toast is shown; otherwise a PriceUpdateTask runs. Other kinds reach
 * the SpendingFragment through PairTaskDispatcher and DutchPayLoader and run a StatsRefreshTask
 * with no price check. Either save path interrupts a live save thread, starts a new one, stores it
 * in saveThread and waits for it to end.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * 금액 조건을 확인한 뒤 저장 스레드를 실행하는 콜백
 */

public final class ResultCallback implements Function1 {
    /**
     * For kind 0 the owner must be a SpendingFragment, and for any other kind a PairTaskDispatcher. The argument
     * to invoke is ignored and the result is always null.
     */
    public final int kind;
    public final Object owner;
    public final int index;
    public final StatsRecord2 state;
    public final AlertDialogFragment listener;

    public ResultCallback(Object owner, StatsRecord2 state, int index,
                   AlertDialogFragment listener, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        Object extra;
        StatsRecord2 it;
        SpendingFragment spendingFragment;
        switch (this.kind) {
            case 0:
                spendingFragment = (SpendingFragment) this.owner;
                it = this.state;
                // getClass() throws NullPointerException if the owner is null, before any field is
                // read.
                spendingFragment.getClass();
                double amount = it.amount;
                ArrayList listAdapterMem = spendingFragment.adapter.getItems();
                int index = this.index;
                // The comparison is inclusive: with a price of 5000, an amount of 5000 shows the
                // warning and saves nothing, while 4999 goes on to save.
                if (amount >= ((RecordItem) listAdapterMem.get(index)).price) {
                    Context context;
                    String warning;
                    context = spendingFragment.context;
                    // A missing context or string becomes an empty message, and the next check
                    // then shows no toast.
                    warning = (context != null && (warning = context.getString(R.string.sef_zzd)) != null)
                            ? warning
                            : "";
                    if (context != null && warning.length() != 0) {
                        long now = System.currentTimeMillis();
                        long duration = 3000L;
                        // The toast shows only if more than 3000 ms have passed since
                        // ToastHelper.lastToastTime, which other toasts share. For example, if the
                        // last toast was at 10000, a call at 12000 is skipped and one at 13001
                        // shows.
                        if (duration + ToastHelper.lastToastTime < now) {
                            Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else if (amount != -0.52124489) {


                    // Nothing is saved when amount equals -0.52124489 exactly. A save that is
                    // still running is interrupted before its replacement starts, so saveThread
                    // refers to the newest worker.
                    Thread thread = spendingFragment.saveThread;
                    if (thread != null && thread.isAlive()) {
                        spendingFragment.saveThread.interrupt();
                    }
                    Thread worker = new Thread(new PriceUpdateTask(spendingFragment, index, amount, it, this.listener));
                    spendingFragment.saveThread = worker;
                    worker.start();
                    try {
                        // join blocks the calling thread until the worker ends; an interruption
                        // during the wait is swallowed and invoke still returns null.
                        spendingFragment.saveThread.join();
                    } catch (InterruptedException ex) {
                    }
                }
                return null;
            default:
                extra = this.owner;
                it = this.state;
                ((androidx.appcompat.widget.PairTaskDispatcher) extra).getClass();
                amount = it.amount;
                if (amount != -0.52124489) {


                    // The SpendingFragment whose saveThread is replaced is reached through the
                    // dispatcher's pair object.
                    Object pair = ((androidx.appcompat.widget.PairTaskDispatcher) extra).c;
                    SpendingFragment fragment = (SpendingFragment) ((androidx.fragment.app.DutchPayLoader) pair).g;
                    Thread thread = fragment.saveThread;
                    if (thread != null && thread.isAlive()) {
                        fragment.saveThread.interrupt();
                    }
                    // Unlike kind 0, no price check comes first, and the task receives the
                    // dispatcher instead of the fragment and record.
                    Thread worker = new Thread(new StatsRefreshTask(((androidx.appcompat.widget.PairTaskDispatcher) extra), this.index, amount, this.listener));
                    fragment.saveThread = worker;
                    worker.start();
                    try {
                        ((SpendingFragment) ((androidx.fragment.app.DutchPayLoader) pair).g).saveThread.join();
                    } catch (InterruptedException ex) {
                    }
                }
                return null;
        }
    }
}
