/*
 * Action-mode callback that lets the mode open with its menu intact, then on API level 26 and
 * above removes the text-assist item and the item with id 0 each time the menu is prepared; it
 * handles no item clicks itself.
 */
package app.ui;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class ActionModeCallback implements ActionMode.Callback {
    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (menu != null) {
                menu.removeItem(android.R.id.textAssist);
            }
            if (menu != null) {
                menu.removeItem(0);
            }
            return true;
        }
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }
}
