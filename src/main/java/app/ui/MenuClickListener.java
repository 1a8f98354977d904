/*
 * Action 0 pops the activity's back stack, which requires owner.context to be an ActivitySPBook;
 * every other action opens the rename dialog for the owner's categoryId.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final CategoryEditFragment owner;


    public MenuClickListener(CategoryEditFragment categoryEditFragment, int action) {
        this.action = action;
        this.owner = categoryEditFragment;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        CategoryEditFragment owner = this.owner;
        // Case 1 and default make the same call, so every non-zero action renames.
        switch (action) {
            case 0:
                ((ActivitySPBook)owner.context)
                        .getSupportFragmentManager().popBackStack();
                return;
            case 1:
                CategoryEditFragment.showRenameDialog(owner,owner.categoryId);
                return;
            default:
                CategoryEditFragment.showRenameDialog(owner,owner.categoryId);
        }
    }
}
