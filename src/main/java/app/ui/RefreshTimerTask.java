/*
 * When the timer fires on its own background thread, makes the owner's dialog cancelable if one
 * exists; a null dialog makes the run do nothing.
 */
package app.ui;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final ProgressView owner;

    public RefreshTimerTask(ProgressView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialogFragment dialog = owner.dialog;
        if (dialog != null) {
            dialog.setCancelableOptions(true, true);
        }
    }
}
