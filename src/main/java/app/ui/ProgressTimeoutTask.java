package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Closes a spinner ProgressView that is still showing when its timeout runs out. The timer thread
 * hands the dismiss to the main thread.
 */
public final class ProgressTimeoutTask extends TimerTask {
    public final ProgressView view;

    public ProgressTimeoutTask(ProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(view::dismiss);
    }
}
