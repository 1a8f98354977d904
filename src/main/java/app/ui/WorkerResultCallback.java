/*
 * onDone only reopens an editor. It passes the stored context, container, promptCategory, done,
 * entry, options and id through unchanged, with kind choosing the RecordEditors method; task is
 * never read here.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * After the shortcut list of an open editor (ActionTask3.showConfirmSave) has filled the record,
 * the expense (0) or income (1) editor opens again on it.
 */
public final class WorkerResultCallback implements DoneCallback {
    public final ActionTask3 task;
    public final Context context;
    public final ViewGroup container;
    public final boolean promptCategory;
    public final DoneCallback done;
    public final StatsRecord2 entry;
    public final OptionsState options;
    public final long id;
    public final int kind;

    public WorkerResultCallback(ActionTask3 task, Context context, ViewGroup container, boolean promptCategory, DoneCallback done,
                                StatsRecord2 entry, OptionsState options, long id, int kind) {
        this.task = task;
        this.context = context;
        this.container = container;
        this.promptCategory = promptCategory;
        this.done = done;
        // entry is kept as a reference, so the editor reopens on whatever was written into that
        // object before onDone.
        this.entry = entry;
        this.options = options;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        // Any kind other than 0 opens the income editor, not only 1.
        if (kind == 0) {
            RecordEditors.showRecordEditor(context, container, promptCategory, done, entry, options, id);
        } else {
            RecordEditors.showIncomeEditor(context, container, promptCategory, done, entry, options, id);
        }
    }
}
