/*
 * Handles long presses on rows of three lists, with behaviour picked by kind: balance rows of a
 * BalanceFragment, record rows of a BalanceDataFragment, and stats rows of a StatsFragment. In
 * each case the owner's selection-style flag decides the path. While that flag is on, the press
 * changes which rows are checked and refreshes the action mode. Otherwise it opens an edit or a
 * menu. The group menu built for kind 0 hands the chosen command to an ActionDispatcher in group
 * mode.
 */
package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.ActionMode;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * Long-click handler for three list types picked by kind; item holds the row list for kinds 0 and
 * 1 and a Tally2 otherwise.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
   public final int kind;
   public final ArrayAdapter adapter;
   public final Object item;
   /**
    * Index of the pressed row. For the stats list it is passed on to startAction and showItemMenu.
    */
   public final int position;

   public ItemLongClickListener(ArrayAdapter adapter, Object item, int position, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public boolean onLongClick(View view) {
      int kind = this.kind;
      int position = this.position;
      Object item = this.item;
      ArrayAdapter adapter = this.adapter;
      switch(kind) {
         case 0:
            MultiRowAdapter2 listAdapter = (MultiRowAdapter2)adapter;
            ArrayList rows = (ArrayList)item;
            // In selection, a type-1 row marks checked every item whose endDate equals its
            // startDate. It only sets flags to true, so pressing the same row again does not clear
            // them.
            if(((BalanceFragment)listAdapter.host).inSelection) {
               if(((TransactionRecord)rows.get(position)).type == 1) {
                  ArrayList allItems = ((BalanceFragment)listAdapter.host).getAllItems();

                  for(int i = 0; i < allItems.size(); ++i) {
                     if(((TransactionRecord)allItems.get(i)).endDate == ((TransactionRecord)rows.get(position)).startDate) {
                        ((TransactionRecord)allItems.get(i)).isChecked = true;
                     }
                  }

                  ((BalanceFragment)listAdapter.host).actionMode.invalidate();
               } else if(((TransactionRecord)rows.get(position)).type == 2) {
                  ((BalanceFragment)listAdapter.host).setMainFlag(((TransactionRecord)rows.get(position)).startDate, !((TransactionRecord)rows.get(position)).isChecked);
                  ((BalanceFragment)listAdapter.host).actionMode.invalidate();
               }

               ((BalanceFragment)listAdapter.host).rebuildVisibleList();
               ((BalanceFragment)listAdapter.host).refreshViews();
            } else if(((TransactionRecord)rows.get(position)).type == 1) {
               BalanceFragment fragment = (BalanceFragment)listAdapter.host;
               long groupId = ((TransactionRecord)rows.get(position)).startDate;
               ArrayList items = fragment.getAllItems();
               // The menu is shown only when indexOfGroup returns something other than -13411. The
               // title is then read from the full item list at that index, not from rows.
               int index = fragment.indexOfGroup(groupId);
               if(index != -13411) {
                  ExpandableListBuilder builder = AppUtils.buildThemeConfig(fragment.context);
                  RowType rowType = RowType.ITEM;
                  // These keys must match the strings in ActionDispatcher's group branch, which
                  // ignores any key it does not know.
                  builder.addRow("ADD", rowType, R.drawable.ic_menu_add_n, fragment.context.getString(R.string.bal_bdn));
                  builder.addRow("EDIT", rowType, R.drawable.ic_menu_edit_n, fragment.context.getString(R.string.bas_edit));
                  builder.addRow("DELETE", rowType, R.drawable.ic_menu_delete_n, fragment.context.getString(R.string.bas_delete));
                  builder.addRow("REORDER", rowType, R.drawable.ic_menu_reorder_n, fragment.context.getString(R.string.bas_reorder));
                  AlertDialogFragment dialog = AppUtils.createThemeConfig(fragment.context);
                  dialog.setTitle(((TransactionRecord)items.get(index)).categoryId);
                  dialog.setNegativeButtonRes(android.R.string.cancel, null);
                  // The (fragment, id, list, index) argument order selects ActionDispatcher's
                  // group mode.
                  builder.showDialog(dialog, new ActionDispatcher(fragment, groupId, items, index));
               }
            } else if(((TransactionRecord)rows.get(position)).type == 2) {
               // Outside selection a type-2 row opens its item menu; rows of any other type do
               // nothing.
               BalanceFragment.showItemMenu((BalanceFragment)listAdapter.host, ((TransactionRecord)rows.get(position)).startDate);
            }
            break;
         case 1:
            MultiRowAdapter2 dataAdapter = (MultiRowAdapter2)adapter;
            BalanceDataFragment dataFragment = (BalanceDataFragment)dataAdapter.host;
            // While busy, rows of every type except 129 toggle their checked state, then the
            // helper and adapter refresh. Type-129 rows ignore the press.
            if(dataFragment.busy) {
               ArrayList records = (ArrayList)item;
               if(((RecordData)records.get(position)).type != 129) {
                  dataFragment.setRowChecked(position, !((RecordData)records.get(position)).checked);
                  dataFragment.helper.invalidate();
                  dataFragment.notifyAdapterChanged();
               }
            } else if(dataFragment.expandedCategory == 0) {
               dataFragment.editRow(position);
            } else {
               BalanceDataFragment.showRowMenu(dataFragment, position);
            }
            break;
         default:
            StatsListAdapter statsAdapter = (StatsListAdapter)adapter;
            Tally2 stat = (Tally2)item;
            StatsFragment panel = statsAdapter.settings;
            if(panel.updating) {
               ActionMode selectionMode;
               // Level-1 rows toggle unless standard is 5 and id is -1. For example, a level-1 row
               // with standard 5 and id -1 falls to the else branch and returns there early.
               if(stat.level == 1 && (panel.standard != 5 || stat.id != -1L)) {
                  stat.selected ^= true;
                  selectionMode = panel.pendingTask;
               } else {
                  // Rows that are neither level return before the action mode and labels are
                  // refreshed.
                  if(stat.level != 2) {
                     return true;
                  }

                  // A level-2 row selects all items instead of toggling one.
                  panel.selectAllItems();
                  selectionMode = statsAdapter.settings.pendingTask;
               }

               selectionMode.invalidate();
               statsAdapter.settings.updateLabels();
            } else if(panel.categoryIndex == 1) {
               if(stat.level == 1 && (panel.standard != 5 || stat.id != -1L)) {
                  panel.startAction(position);
               } else if(stat.level == 2) {
                  panel.startAction(-1);
               }
            } else {
               StatsFragment.showItemMenu(panel, position, stat.title);
            }
      }

      // Every path returns true, so the long press is consumed and no ordinary click follows it.
      return true;
   }
}
