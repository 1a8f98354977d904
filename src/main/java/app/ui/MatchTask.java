package app.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The state TaskRunner 23 needs to close a favourite's dialog and open the favourite
 * (util.StringUtils.loadContent). Nothing in the tree builds one yet.
 */
public final class MatchTask {
    public final AlertDialogFragment dialog;
    public final Context context;
    public final ViewGroup container;
    public final EntryItem entry;
    public final boolean flag;
    public final ValueListener listener;

    public MatchTask(AlertDialogFragment dialog, Context context, ViewGroup container, EntryItem entry, boolean flag, ValueListener listener) {
        this.dialog = dialog;
        this.context = context;
        this.container = container;
        this.entry = entry;
        this.flag = flag;
        this.listener = listener;
    }
}
