/*
 * Turns a freshly loaded native ad into shared ad state and logs its paid events, and also serves
 * as a Task continuation that uploads a backup. A loaded ad is stored in AdConfig2's static fields
 * with a timestamp, and a second instance of kind 1 is attached as its paid-event listener. As a
 * continuation, kind 2 uploads under the result's title, or, when there is no title, runs a folder
 * task on a worker pool and chains a kind 3 instance back on the main thread. Kind 3, like any
 * other value, only uploads when a title is present.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

public final class AdLoadHandler implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener, Continuation {

    /**
     * Picks the branch in then: only 2 can start the folder step. Instances made in
     * onNativeAdLoaded use 1 and serve only as paid-event listeners.
     */
    public final int kind;

    public final Context context;

    public AdLoadHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        Context context = this.context;
        // The context must be an Activity or this cast throws. An ad that arrives while the screen
        // is closing is destroyed and never stored, so the shared fields keep their previous
        // values.
        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            nativeAd.destroy();
            return;
        }
        AdConfig2.nativeAd = nativeAd;
        AdConfig2.loading = false;
        AdConfig2.loaded = false;
        // Records when this ad arrived in the shared state, using wall-clock milliseconds.
        AdConfig2.lastAdTime = System.currentTimeMillis();
        NativeAd nativeAd2 = AdConfig2.nativeAd;
        if (nativeAd2 != null) {
            // The listener is a new instance bound to the same context, so the paid callback logs
            // against this screen.
            nativeAd2.setOnPaidEventListener(new AdLoadHandler(context, 1));
        }
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Reads whatever ad AdConfig2 holds when the event fires, not the listener's own ad, and
        // passes null response info when none is stored.
        NativeAd nativeAd = AdConfig2.nativeAd;
        AppUtils.logAdImpression(this.context, nativeAd != null ? nativeAd.getResponseInfo() : null, "Native advanced", adValue);
    }

    @Override
    public final Object then(Task task) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 2:
                // getResult throws if the task failed, so this continuation expects a successful
                // Record result.
                if (((Record) task.getResult()).title != null) {
                    ActivityNavigator.uploadBackup(context, ((Record) task.getResult()).title);
                } else {
                    DriveHolder holder = ActivityNavigator.driveHolder;
                    if (holder != null) {
                        // Run the folder task in the background and continue on the main thread with kind 3
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ExecutorService service = Executors.newCachedThreadPool();
                        service.execute(new DriveFolderTask(holder, source, service, 1));
                        // The source's task completes only when DriveFolderTask sets a result on
                        // it, which then triggers the kind 3 continuation.
                        Task result = source.getTask();
                        AdLoadHandler next = new AdLoadHandler(context, 3);
                        result.continueWith(TaskExecutors.MAIN_THREAD, next);
                    }
                }
                return unit;
            default:
                if (((Record) task.getResult()).title != null) {
                    ActivityNavigator.uploadBackup(context, ((Record) task.getResult()).title);
                }
                // Every path returns Unit.INSTANCE, whether or not an upload was started.
                return unit;
        }
    }
}
