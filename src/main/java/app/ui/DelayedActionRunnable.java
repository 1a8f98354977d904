/*
 * Runs one settings step chosen by action: it either refreshes the preference summaries or starts
 * a backup or restore through DriveMenuAction. The backup and restore steps pass a new instance
 * carrying a refresh code as their listener, so the follow-up step is another refresh of the same
 * fragment.
 */
package app.ui;

import android.content.Context;


public final class DelayedActionRunnable implements RestoreListener, Runnable {
    public final int action;
    public final SettingsFragment view;

    public DelayedActionRunnable(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.view = settingsFragment;
    }

    /** As the Drive sign-in action (ThemeDialogHandler) it runs the same step. */
    @Override
    public final void run() {
        onComplete();
    }

    @Override
    public final void onComplete() {
        // Actions 0, 2, 4 and 5 only refresh. Action 1 starts a backup with follow-up 0, action 3
        // starts a restore with follow-up 2, and any other value, such as 6, starts a restore with
        // follow-up 5.
        switch (this.action) {
            case 0:
                this.view.refreshPreferenceSummaries();
                return;
            case 1: {
                SettingsFragment settingsFragment = this.view;
                // The context is read from the fragment each time the step runs, not captured when
                // the runnable is built.
                Context context = settingsFragment.context3;
                // A null context is passed to DriveMenuAction unchanged.
                if (context == null) {
                    context = null;
                }
                DriveMenuAction.startBackup(context, new DelayedActionRunnable(settingsFragment, 0));
                return;
            }
            case 2:
                this.view.refreshPreferenceSummaries();
                return;
            case 3: {
                SettingsFragment settingsFragment2 = this.view;
                Context context2 = settingsFragment2.context3;
                if (context2 == null) {
                    context2 = null;
                }
                DriveMenuAction.startRestore(context2, new DelayedActionRunnable(settingsFragment2, 2));
                return;
            }
            case 4:
                this.view.refreshPreferenceSummaries();
                return;
            case 5:
                this.view.refreshPreferenceSummaries();
                return;
            default: {
                SettingsFragment settingsFragment3 = this.view;
                Context context3 = settingsFragment3.context3;
                if (context3 == null) {
                    context3 = null;
                }
                DriveMenuAction.startRestore(context3, new DelayedActionRunnable(settingsFragment3, 5));
                return;
            }
        }
    }
}
