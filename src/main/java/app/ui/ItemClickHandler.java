/*
 * Kotlin two-argument callback for picking a list entry. It asks the host dialog to dismiss, then
 * looks up the chosen EntryItem in EntryList.entries by the index given as the second argument.
 * Finally it opens the shortcut input dialog for that entry's ID with the captured position and
 * size.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

public final class ItemClickHandler implements kotlin.jvm.functions.Function2 {

    public final AlertDialogFragment adapterHost;
    public final Context context;
    public final ViewGroup container;
    public final boolean flag;
    public final EntryList items;
    public final int position;
    public final int size;

    public ItemClickHandler(int pos, int count, Context ctx, ViewGroup contentView, AlertDialogFragment h, EntryList listAdapter, boolean isScheduled) {
        adapterHost = h;
        context = ctx;
        container = contentView;
        flag = isScheduled;
        items = listAdapter;
        position = pos;
        size = count;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        AlertDialogFragment alertDialogEdit = (AlertDialogFragment) o;
        int progress = ((Integer) o1).intValue();
        adapterHost.requestDismiss();
        // progress is the chosen index, and a value outside entries makes get() throw.
        EntryItem entryItem = (EntryItem) items.entries.get(progress);
        EntryList.showShortcutInputDialog(context, container, flag, entryItem.id, null, position, size);
        return null;
    }
}
