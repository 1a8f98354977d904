/*
 * Stores a min/max amount pair on the holder's record and shows it in the holder's amount view at
 * the title font size. When both ends equal -0.52124489 the view shows a dash; otherwise it shows
 * a "min ~ max" string formatted by the shared BudgetStore currency.
 */
package app.ui;

import android.content.Context;

import app.db.ItemClickListener;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

// 금액 범위가 정해지면 하한/상한 금액을 행 위젯에 반영한다
public final class AmountRangeUpdater implements RangeListener {
    public final ItemClickListener holder;

    public AmountRangeUpdater(ItemClickListener holder) {
        this.holder = holder;
    }

    /**
     * Both values go onto the record before anything is shown, so the record keeps the range even
     * when only a dash appears. The text size is reset on every call, with unit 0 meaning pixels.
     */
    @Override
    public void onRange(double minValue, double maxValue) {
        ((StatsRecord2) holder.record).amount = minValue;
        ((StatsRecord2) holder.record).amountMax = maxValue;
        ((CSVAutoFitTextView) holder.amountView).setTextSize(0, ((Context) holder.context).getResources().getDimensionPixelSize(R.dimen.font_title));
        // -0.52124489 is the starting value of StatsRecord2.amount and amountMax.
        if (minValue == -0.52124489 && maxValue == -0.52124489) {
            ((CSVAutoFitTextView) holder.amountView).setText("-");
        } else {
            // An end still at -0.52124489 becomes an empty string, and trim() removes the leftover
            // space. For example, a min of 1000 with the max unset shows the formatted 1000
            // followed by " ~".
            StatsRecord2 record = (StatsRecord2) holder.record;
            ((CSVAutoFitTextView) holder.amountView).setText("[min] ~ [max]".replace("[min]", record.amount == -0.52124489 ? "" : BudgetStore.getInstance().currency.formatValue(record.amount)).replace("[max]", record.amountMax == -0.52124489 ? "" : BudgetStore.getInstance().currency.formatValue(record.amountMax)).trim());
        }
    }
}
