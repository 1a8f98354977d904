/*
 * Handles an entered amount: stores it in holder.amount and shows it in the TextView, formatted by
 * the shared BudgetStore currency. The mode decides where the theme for the text colour comes
 * from: mode 0 reaches a SpendingFragment through fields of the owner, mode 1 uses the owner
 * itself, and any other mode keeps the current colour.
 */
package app.ui;

import android.widget.TextView;

public final class AmountLabelUpdater implements AmountListener {
    public final Object owner;
    public final StatsRecord2 holder;
    public final TextView view;
    public final int mode;

    public AmountLabelUpdater(Object owner, StatsRecord2 holder, TextView view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onValueEntered(double value) {
        // An input exactly equal to this constant is dropped: the holder keeps its old amount and
        // the label is not touched.
        if (value == -0.52124489) {
            return;
        }
        int color;
        switch (this.mode) {
            case 0:
                holder.amount = value;
                this.view.setText(BudgetStore.getInstance().currency.formatValue(value));
                // The owner must be a PairTaskDispatcher whose field chain ends at a
                // SpendingFragment. If it does not, the casts throw ClassCastException after the
                // amount has already been stored and shown.
                switch (((SpendingFragment) ((androidx.fragment.app.DutchPayLoader) ((androidx.appcompat.widget.PairTaskDispatcher) owner).c).g).theme) {
                    case 2:
                        // The literals exceed Integer.MAX_VALUE, so the cast keeps their low 32
                        // bits as the signed ARGB int that setTextColor takes. Themes 2, 3 and 5
                        // each get their own colour, and every other theme gets the default.
                        color = (int) 4294967295L;
                        break;
                    case 3:
                        color = (int) 4285015338L;
                        break;
                    case 5:
                        color = (int) 4283183104L;
                        break;
                    default:
                        color = (int) 4280295456L;
                        break;
                }
                view.setTextColor(color);
                break;
            case 1:
                holder.amount = value;
                this.view.setText(BudgetStore.getInstance().currency.formatValue(value));
                switch (((SpendingFragment) owner).theme) {
                    case 2:
                        color = (int) 4294967295L;
                        break;
                    case 3:
                        color = (int) 4285015338L;
                        break;
                    case 5:
                        color = (int) 4283183104L;
                        break;
                    default:
                        color = (int) 4280295456L;
                        break;
                }
                view.setTextColor(color);
                break;
            default:
                holder.amount = value;
                this.view.setText(BudgetStore.getInstance().currency.formatValue(value));
                break;
        }
    }
}
