/*
 * Kind 0 pops the activity's fragment back stack; kind 1, kind 2 and any other value open the
 * group edit dialog with -1.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;

/**
 * Group-edit button listener: back / add.
 */
public final class ButtonClickListener5 implements View.OnClickListener {
    public final int kind;
    public final GroupEditFragment owner;

    public ButtonClickListener5(GroupEditFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        // Because default falls into case 2, an unknown kind behaves like the add button.
        default: // Add group button
        case 2:
            {
                final int DEFAULT_KIND = GroupEditFragment.DEFAULT_KIND;
                owner.showEditDialog(-1);
                break;
            }
        // The owner's activity must be an ActivitySPBook for this cast to succeed.
        case 0: // Back button
            {
                ((ActivitySPBook)owner.activity).getSupportFragmentManager().popBackStack();
                break;
            }
        case 1: // Show add group dialog
            {
                final int DEFAULT_KIND = GroupEditFragment.DEFAULT_KIND;
                owner.showEditDialog(-1);
                break;
            }
        }
    }
}
