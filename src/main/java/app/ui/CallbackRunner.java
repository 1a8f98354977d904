/*
 * Runs a stored completion callback when executed, for example when posted to a handler, and does
 * nothing if the callback is null.
 */
package app.ui;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final Callback2 callback;

    public CallbackRunner(Callback2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind only picks a branch, and both branches do the same thing: they call onComplete
        // once, and only when a callback is present.
        switch (this.kind) {
            case 0:
                Callback2 callback = this.callback;
                if (callback != null) {
                    callback.onComplete();
                    return;
                }
                return;
            default:
                Callback2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.onComplete();
                    return;
                }
                return;
        }
    }
}
