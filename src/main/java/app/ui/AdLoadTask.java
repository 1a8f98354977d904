package app.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Opens the memo-tag picker (TagListLoader 0; OK hands the checked tags to loader) for loader. Kind 0
 * runs on a worker thread: it loads the tags and posts the picker to the main thread. Kinds 1 (after
 * a tag was saved) and 2 (after one was deleted) are posted on the main thread and start kind 0 on a
 * new thread.
 */
public final class AdLoadTask implements Runnable {
    public final int kind;
    public final Context context;
    public final ViewGroup container;
    public final MemoTagListener loader;

    public AdLoadTask(int kind, Context context, ViewGroup container, MemoTagListener loader) {
        this.kind = kind;
        this.context = context;
        this.container = container;
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            new Thread(new AdLoadTask(0, context, container, loader)).start();
            return;
        }
        new TagListLoader(0, context, container, loader).run();
    }
}
