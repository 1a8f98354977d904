/*
 * Opens the calculator dialog for a calendar entry once some earlier step reports completion
 * through onDone. The two constructors take the same values and differ only in the order of the
 * last two parameters; that order alone picks the variant, 0 or 1. When onDone runs, it shows the
 * dialog titled with the cal_tit string, starting from item.amount. The only difference between
 * the variants is the code, 2 or 3, handed with this instance to the ValueColorUpdater that the
 * dialog receives. All captured values are public fields, so code holding this instance, such as
 * that updater, can read them.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

public final class CalendarTitleTask implements DoneCallback {
    public final int year;
    public final ViewGroup container;
    public final TextView titleView;
    public final int month;
    public final CurrencyFormat callback;
    public final StatsRecord2 item;
    public final Context context;
    public final StatsRecord2 secondItem;
    public final StatsRecord2 thirdItem;
    public final TextView subtitleView;
    /**
     * Set only by the chosen constructor: 0 when the parser comes before the subtitle view, 1 when
     * it comes last.
     */
    public final int variant;

    public CalendarTitleTask(Context context, ViewGroup viewGroup, int year, int month, StatsRecord2 item, StatsRecord2 secondItem, StatsRecord2 thirdItem, CSVAutoFitTextView titleView, CurrencyFormat dateParser, CSVAutoFitTextView subtitleView) {
        variant = 0;
        this.context = context;
        container = viewGroup;
        this.year = year;
        this.month = month;
        this.item = item;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.titleView = titleView;
        callback = dateParser;
        this.subtitleView = subtitleView;
    }

    /**
     * Identical to the first constructor except that the parser is the last argument, which gives
     * variant 1.
     */
    public CalendarTitleTask(Context context, ViewGroup viewGroup, int year, int month, StatsRecord2 item, StatsRecord2 secondItem, StatsRecord2 thirdItem, CSVAutoFitTextView titleView, CSVAutoFitTextView subtitleView, CurrencyFormat dateParser) {
        variant = 1;
        this.context = context;
        container = viewGroup;
        this.year = year;
        this.month = month;
        this.item = item;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        callback = dateParser;
    }

    @Override
    public final void onDone() {
        // Variant 0 passes code 2 and every other variant passes code 3; the title, amount and
        // dialog arguments are the same in both branches.
        switch (variant) {
            case 0: {
                String title = context.getString(R.string.cal_tit);
                double amount = item.amount;
                ValueColorUpdater samplePreview = new ValueColorUpdater(this, 2);
                CalculatorFragment.showCalcDialog(context, container, year, month, title, amount, samplePreview, null, null, true);
                return;
            }
            default: {
                String title = context.getString(R.string.cal_tit);
                double amount = item.amount;
                ValueColorUpdater samplePreview = new ValueColorUpdater(this, 3);
                CalculatorFragment.showCalcDialog(context, container, year, month, title, amount, samplePreview, null, null, true);
                return;
            }
        }
    }
}
