/*
 * Routes a click on a CardEditFragment by the action fixed at construction. Action 0 opens the
 * info dialog, action 1 pops the activity's back stack, and action 2 or any other value opens the
 * edit dialog with -1.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final CardEditFragment fragment;
    public final int action;

    public ButtonClickListener2(CardEditFragment fragment, int action){
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.showInfoDialog();
                break;
            // The fragment's context must be an ActivitySPBook, or the cast throws
            // ClassCastException.
            case 1:
                ((ActivitySPBook)fragment.context).getSupportFragmentManager().popBackStack();
                break;
            case 2:
                fragment.showEditDialog(-1);
                break;
            default:
                fragment.showEditDialog(-1);
        }
    }
}
