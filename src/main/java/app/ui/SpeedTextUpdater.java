/*
 * Amount-entry listener that stores the entered value in latest and its difference from baseline
 * in delta, then shows both: valueView gets the formatted difference coloured by its sign, and
 * labelView the entered value in the mode's theme colour.
 */
package app.ui;

import com.braleria.spbook.CSVAutoFitTextView;


public final class SpeedTextUpdater implements AmountListener {

    public final StatsRecord2 delta;
    public final StatsRecord2 baseline;
    public final StatsRecord2 latest;
    public final CSVAutoFitTextView valueView;
    public final int mode;
    public final CurrencyFormat formatter;
    public final CSVAutoFitTextView labelView;

    public SpeedTextUpdater(StatsRecord2 delta, StatsRecord2 baseline, StatsRecord2 latest, CSVAutoFitTextView valueView, int mode, CurrencyFormat formatter, CSVAutoFitTextView labelView) {
        this.delta = delta;
        this.baseline = baseline;
        this.latest = latest;
        this.valueView = valueView;
        this.mode = mode;
        this.formatter = formatter;
        this.labelView = labelView;
    }

    @Override
    public final void onValueEntered(double next) {
        // One fixed value, -0.52124489, is ignored: nothing is stored or redrawn for it.
        if (next == -0.52124489) {
            return;
        }
        // e.g. baseline 120 and entry 150 give delta 30; an entry of 100 gives -20, whose sign
        // picks the colour below.
        this.delta.amount = next - this.baseline.amount;
        this.latest.amount = next;
        this.valueView.setTextColor(AppUtils.getSignedColor(this.mode, this.formatter, this.delta.amount));
        this.labelView.setTextColor(AppUtils.getThemeColor(this.mode));
        this.valueView.setText(this.formatter.formatValueWith(this.delta.amount, false, true));
        this.labelView.setText(this.formatter.formatValue(next));
    }
}
