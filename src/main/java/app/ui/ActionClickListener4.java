/*
 * Handles clicks on a BalanceFragment screen. Option 0 pops the host activity's fragment back
 * stack, and every other option opens the fragment's edit dialog with the same fixed arguments.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int option;
    public final BalanceFragment owner;

    public ActionClickListener4(BalanceFragment owner, int kind) {
        this.option = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                ((ActivitySPBook) owner.context).getSupportFragmentManager().popBackStack();
                return;
            case 1:
                BalanceFragment fragment = owner;
                fragment.showEditDialog(-2153L, 0L);
                return;
            default:
                BalanceFragment fragment2 = owner;
                fragment2.showEditDialog(-2153L, 0L);
                return;
        }
    }
}
