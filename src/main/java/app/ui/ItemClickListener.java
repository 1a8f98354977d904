/*
 * Handles clicks for a BalanceDataFragment, with behaviour chosen by kind. Kind 0 pops the
 * activity's fragment back stack. Any other kind opens a cancellable menu titled with the owner's
 * accountName, whose ADD, MOVE and CHANGE rows go to a CallbackDispatcher2 bound to the owner with
 * code 1.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final BalanceDataFragment owner;

   public ItemClickListener(BalanceDataFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      int kind = this.kind;
      BalanceDataFragment owner = this.owner;
      switch(kind) {
         case 0:
            ((ActivitySPBook)owner.context).getSupportFragmentManager().popBackStack();
            break;
         default:
            // Rows appear in the order they are added. The first string of each row is the key it
            // carries, and every row shares the same ITEM row type and an empty second string.
            ExpandableListBuilder builder = AppUtils.buildThemeConfig(owner.context);
            RowType rowType = RowType.ITEM;
            builder.addRowFromResource("ADD", rowType, "", R.drawable.ic_menu_add_n, R.string.bal_mne);
            builder.addRowFromResource("MOVE", rowType, "", R.drawable.ic_menu_move_n, R.string.bal_mnb);
            builder.addRowFromResource("CHANGE", rowType, "", R.drawable.ic_menu_change_n, R.string.bal_mnc);
            AlertDialogFragment dialog = AppUtils.createThemeConfig(owner.context);
            dialog.setTitle(owner.accountName);
            dialog.setNegativeButtonRes(android.R.string.cancel, null);
            builder.showDialog(dialog, new CallbackDispatcher2(owner, 1));
      }

   }
}
