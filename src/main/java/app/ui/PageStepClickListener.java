/*
 * Handles row clicks in a list whose adapter's host is a CategoryEditFragment. In mode 0, a click
 * at the top level (categoryId 0) makes the clicked row's child the current category. Below a
 * parent, only row 0 acts in mode 0, resetting to the top level, and both cases reload the list.
 * Any other mode resolves the row's category id and opens the item menu for it.
 */
package app.ui;

import android.view.View;

public final class PageStepClickListener implements View.OnClickListener {

    public final int mode;
    public final MultiRowAdapter2 host;
    public final int position;

	public PageStepClickListener(MultiRowAdapter2 host, int position, int mode) {
        this.host = host;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        long selectedID;
        switch (mode) {
            case 0:
                CategoryEditFragment fragment = ((CategoryEditFragment) this.host.host);
                if (fragment.categoryId == 0) {
                    fragment.categoryId = ((CategoryEditFragment) this.host.host).categoryTree.childIdAt(this.position, 0);
                    ((CategoryEditFragment) this.host.host).reloadCategories();
                } else {
                    // While a parent is open, rows other than 0 do nothing in mode 0.
                    if (this.position != 0)
                        return;
                    fragment.categoryId = 0L;
                    ((CategoryEditFragment) this.host.host).reloadCategories();
                }
                return;

            default:
                CategoryEditFragment fragment1 = ((CategoryEditFragment) this.host.host);
                long currentId = fragment1.categoryId;
                if (currentId == 0) {
                    selectedID = fragment1.categoryTree.childIdAt(this.position, 0);
                } else {
                    if (this.position == 0)
                        return;
                    // Row 0 is skipped below a parent, so positions shift by one; position 3 under
                    // parent 12 resolves to childIdAt(2, 12).
                    selectedID = fragment1.categoryTree.childIdAt(this.position - 1, currentId);
                }
                CategoryEditFragment.showItemMenu(this.position, selectedID, fragment1);
		}
	}
}
