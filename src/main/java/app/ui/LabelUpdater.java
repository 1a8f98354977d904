/*
 * Receives a chosen list and joins it into the record's tag through AmountFormatter.joinIds. It
 * then has the PatternFragment redraw the title, subtitle and value views from that updated
 * record.
 */
package app.ui;

import android.widget.TextView;

import app.data.AmountFormatter;

import java.util.ArrayList;

/**
 * 선택된 목록을 문자열로 합쳐 라벨을 다시 그리는 리스너
 */

public final class LabelUpdater implements ListListener {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final PatternFragment binder;
    public final StatsRecord2 state;

    public LabelUpdater(TextView titleView, TextView subtitleLabel, TextView valueView,
                 PatternFragment binder, StatsRecord2 state) {
        this.state = state;
        this.binder = binder;
        this.titleView = titleView;
        this.subtitleView = subtitleLabel;
        this.valueView = valueView;
    }

    @Override
    public final void onList(ArrayList list) {
        String formattedValue = AmountFormatter.joinIds(list);
        // The tag is stored before bindEntryLabels is called, so the labels are bound from a
        // record that already holds the new value.
        state.tag = formattedValue;
        binder.bindEntryLabels(titleView, subtitleView, valueView, state);
    }
}
