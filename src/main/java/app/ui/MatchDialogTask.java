package app.ui;

/**
 * The state TaskRunner 24 needs (dialog, context, container, favourite entry, flag, listener),
 * held untyped as the reader casts each. Nothing in the tree builds one yet.
 */
public final class MatchDialogTask {
    public final Object dialog;
    public final Object context;
    public final Object container;
    public final Object entry;
    public final boolean flag;
    public final Object listener;

    public MatchDialogTask(Object dialog, Object context, Object container, Object entry, boolean flag, Object listener) {
        this.dialog = dialog;
        this.context = context;
        this.container = container;
        this.entry = entry;
        this.flag = flag;
        this.listener = listener;
    }
}
