package app.ui;

import android.content.Context;

/**
 * Sign-in callback of the Drive rows (drawer, settings): once signed in, runs the Drive action
 * (kind 0 backup, 1 restore).
 */
public final class ThemeDialogHandler implements StringConsumer {
    public final Context context;
    public final Runnable action;
    public final int kind;

    public ThemeDialogHandler(Context context, Runnable action, int kind) {
        this.context = context;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void accept(String account) {
        action.run();
    }
}
