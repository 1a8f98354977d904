/*
 * Keeps per-item checked state for a multi-choice dialog. Each call stores the new flag in the
 * selected array. If any item is then checked, it shows a title icon backed by a SelectAllAction
 * sharing that same array and host; otherwise it clears the icon.
 */
package app.ui;

import com.braleria.spbook.R;

public final class SelectionChangeListener implements kotlin.jvm.functions.Function3<AlertDialogFragment, Integer, Boolean, kotlin.Unit> {

    public final boolean[] selected;
    public final AlertDialogFragment host;

    public SelectionChangeListener(AlertDialogFragment f, boolean[] b) {
        this.selected = b;
        this.host = f;
    }

    @Override
    public final kotlin.Unit invoke(AlertDialogFragment p1, Integer p2, Boolean p3) {
        AlertDialogFragment dialog = p1;
        int selectedIndex =((Integer) p2).intValue();
        boolean selectedchecked = ((Boolean) p3).booleanValue();
        // p2 must be a valid index into selected, or this store throws.
        selected[selectedIndex] = selectedchecked;

        boolean isAnySelected = false;
        for (boolean selectedvalue : selected)
            if (selectedvalue) {
                isAnySelected = true;
                break;
            }

        if(isAnySelected)
            host.setTitleLeftIcon(R.drawable.ic_compact, new SelectAllAction(this.selected, this.host, 2));
        else
            host.clearTitleLeftIcon();
        return kotlin.Unit.INSTANCE;
    }
}
