/*
 * Updates the progress of an EventScheduler job or ends it. Modes 0, 1 and 2 each advance the
 * scheduler's lastIndex by one and show the new value on the ProgressView; for example, lastIndex
 * 4 with mode 1 shows 5. Any other mode ends the job. If the scheduler's context is an
 * ActivitySPBook hosting a fragment tagged "ContentFragment", it first reloads that fragment's
 * daily and monthly pages.
 */
package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/RefreshRunnable.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;

final class RefreshRunnable implements Runnable {
    public final int mode;
    public final EventScheduler holder;
    public final ProgressView callback;

    public RefreshRunnable(EventScheduler eventScheduler, ProgressView progressView, int i) {
        this.mode = i;
        this.holder = eventScheduler;
        this.callback = progressView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        ProgressView progressView = this.callback;
        EventScheduler eventScheduler = this.holder;
        switch (i) {
            case 0:
                eventScheduler.lastIndex++;
                progressView.setProgress(eventScheduler.lastIndex);
                return;
            case 1:
                eventScheduler.lastIndex++;
                progressView.setProgress(eventScheduler.lastIndex);
                return;
            case 2:
                eventScheduler.lastIndex++;
                progressView.setProgress(eventScheduler.lastIndex);
                return;
            // The finally block runs after either return, so the progress view is dismissed and
            // the scheduler cleared even when the reload throws or no ContentFragment is found.
            default:
                int i2 = Constants.MODE;
                try {
                    Context context = eventScheduler.context;
                    ContentFragment contentFragment = null;
                    // Each lookup step falls back to null, so a context of another type, or a
                    // missing fragment, skips the reload.
                    androidx.fragment.app.FragmentActivity activity = context instanceof ActivitySPBook ? (ActivitySPBook) context : null;
                    androidx.fragment.app.FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
                    Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag("ContentFragment") : null;
                    if (fragment instanceof ContentFragment) {
                        contentFragment = (ContentFragment) fragment;
                    }
                    if (contentFragment != null) {
                        contentFragment.getDailyPage().reloadData();
                        contentFragment.getMonthlyPage().reloadData();
                    }
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    progressView.dismiss();
                    eventScheduler.clearAll();
                }
        }
    }
}
