/*
 * A Function1 with two behaviours fixed by which constructor ran. With kind 0 it dismisses the
 * dialog and opens the shortcut input dialog for a StatsRecord2. With kind 1 it dismisses the
 * dialog and starts a ReorderListTask for an EntryList on a new thread. invoke returns null in
 * both cases.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class TagDialogCallback implements Function1 {
    public final int sortMode;
    public final int kind;
    public final boolean flag;
    public final AlertDialogFragment dialog;
    public final ViewGroup parent;
    public final Context context;
    /**
     * Holds a StatsRecord2 for kind 0 and an EntryList for kind 1, and invoke casts it according
     * to kind.
     */
    public final Object payload;
    public final int count;

    public TagDialogCallback(AlertDialogFragment dialogRef, Context ctx, ViewGroup root, boolean flag,
                             StatsRecord2 payload, int count, int type) {
        this.kind = 0;
        this.dialog = dialogRef;
        this.context = ctx;
        this.parent = root;
        this.flag = flag;
        this.payload = payload;
        // The count argument is stored in sortMode and type in count, and invoke passes them on in
        // that order.
        this.sortMode = count;
        this.count = type;
    }

    public TagDialogCallback(int positions, int startIndex, Context ctx, ViewGroup root,
                             AlertDialogFragment dialogRef, EntryList entryList,
                             boolean b) {
        this.kind = 1;
        this.dialog = dialogRef;
        this.context = ctx;
        this.parent = root;
        this.payload = entryList;
        this.flag = b;
        // positions goes to sortMode and startIndex to count. invoke passes sortMode as
        // ReorderListTask's first argument and count as its second.
        this.sortMode = positions;
        this.count = startIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                StatsRecord2 rec = (StatsRecord2) this.payload;
                AlertDialogFragment ad = (AlertDialogFragment) obj;
                this.dialog.requestDismiss();
                boolean flag = this.flag;
                // The shortcut dialog receives 0L as its id, together with the stored flag,
                // sortMode and count.
                EntryList.showShortcutInputDialog(this.context, this.parent, flag, 0L, rec, this.sortMode, this.count);
                return null;
            }
            default: {
                EntryList entryList = (EntryList) this.payload;
                AlertDialogFragment ad = (AlertDialogFragment) obj;
                this.dialog.requestDismiss();
                int startIndex = this.count;
                Context ctx = this.context;
                int maxHeight = this.sortMode;
                ViewGroup root = this.parent;
                boolean flag = this.flag;
                ReorderListTask task = new ReorderListTask(maxHeight, startIndex, ctx, root, entryList, flag);
                // The reorder work runs on its own thread, so invoke returns at once.
                Thread thread = new Thread(task);
                thread.start();
                return null;
            }
        }
    }
}
