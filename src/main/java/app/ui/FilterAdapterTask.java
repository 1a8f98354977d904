package app.ui;

/**
 * Owner handed to the place suggestions adapter by the editor chains (kind 0 expense, 2 income).
 */
public final class FilterAdapterTask {
    public final ActionTask3 task;
    public final int kind;

    public FilterAdapterTask(ActionTask3 task, int kind) {
        this.task = task;
        this.kind = kind;
    }
}
