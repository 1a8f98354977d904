package app.ui;

/**
 * Copy of an expense or income row from the account history: once RecordCopyLoadTask has read the
 * record into it, the expense (first constructor) or income (second) editor opens on it as a new
 * record; done refreshes the history after the save.
 */
public final class CopyRecordCallback implements DoneCallback {
    public final BalanceDataFragment fragment;
    public final StatsRecord2 record;
    public final OptionsState options;
    public final DoneCallback done;
    public final boolean expense;

    public CopyRecordCallback(BalanceDataFragment fragment, StatsRecord2 record, OptionsState options, DoneCallback done) {
        this.fragment = fragment;
        this.record = record;
        this.options = options;
        this.done = done;
        this.expense = true;
    }

    public CopyRecordCallback(BalanceDataFragment fragment, DoneCallback done, StatsRecord2 record, OptionsState options) {
        this.fragment = fragment;
        this.record = record;
        this.options = options;
        this.done = done;
        this.expense = false;
    }

    @Override
    public void onDone() {
        if (expense) {
            RecordEditors.showRecordEditor(fragment.context, fragment.container, false, done, record, options, 0L);
        } else {
            RecordEditors.showIncomeEditor(fragment.context, fragment.container, false, done, record, options, 0L);
        }
    }
}
