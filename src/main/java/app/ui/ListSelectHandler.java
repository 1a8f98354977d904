/*
 * On a tap in the dialog's list, unboxes the position, takes the EntryItem at that index in
 * entries, and passes it to StringUtils.applyEntry along with the stored context, container,
 * target entry, enabled flag and filter. It then requests the dialog's dismissal and returns TRUE.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

/**
 * Invoked when the user taps an item in the select dialog's list.
 */
public final class ListSelectHandler implements Function2 {
    public final Context context;
    public final ViewGroup container;
    public final EntryItem entry;
    public final ArrayList entries;
    public final boolean enabled;
    public final ValueListener filter;
    public final AlertDialogFragment dialog;

    public ListSelectHandler(Context context, ViewGroup container, EntryItem entry, ArrayList entries, boolean enabled, ValueListener filter, AlertDialogFragment dialog) {
        this.context = context;
        this.container = container;
        this.entry = entry;
        this.entries = entries;
        this.enabled = enabled;
        this.filter = filter;
        this.dialog = dialog;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object dialogObject, java.lang.Object position) {
        // The position must be an Integer within the range of entries, or the cast or get throws.
        int i = (Integer) position;
        EntryItem item = (EntryItem) entries.get(i);
        util.StringUtils.applyEntry(context, container, entry, item, enabled, filter);
        dialog.requestDismiss();
        return Boolean.TRUE;
    }
}
