/*
 * Stores a chosen price range as the record's amount and amountMax, then has the
 * AutoCateKeywordFragment redraw the price view from that record.
 */
package app.ui;

import com.braleria.spbook.CSVAutoFitTextView;

/**
 * 가격대 전용 Listener
 */

public final class PriceRangeHandler implements RangeListener {
    public final AutoCateKeywordFragment binder;
    public final CSVAutoFitTextView chart;
    public final StatsRecord2 state;

    public PriceRangeHandler(StatsRecord2 state, AutoCateKeywordFragment binder, CSVAutoFitTextView chart) {
        this.state = state;
        this.binder = binder;
        this.chart = chart;
    }

    @Override
    public final void onRange(double minPrice, double maxPrice) {
        // Both bounds are written before bindPriceRange runs, so the record it receives already
        // holds the new range.
        state.amount = minPrice;
        state.amountMax = maxPrice;
        binder.bindPriceRange(chart, state);
    }
}
