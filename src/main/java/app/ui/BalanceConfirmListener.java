/*
 * As Function1, invoke opens the calculator dialog and registers this object as its
 * AmountListener. As that listener, it receives the entered value, writes it into after.amount and
 * shows it formatted in afterView in the theme colour.
 */
package app.ui;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

/** Set-balance dialog's title icon: the keypad, starting from the current balance, sets the new balance. */
public final class BalanceConfirmListener implements Function1, AmountListener {
    public final BalanceDataFragment owner;
    public final StatsRecord2 before;
    public final StatsRecord2 after;
    public final CSVAutoFitTextView afterView;
    public final CurrencyFormat format;
    public final int mode;

    public BalanceConfirmListener(BalanceDataFragment owner, StatsRecord2 before, StatsRecord2 after, CSVAutoFitTextView afterView, CurrencyFormat format, int mode) {
        this.owner = owner;
        this.before = before;
        this.after = after;
        this.afterView = afterView;
        this.format = format;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object dialog) {
        // While after.amount equals -0.52124489, the keypad starts from before.amount. Because
        // onValueEntered overwrites after.amount, reopening after an entry starts from the last
        // entered value instead.
        CalculatorFragment.showCalcDialog(owner.context, owner.container, owner.themeIndex, owner.fontSize, owner.context.getString(R.string.cal_tit),
                after.amount == -0.52124489 ? before.amount : after.amount, this, null, null, true);
        return null;
    }

    @Override
    public final void onValueEntered(double value) {
        after.amount = value;
        afterView.setTextColor(AppUtils.getThemeColor(owner.themeIndex));
        afterView.setText(format.formatValue(value));
    }
}
