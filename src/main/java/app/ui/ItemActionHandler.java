/*
 * Acts on an entry chosen from a category item's menu in CategoryEditFragment. invoke turns the
 * chosen position into one of four actions: select the first child category, rename the item in a
 * text dialog, show a confirmation dialog for it, or restart the fragment's background cursor
 * load. SaveWordCallback and TimedRefreshAction receive the fragment, the current category id and
 * this item's id.
 */
package app.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function2;

public final class ItemActionHandler implements Function2 {

    public final CategoryEditFragment owner;
    public final int kind;
    public final long itemId;

    public ItemActionHandler(int kind, long itemId, CategoryEditFragment owner) {
        this.owner = owner;
        this.kind = kind;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AlertDialogFragment dialog = (AlertDialogFragment) p1;
        Integer position = (Integer) p2;
        CategoryEditFragment fragment = this.owner;
        long categoryId = fragment.categoryId;
        // without a selected category the first menu entry is shifted to -1
        int which = position + (categoryId == 0L ? -1 : 0);
        switch (which) {
            case -1:
                if (categoryId == 0L) {
                    // Picks childIdAt(kind, 0) as the selected category and reloads the list.
                    fragment.categoryId = fragment.categoryTree.childIdAt(kind, 0L);
                    fragment.reloadCategories();
                }
                break;
            case 0:
                LinearLayout layout = (LinearLayout) ((LayoutInflater) fragment.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.dialog_gettext, fragment.container, false);

                int pad = fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                EditText edit = (EditText) layout.findViewById(R.id.gettext_edit);

                AppUtils.setStrokedBackground(fragment.context, edit, fragment.theme, pad, 0, pad, 0, true);
                edit.setTextColor(AppUtils.getThemeColor(fragment.theme));
                // Input is capped at 30 characters on a single line.
                edit.setFilters((InputFilter[]) new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(30) });
                edit.setSingleLine(true);
                edit.setText(fragment.categoryTree.nameOf(itemId));
                // Prefilled with the item's current name, with the cursor at the end.
                edit.setSelection(edit.length());

                AlertDialogFragment editDialog = AppUtils.createThemedPicker(fragment.context);
                editDialog.setTitleRes(R.string.bas_edit);
                editDialog.setCustomView(layout);
                editDialog.setPositiveButtonRes(android.R.string.ok,
                        new SaveWordCallback(fragment, edit, categoryId, this.itemId, editDialog));
                editDialog.setNegativeButtonRes(android.R.string.cancel,
                        new CancelListener(2, editDialog, fragment, edit));
                editDialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                break;
            case 1:
                AlertDialogFragment delDialog = AppUtils.buildThemedSettings(fragment.context);
                delDialog.setTitle(fragment.categoryTree.nameOf(itemId));
                delDialog.setMessageRes(R.string.lan_redel);
                delDialog.setPositiveButtonRes(android.R.string.ok,
                        new TimedRefreshAction(fragment, delDialog, categoryId, this.itemId));
                // The confirmation's cancel button has no listener attached.
                delDialog.setNegativeButtonRes(android.R.string.cancel, null);
                delDialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                break;
            case 2:
                // Any load still running is interrupted first, so only the new CursorLoadTask runs
                // on loadThread.
                if (fragment.loadThread != null && fragment.loadThread.isAlive())
                    fragment.loadThread.interrupt();
                fragment.loadThread = new Thread(new CursorLoadTask(this.kind, categoryId, fragment));
                fragment.loadThread.start();
                break;
        }
        // Function2 needs a return value, and callers always get null.
        return null;
    }
}
