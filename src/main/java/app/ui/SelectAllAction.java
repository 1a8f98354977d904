/*
 * Dialog action that updates a boolean selection array shared with its caller. The array is
 * changed in place, so the caller sees the new flags. Mode 0 toggles between selecting all entries
 * and selecting none, and switches the dialog's left title icon to match. Any other mode clears
 * every entry and removes the icon. Both paths refresh the dialog's adapters, so the lists redraw
 * from the updated array.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.view.View;

import kotlin.jvm.functions.Function1;
import com.braleria.spbook.R;

public final class SelectAllAction implements Function1 {
    public final boolean[] selected;
    public final AlertDialogFragment panel;
    public final int mode;

    public SelectAllAction(boolean[] selectionFlags, AlertDialogFragment dialog, int variant) {
        mode = variant;
        selected = selectionFlags;
        panel = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment dialog = (AlertDialogFragment) obj;
        switch (mode) {
            case 0:
                // Toggle: select everything unless everything is already selected
                boolean allSelected = true;
                int i = 0;
                // Stops at the first unselected entry; an empty array counts as all selected.
                while (true) {
                    if (i >= selected.length) {
                        break;
                    }
                    if (!selected[i]) {
                        allSelected = false;
                        break;
                    }
                    i++;
                }

                // For example, [true, false] turns into all true with the empty icon showing, and
                // [true, true] turns into all false with the select-all icon.
                boolean newSelection = !allSelected;
                for (int i2 = 0; i2 < selected.length; i2++) {
                    selected[i2] = newSelection;
                }

                panel.titleLeftIconRes = newSelection ? R.drawable.ic_empty_24px : R.drawable.select_all_24px;

                // The button is restyled only when it exists; the tint uses the title text color
                // and the styling uses the title button color.
                if (panel.titleLeftIconRes != 0 && panel.titleLeftButton != null) {
                    panel.titleLeftButton.setVisibility(View.VISIBLE);
                    panel.titleLeftButton.setColorFilter(panel.titleTextColor, PorterDuff.Mode.MULTIPLY);
                    panel.titleLeftButton.setImageResource(panel.titleLeftIconRes);
                    AlertDialogFragment.styleImageButton(panel.titleButtonColor, panel.titleLeftButton);
                }

                panel.refreshAdapters();
                return null;
            case 1:
            default:
                for (int i2 = 0; i2 < selected.length; i2++) {
                    selected[i2] = false;
                }

                // No icon is shown after a clear, so the toggle from mode 0 is not offered here.
                panel.clearTitleLeftIcon();
                panel.refreshAdapters();
                return null;
        }
    }
}
