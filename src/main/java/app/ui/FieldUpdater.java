/*
 * Holds the views and values captured by the constructor and, when invoked as a one-argument
 * function, hands all of them to RecordEditors.updateFields in constructor order, with the final
 * boolean chosen by kind. The argument is only cast and never read, and every field is final, so
 * repeated invocations repeat the same call.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AmountFormatter;

import com.braleria.spbook.CSVAutoCompleteTextView;


import kotlin.jvm.functions.Function1;

/**
 * Dialog callback that passes the given views to {@code AmountFormatter.updateFields};
 * {@code kind} 0 passes {@code true} as the last argument, any other value {@code false}.
 */
public final class FieldUpdater implements Function1 {

    public final Context context;
    public final ViewGroup container;
    public final int index;
    public final int count;
    public final TextView titleView;
    public final CSVAutoCompleteTextView input;
    public final TextView detailView;
    public final TextView statusView;
    public final TextView summaryView;
    public final StatsRecord2 row;
    public final Object payload;
    /**
     * Selects the trailing flag passed on each invocation: 0 yields true, and every other value,
     * negative ones included, yields false.
     */
    public final int kind;

    public FieldUpdater(Context context, ViewGroup container, int index, int count, TextView titleView,
        CSVAutoCompleteTextView input, TextView detailView, TextView statusView,
        TextView summaryView, StatsRecord2 row, Object payload, int kind) {
            this.kind = kind;
            this.context = context;
            this.container = container;
            this.index = index;
            this.count = count;
            this.titleView = titleView;
            this.input = input;
            this.detailView = detailView;
            this.statusView = statusView;
            this.summaryView = summaryView;
            this.row = row;
            this.payload = payload;
        }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            default:
                TextView summaryView = this.summaryView;
                // The argument must be an AlertDialogFragment or null; any other type throws
                // ClassCastException before updateFields runs.
                AlertDialogFragment dialog = (AlertDialogFragment) arg;
                RecordEditors.updateFields(context, container, index, count, titleView, input, detailView, statusView, summaryView, row, payload, false);
                // Function1 requires an Object result, and null is returned because the call is
                // made only for its side effects on the views.
                return null;
            case 0:
                summaryView = this.summaryView;
                dialog = (AlertDialogFragment) arg;
                RecordEditors.updateFields(context, container, index, count, titleView, input, detailView, statusView, summaryView, row, payload, true);
                return null;
        }
    }
}
