/*
 * A Runnable whose mode chooses one of two actions on the stored context, container and listener.
 * Mode 0 loads tags through DataSyncHelper.loadTags on the thread that runs this task, then posts
 * a FourArgTaskDispatcher of kind 6 with the context, tags, container and listener to the main
 * thread. Every other mode calls DataSyncHelper.runInBackground with false. The four fields are
 * set only in the constructor.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TagListLoader implements Runnable {
    public final int mode;
    public final Context context;
    public final ViewGroup container;
    public final MemoTagListener loader;

    public TagListLoader(int mode, Context ctx, ViewGroup vg, MemoTagListener loader) {
        this.mode = mode;
        this.context = ctx;
        this.container = vg;
        this.loader = loader;
    }

    @Override
    public final void run() {
        MemoTagListener loader;
        ViewGroup container;
        Context ctx;
        // Mode 1 and the default branch run the same call, so only 0 differs in effect; mode 2,
        // for example, acts exactly like mode 1.
        switch (mode) {
            default:
                loader = this.loader;
                container = this.container;
                ctx = this.context;
                DataSyncHelper.runInBackground(ctx, container, loader, false);
                break;
            case 0:
                // The handler is bound to the main looper, so the dispatcher runs on the UI thread
                // whatever thread ran this task, while the tag load before it stays on the current
                // thread.
                Looper looper = Looper.getMainLooper();
                Handler mainHandler = new Handler(looper);
                Context context1 = this.context;
                ArrayList tags = DataSyncHelper.loadTags(context1, true);
                MemoTagListener loader1 = this.loader;
                ViewGroup container1 = this.container;
                mainHandler.post(new com.amazon.aps.shared.util.FourArgTaskDispatcher(context1, tags, container1, loader1, 6));
                break;
            case 1:
                loader = this.loader;
                container = this.container;
                ctx = this.context;
                DataSyncHelper.runInBackground(ctx, container, loader, false);
                break;
        }
    }
}
