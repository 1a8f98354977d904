package app.ui;

import app.action.Action;

/**
 * Action that does nothing.
 */
public final class NoopCallback implements Action {
    /**
     * run() changes no state and returns immediately.
     */
    @Override
    public final void run() {}
}
