/*
 * Maps a command string picked from a menu onto calls to the BalanceFragment that owns a list row
 * or group. Which constructor is used fixes the mode. The (owner, rows, position, rowId) order
 * selects row-level commands. The (owner, rowId, rows, position) order selects group-level
 * commands. invoke first turns the string into an action number, then runs that action on the row
 * at position and on the stored id. invoke always returns null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import app.data.AmountFormatter;
import kotlin.jvm.functions.Function1;

import com.braleria.spbook.ActivitySPBook;

import java.util.ArrayList;

/**
 * Instances are handed to ExpandableListBuilder.showDialog, as ItemLongClickListener does, and run
 * when a menu entry is chosen.
 */
public final class ActionDispatcher implements Function1 {
   /**
    * 0 selects the row commands and 1 the group commands. Only the constructors set it, and any
    * value other than 0 takes the group branch of invoke.
    */
   public final int mode;
   public final BalanceFragment owner;
   /**
    * In mode 0 this is the id of the row acted on. In mode 1 it is the group id;
    * ItemLongClickListener passes the row's startDate here.
    */
   public final long rowId;
   /**
    * Read only at position, by the row cases SEARCH, MOVE and CHANGE and by the group cases EDIT
    * and DELETE. An index outside the list makes those cases throw.
    */
   public final ArrayList rows;
   public final int position;

   /**
    * Row-level constructor. It differs from the group-level one only in argument order, and that
    * order is what picks mode 0.
    */
   public ActionDispatcher(BalanceFragment owner, ArrayList rows, int position, long rowId) {
      this.mode = 0;
      this.owner = owner;
      this.rows = rows;
      this.position = position;
      this.rowId = rowId;
   }

   /**
    * Group-level constructor, told apart by the id coming second; it sets mode 1.
    */
   public ActionDispatcher(BalanceFragment owner, long rowId, ArrayList rows, int position) {
      this.mode = 1;
      this.owner = owner;
      this.rowId = rowId;
      this.rows = rows;
      this.position = position;
   }

   @Override
   public Object invoke(Object arg) {
      int mode = this.mode;
      int index = this.position;
      ArrayList data = this.rows;
      long card = this.rowId;
      BalanceFragment owner = this.owner;
      // Both branches cast arg to String. A non-String argument throws ClassCastException, and a
      // null command throws NullPointerException in the string switch.
      switch(mode) {
         case 0: {
            String command = (String)arg;
            int kind = BalanceFragment.KIND_NONE;
            int action;
            // Strings become action numbers first. An unknown command maps to -1 and falls to the
            // empty default, so nothing runs and null is returned.
            switch(command) {
               case "SEARCH":
                  action = 0;
                  break;
               case "MULTISELECT":
                  action = 1;
                  break;
               case "EDIT":
                  action = 2;
                  break;
               case "MOVE":
                  action = 3;
                  break;
               case "CHANGE":
                  action = 4;
                  break;
               case "DELETE":
                  action = 5;
                  break;
               default:
                  action = -1;
            }

            switch(action) {
               case 0:
                  // Opens the data screen for this row, using its startDate and categoryId
                  // together with the owner's current group ids, titles and card names.
                  BalanceDataFragment.openBalanceData(owner.context, ((TransactionRecord)data.get(index)).startDate, ((TransactionRecord)data.get(index)).categoryId, owner.getGroupIds(), owner.getGroupTitles(), owner.getCardNames());
                  break;
               case 1:
                  // The pressed row is flagged before selection starts. The action mode and
                  // inSelection are set before the list is rebuilt and redrawn, so the rebuild
                  // already runs in selection state. ItemLongClickListener reads inSelection to
                  // choose how later long presses behave.
                  owner.setMainFlag(card, true);
                  owner.actionMode = ((ActivitySPBook)owner.context).startSupportActionMode(new MultiChooseCallback(owner));
                  owner.inSelection = true;
                  owner.rebuildVisibleList();
                  owner.refreshViews();
                  break;
               case 2:
                  // Passes the row id first and 0L second. The group-level ADD passes its id
                  // second, with a fixed first value.
                  owner.showEditDialog(card, 0L);
                  break;
               case 3:
                  // AmountFormatter.parseIds turns the row's dateText into ids for the transfer
                  // dialog. The dialog gets a DelegatingTask bound to the owner with code 0;
                  // CHANGE uses code 1.
                  BalanceDataFragment.showBalanceTransferDialog(owner.context, owner.container, owner.getGroupIds(), owner.getGroupTitles(), owner.getCardNames(), ((TransactionRecord)data.get(index)).startDate, ((TransactionRecord)data.get(index)).categoryId, ((TransactionRecord)data.get(index)).name, AmountFormatter.parseIds(((TransactionRecord)data.get(index)).dateText), new DelegatingTask(owner, 0));
                  break;
               case 4: {
                  Context context = owner.context;
                  ViewGroup container = owner.container;
                  long itemId = ((TransactionRecord)data.get(index)).startDate;
                  String title = ((TransactionRecord)data.get(index)).categoryId;
                  // Shows the set dialog for the row's startDate, name and budget, passing true
                  // and a DelegatingTask with code 1.
                  BalanceDataFragment.showBalanceSetDialog(context, container, itemId, ((TransactionRecord)data.get(index)).name, ((TransactionRecord)data.get(index)).budget, true, new DelegatingTask(owner, 1));
                  break;
               }
               case 5:
                  // Confirmation is built from getSelectedIds(card), so it receives the pressed
                  // row id rather than the list entry.
                  owner.confirmDelete(owner.getSelectedIds(card));
                  break;
               default:
                  break;
            }

            return null;
         }
         // Group commands. These keys match the ADD, EDIT, DELETE and REORDER rows that
         // ItemLongClickListener adds to the group menu.
         default: {
            String command = (String)arg;
            int kind = BalanceFragment.KIND_NONE;
            int action;
            switch(command) {
               case "ADD":
                  action = 0;
                  break;
               case "EDIT":
                  action = 1;
                  break;
               case "REORDER":
                  action = 2;
                  break;
               case "DELETE":
                  action = 3;
                  break;
               default:
                  action = -1;
            }

            switch(action) {
               case 0:
                  owner.showEditDialog(-2153L, card);
                  break;
               case 1:
                  // Opens the rename dialog prefilled with the group's current title from
                  // categoryId.
                  owner.showGroupNameDialog(((TransactionRecord)data.get(index)).categoryId, card, true);
                  break;
               case 2:
                  // REORDER runs BackgroundTask5 on a new thread and joins it at once, so the
                  // calling thread blocks until the task ends. An interrupt ends the wait, and the
                  // method carries on.
                  Thread thread = new Thread(new BackgroundTask5(owner, card, 0));
                  thread.start();

                  try {
                     thread.join();
                  } catch (InterruptedException e) {
                     // interrupted while waiting; the result is not needed
                  }
                  break;
               case 3:
                  // Asks for confirmation before deleting the group, showing its categoryId as the
                  // name.
                  owner.confirmDeleteGroup(card, ((TransactionRecord)data.get(index)).categoryId, null);
                  break;
               default:
                  break;
            }

            return null;
         }
      }
   }
}
