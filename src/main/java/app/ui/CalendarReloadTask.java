/*
 * Captures everything needed to reopen an editor and does so when its done callback fires. The
 * constructor stores a kind selector plus the editor arguments, and onDone forwards them unchanged
 * to RecordEditors, choosing the editor by kind.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import app.data.AmountFormatter;

/**
 * Every field is final, so the same arguments are replayed each time onDone runs.
 */
public final class CalendarReloadTask implements DoneCallback {
    public final int kind;
    public final Runnable onDone;
    public final Context context;
    public final ViewGroup container;
    public final boolean forceReload;
    public final DoneCallback helper;
    public final StatsRecord2 entry;
    public final OptionsState filter;
    public final long timestamp;

    public CalendarReloadTask(Runnable onDone, Context context, ViewGroup container, boolean forceReload, DoneCallback helper, StatsRecord2 entry, OptionsState filter, long timestamp,
                              int kind) {
        this.kind = kind;
        this.onDone = onDone;
        this.context = context;
        this.container = container;
        this.forceReload = forceReload;
        this.helper = helper;
        this.entry = entry;
        this.filter = filter;
        this.timestamp = timestamp;
    }

    @Override
    public final void onDone() {
        // Kind 0 opens the record editor; every other value, negatives included, falls through to
        // the income editor with the same arguments.
        switch (this.kind) {
            case 0: {
                OptionsState filter = this.filter;
                long timestamp = this.timestamp;
                RecordEditors.showRecordEditor(this.context, this.container, this.forceReload, this.helper, this.entry, filter, timestamp);
                return;
            }
            default: {
                OptionsState filter = this.filter;
                long timestamp = this.timestamp;
                RecordEditors.showIncomeEditor(this.context, this.container, this.forceReload, this.helper, this.entry, filter, timestamp);
                return;
            }
        }
    }
}
