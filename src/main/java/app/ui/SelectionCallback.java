/*
 * Receives the text chosen in a selection prompt, stores it as the comment of a StatsRecord2, and
 * refreshes the views showing that choice. The mode chosen at construction decides how the stored
 * listener is cast: mode 1 a FieldClickListener2 owned by a StatsFragment, mode 0 one owned by a
 * ChartFragment, anything else a ChoiceClickListener that updates a single CSVAutoFitTextView.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.data.AmountFormatter;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

/**
 * Implements ResultCallback3; accept is the only entry point.
 */
public final class SelectionCallback implements ResultCallback3 {

    public final int mode;
    /**
     * Its real type must match mode, or the casts in accept throw ClassCastException.
     */
    public final View.OnClickListener holder;

    public SelectionCallback(int i, View.OnClickListener onClickListener) {
        mode = i;
        holder = onClickListener;
    }

    @Override
    public final void accept(String entry) {

        switch (mode) {

            case 1: {
                FieldClickListener2 statsRecord = (FieldClickListener2) holder;

                StatsRecord2 item = statsRecord.settings;

                item.comment = entry;
                StatsFragment val = (StatsFragment) statsRecord.fragment;

                Context context = val.context;

                // Label built from bas_select, the listener's flag and the new comment, then shown
                // in the title view.
                String ret = AmountFormatter.formatDays(context, 1, statsRecord.flag, context.getString(R.string.bas_select), statsRecord.settings.comment);
                statsRecord.titleView.setText(ret);

                // The filter is confirmed with the updated record before the texts are tinted, so
                // tinting sees the new state.
                val.confirmFilter(statsRecord.valueView, statsRecord.countView, statsRecord.totalView, statsRecord.labelView, statsRecord.titleView, statsRecord.dialog, statsRecord.settings);
                val.tintTexts(statsRecord.valueView, statsRecord.countView, statsRecord.totalView, statsRecord.labelView, statsRecord.titleView);
                break;
            }

            // Same steps as mode 1, but through the ChartFragment's own bind and color methods.
            case 0: {
                FieldClickListener2 cpre = (FieldClickListener2) holder;
                StatsRecord2 val1 = cpre.settings;
                val1.comment = entry;

                ChartFragment report = (ChartFragment) cpre.fragment;

                Context ctx = report.context;
                String q = ctx.getString(R.string.bas_select);

                String ret1 = AmountFormatter.formatDays(ctx, 1, cpre.flag, q, cpre.settings.comment);
                cpre.titleView.setText(ret1);

                report.bindFilterButton(cpre.valueView, cpre.countView, cpre.totalView, cpre.labelView, cpre.titleView, cpre.dialog, cpre.settings);
                report.colorFilterTexts(cpre.valueView, cpre.countView, cpre.totalView, cpre.labelView, cpre.titleView);

                break;
            }

            // Fallback for a ChoiceClickListener; only the record and the one target view are
            // updated, with no filter refresh.
            default: {
                String noteText = entry;
                ChoiceClickListener val0 = (ChoiceClickListener) holder;

                StatsRecord2 model = (StatsRecord2) val0.model;
                model.comment = noteText;

                CSVAutoFitTextView target = (CSVAutoFitTextView) val0.parent;
                Context d = (Context) val0.context;

                // Uses kind 0, no flag and "-" as the select text.
                String op = AmountFormatter.formatDays(d, 0, false, "-", noteText);
                target.setText(op);

                break;
            }

        }


    }

}
