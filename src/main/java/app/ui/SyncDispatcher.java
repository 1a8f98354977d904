/*
 * Acts as a dialog callback that first dismisses the stored dialog. For kind 0 it opens the
 * shortcut input dialog of EntryList with a zero id and a null value. For any other kind it starts
 * the EntryList worker with the stored page index, offset, context, container and flag. The dialog
 * passed to invoke is cast but not used.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

public final class SyncDispatcher implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final AlertDialogFragment builder;
    public final Context context;
    public final ViewGroup container;
    public final boolean enabled;
    public final int pageIndex;
    public final int offset;

    /**
     * The last int sets kind, the first int sets pageIndex and the second sets offset.
     */
    public SyncDispatcher(AlertDialogFragment alertDialogFragment, Context context, ViewGroup viewGroup, boolean z, int i, int i2, int i3) {
        this.kind = i3;
        this.builder = alertDialogFragment;
        this.context = context;
        this.container = viewGroup;
        this.enabled = z;
        this.pageIndex = i;
        this.offset = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean z = this.enabled;
        ViewGroup viewGroup = this.container;
        Context context = this.context;
        int i2 = this.offset;
        int i3 = this.pageIndex;
        AlertDialogFragment builder = this.builder;
        switch (i) {
            case 0:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
                builder.requestDismiss();
                // 0L and null are fixed values here; the page index and offset follow the enabled
                // flag.
                EntryList.showShortcutInputDialog(this.context, this.container, this.enabled,
                    0L, null, this.pageIndex, this.offset);
                return null;
            case 1:
                AlertDialogFragment alertDialogFragment2 = (AlertDialogFragment) obj;
                builder.requestDismiss();
                // startWorker takes the page index first, then the offset, before the context,
                // container and flag.
                EntryList.startWorker(i3, i2, context, viewGroup, z);
                return null;
            // kinds 1, 2 and every other value make the same call, so only kind 0 differs.
            case 2:
                AlertDialogFragment alertDialogFragment3 = (AlertDialogFragment) obj;
                builder.requestDismiss();
                EntryList.startWorker(i3, i2, context, viewGroup, z);
                return null;
            default:
                AlertDialogFragment alertDialogFragment4 = (AlertDialogFragment) obj;
                builder.requestDismiss();
                EntryList.startWorker(i3, i2, context, viewGroup, z);
                return null;
        }
    }
}
