package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Loads the memo tags (favoptionlist, fo_kind "tag") on the running thread, then opens the tag
 * dialog (TagDialogTask 0) on the main thread. flag opens the editor directly when there are no
 * tags. kind is 2 for the editor's tag button.
 */
public final class MemoTagDialogLoadTask implements Runnable {
    public final Context context;
    public final boolean flag;
    public final ViewGroup container;
    public final MemoTagListener loader;
    public final int kind;

    public MemoTagDialogLoadTask(Context context, boolean flag, ViewGroup container, MemoTagListener loader, int kind) {
        this.context = context;
        this.flag = flag;
        this.container = container;
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList tags = DataSyncHelper.loadTags(context, false);
        new Handler(Looper.getMainLooper()).post(new TagDialogTask(context, tags, flag, container, loader, 0));
    }
}
