package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BudgetStore;
import app.ui.RecordItem;
import app.ui.SpendingFragment;
import app.ui.StatsRecord2;

/**
 * App code under a library package name: the Dutch pay (smart get-cash) loader of IndexedTaskDispatcher's expense
 * row menu. On the worker it looks up the row's card name (card 0 is cash) and posts
 * androidx.appcompat.widget.PairTaskDispatcher 30, which fills card and shows the dialog. kind is always 1.
 */
public final class DutchPayLoader implements Runnable {
    public final SpendingFragment g;
    public final int position;
    public final TextView card;
    public final LinearLayout layout;
    public final StatsRecord2 draft;
    public final TextView cash;
    public final int kind;

    public DutchPayLoader(SpendingFragment g, int position, TextView card, LinearLayout layout, StatsRecord2 draft, TextView cash, int kind) {
        this.g = g;
        this.position = position;
        this.card = card;
        this.layout = layout;
        this.draft = draft;
        this.cash = cash;
        this.kind = kind;
    }

    @Override
    public final void run() {
        long id = ((RecordItem) g.adapter.getItems().get(position)).card;
        String name = BudgetStore.getInstance().expenseCategories.getNameById(id);
        new Handler(Looper.getMainLooper()).post(new androidx.appcompat.widget.PairTaskDispatcher(30, this, name));
    }
}
