/*
 * Stores each entered amount on the shared record and repaints a TextView with it. The text color
 * depends on the color mode and on whether an amount is present. The text is either the amount
 * formatted by the store's currency or an input prompt.
 */
package app.ui;

import android.widget.TextView;

import com.braleria.spbook.R;


/**
 * Stores the entered amount and shows it in a TextView, or an input prompt when no amount is set.
 */
public final class BalanceTextUpdater implements AmountListener {
    public final StatsRecord2 balance;
    public final TextView balanceView;
    public final int colorMode;

    public BalanceTextUpdater(StatsRecord2 balance, TextView balanceView, int colorMode) {
        this.balance = balance;
        this.balanceView = balanceView;
        this.colorMode = colorMode;
    }

    @Override
    public void onValueEntered(double remaining) {
        // The amount is written back before any check, so the not-entered value is stored on the
        // record as well.
        balance.amount = remaining;
        long rawColor;
        // -0.52124489 marks an amount that has not been entered
        boolean positive = remaining != -0.52124489;
        // Each mode has one color for an entered amount and another for the prompt; any mode other
        // than 2, 3 or 5 falls to the default pair.
        if (positive) {
            rawColor = switch (colorMode) {
                case 2 -> 0xFFFFFFFFL;
                case 3 -> 0xFF68252AL;
                case 5 -> 0xFF4C3000L;
                default -> 0xFF202020L;
            };
        } else {
            rawColor = switch (colorMode) {
                case 2 -> 0xFF8D8D8DL;
                case 3 -> 0xFFAA8F90L;
                case 5 -> 0xFFA5977FL;
                default -> 0xFF909090L;
            };
        }
        // The long constants hold the alpha byte in bits 24 to 31, and the cast keeps the low 32
        // bits, which gives the ARGB int that setTextColor expects.
        int resolvedColor = (int) rawColor;
        TextView tv = balanceView;
        tv.setTextColor(resolvedColor);
        if (remaining != -0.52124489) {
            tv.setText(BudgetStore.getInstance().currency.formatValue(remaining));
        } else {
            tv.setText(R.string.bas_input);
        }
    }
}
