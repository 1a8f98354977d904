package app.ui;

/**
 * Focus-out listener of the place field: kind 1 targets an EntryViewUpdater, any other kind a FormFillTask.
 */
public final class FocusOutHandler implements OnFocusOutListener {
    public final Object target;
    public final int kind;

    public FocusOutHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
