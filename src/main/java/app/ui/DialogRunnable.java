/*
 * Shows or dismisses a settings-screen progress view on request. The constructor's argument order
 * chooses the kind: (fragment, progressView) sets 1, and (progressView, fragment) sets 0. Kind 0
 * shows the view. Any other kind refreshes the preference summaries, dismisses the view and shows
 * a themed dialog with an OK button. Both kinds cast the fragment's context3 to ActivitySPBook to
 * get its fragment manager.
 */
package app.ui;

import android.content.Context;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class DialogRunnable implements Runnable {
    // 0 shows the progress view, 1 dismisses it and reports completion.
    public final int kind;
    public final ProgressView progressView;
    public final SettingsFragment fragment;

    /**
     * Fragment first builds the finishing runnable (kind 1).
     */
    public DialogRunnable(SettingsFragment settingsFragment, ProgressView progressView) {
        this.kind = 1;
        this.fragment = settingsFragment;
        this.progressView = progressView;
    }

    /**
     * Progress view first builds the runnable that shows it (kind 0).
     */
    public DialogRunnable(ProgressView progressView, SettingsFragment settingsFragment) {
        this.kind = 0;
        this.progressView = progressView;
        this.fragment = settingsFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.progressView.show(((ActivitySPBook) this.fragment.context3).getSupportFragmentManager());
                break;
            default:
                SettingsFragment settingsFragment = this.fragment;
                // Summaries are refreshed before the dismiss, so the screen is up to date when the
                // dialog appears.
                settingsFragment.refreshPreferenceSummaries();
                this.progressView.dismiss();
                Context context = settingsFragment.context3;
                AlertDialogFragment buildThemedSettings = AppUtils.buildThemedSettings(context);
                buildThemedSettings.setTitleRes(R.string.pre_dbc);
                buildThemedSettings.setMessageRes(R.string.pre_dbp);
                // The OK button has no listener and only closes the dialog.
                buildThemedSettings.setPositiveButtonRes(android.R.string.ok, null);
                buildThemedSettings.showWithManager(((ActivitySPBook) settingsFragment.context3).getSupportFragmentManager());
                break;
        }
    }
}
