/*
 * Click listener that hands a click to a BudgetFragment together with a row index, an amount input
 * and two text views. The mode decides whether the fragment's category picker or its card picker
 * handles the click.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ButtonClickListener6 implements View.OnClickListener {
    public final int mode;
    public final int index;
    public final EditText input;
    public final BudgetFragment owner;
    public final TextView resultView;
    public final TextView secondaryView;

    /**
     * Argument order differs from field order: index comes before mode, so swapping them silently
     * changes which picker runs.
     */
    public ButtonClickListener6(int index, int mode, EditText input, TextView resultView, TextView secondaryView, BudgetFragment owner) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
        this.input = input;
        this.resultView = resultView;
        this.secondaryView = secondaryView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        TextView secondaryView = this.secondaryView;
        TextView resultView = this.resultView;
        EditText input = this.input;
        int index = this.index;
        BudgetFragment ctx = this.owner;
        // Mode 0 goes to pickCategory; every other value, not just 1, goes to pickCard.
        switch (mode) {
            case 0:
                ctx.pickCategory(index, input, resultView, secondaryView);
                return;
            default:
                ctx.pickCard(index, input, resultView, secondaryView);
                return;
        }
    }
}
