package androidx.appcompat.widget;

import android.view.View;

import app.ui.CalendarRunnable;

/**
 * Click listener holding two objects; kind picks the job. Kind 2 is the budget dialog's amount
 * field (c the BudgetFragment, b the amount TextView): it opens the calculator through
 * CalendarRunnable 1, whose result handler writes the draft amount and the field.
 */
public final class PairClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object c;
    public final Object b;

    public PairClickDispatcher(int kind, Object c, Object b) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                new CalendarRunnable(1, this).onDone();
                return;
            default:
                return;
        }
    }
}
