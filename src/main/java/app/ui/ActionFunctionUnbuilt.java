/*
 * Dialog callback whose constructor fixes one of three behaviours, run when invoke is given the
 * dialog. Modes 0 and 1 reset an ActivityHost, rebuild the lists through AmountFormatter.rebuild,
 * recount them with refreshCounts and notify the FilterChooserAdapter; mode 1 first removes from
 * the host the groups owned by type-4 entries. Mode 2 takes the trimmed text of an EditText, hides
 * the soft keyboard and runs an EntryPasteTask on a new thread, returning only after that thread
 * ends. The fields are shared Object slots whose meaning depends on the mode, and invoke casts
 * them back branch by branch.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/ActionFunction.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import core.ActivityHost;
import data.AmountFormatter;

import java.io.Serializable;
import java.util.ArrayList;

final class ActionFunction implements Function1 {
   /**
    * Set only by the constructors (0, 1 or 2) and read once per invoke to pick the branch; any
    * value other than 0 or 1 takes the text-paste branch.
    */
   public final int mode;
   /**
    * These slots hold different types per mode: view is an ActivityHost or an EditText, items an
    * entry list or the source EntryItem, names a name list or a prefix String. invoke casts them
    * back per mode, so a slot of the wrong type fails there with ClassCastException.
    */
   public final Object view;
   public final Context context;
   public final Object items;
   public final Serializable names;
   public final Object others;
   public final AlertDialogFragment owner;
   public final Object lists;
   public final boolean refresh;
   public final Object adapter;

   public ActionFunction(ActivityHost view, Context context, ArrayList items, ArrayList names, AlertDialogFragment owner, ArrayList others, ArrayList lists, FilterChooserAdapter adapter, boolean refresh) {
      this.mode = 0;
      this.view = view;
      this.context = context;
      this.items = items;
      this.names = names;
      this.owner = owner;
      this.others = others;
      this.lists = lists;
      this.adapter = adapter;
      this.refresh = refresh;
   }

   /**
    * Same parameter types as the first constructor, with items and context swapped in the list;
    * that order alone is what selects mode 1.
    */
   public ActionFunction(ActivityHost view, ArrayList items, Context context, ArrayList names, AlertDialogFragment owner, ArrayList others, ArrayList lists, FilterChooserAdapter adapter, boolean refresh) {
      this.mode = 1;
      this.view = view;
      this.items = items;
      this.context = context;
      this.names = names;
      this.owner = owner;
      this.others = others;
      this.lists = lists;
      this.adapter = adapter;
      this.refresh = refresh;
   }

   /**
    * Mode 2 slots: items is the source entry, names the prefix text, others the target entry,
    * lists the parent view group and adapter the ValueListener, all handed to EntryPasteTask.
    */
   public ActionFunction(EditText view, Context context, EntryItem items, String names, EntryItem others, AlertDialogFragment owner, ViewGroup lists, boolean refresh, ValueListener adapter) {
      this.mode = 2;
      this.view = view;
      this.context = context;
      this.items = items;
      this.names = names;
      this.others = others;
      this.owner = owner;
      this.lists = lists;
      this.refresh = refresh;
      this.adapter = adapter;
   }

   @Override
   public final Object invoke(Object o) {
      int mode = this.mode;
      int i = 0;
      Object adapter = this.adapter;
      Object lists = this.lists;
      Object others = this.others;
      Serializable names = this.names;
      Object items = this.items;
      Object view = this.view;
      switch(mode) {
      case 0: {
         ActivityHost activityHost = (ActivityHost)view;
         ArrayList entries = (ArrayList)items;
         ArrayList nameList = (ArrayList)names;
         ArrayList otherList = (ArrayList)others;
         ArrayList groupList = (ArrayList)lists;
         FilterChooserAdapter chooserAdapter = (FilterChooserAdapter)adapter;
         AlertDialogFragment dialog = (AlertDialogFragment)o;
         activityHost.reset();
         // The trailing false is passed in both list modes. refreshCounts runs over the rebuilt
         // lists before the adapter is told, and a null adapter just skips the notification.
         AmountFormatter.rebuild(this.context, entries, nameList, owner, activityHost, otherList, groupList, chooserAdapter, refresh, false);
         AmountFormatter.refreshCounts(entries, nameList, groupList);
         if (chooserAdapter != null) {
            chooserAdapter.notifyDataSetChanged();
         }
         return null;
      }
      case 1: {
         ActivityHost activityHost = (ActivityHost)view;
         ArrayList entries = (ArrayList)items;
         ArrayList nameList = (ArrayList)names;
         ArrayList otherList = (ArrayList)others;
         ArrayList groupList = (ArrayList)lists;
         FilterChooserAdapter chooserAdapter = (FilterChooserAdapter)adapter;
         AlertDialogFragment dialog = (AlertDialogFragment)o;
         activityHost.reset();
         // Only entries of type 4 whose owner id is non-zero get their group removed; an owner id
         // of 0 is skipped. The counter starts from the i declared as 0 at the top of invoke.
         for (; i < entries.size(); i++) {
            if (((ListEntry)entries.get(i)).type == 4 && ((ListEntry)entries.get(i)).owner.id != 0L) {
               activityHost.removeGroup(((ListEntry)entries.get(i)).owner.id);
            }
         }
         AmountFormatter.rebuild(this.context, entries, nameList, owner, activityHost, otherList, groupList, chooserAdapter, refresh, false);
         AmountFormatter.refreshCounts(entries, nameList, groupList);
         if (chooserAdapter != null) {
            chooserAdapter.notifyDataSetChanged();
         }
         return null;
      }
      default: {
         EditText editText = (EditText)view;
         EntryItem source = (EntryItem)items;
         String prefix = (String)names;
         EntryItem target = (EntryItem)others;
         ViewGroup parent = (ViewGroup)lists;
         ValueListener listener = (ValueListener)adapter;
         AlertDialogFragment dialog = (AlertDialogFragment)o;
         String text = editText.getText().toString().trim();
         // Empty or whitespace-only input does nothing and invoke returns null.
         if (text.length() != 0) {
            EditText[] texts = {editText};
            Context context = this.context;
            Object systemService;
            if (context != null) {
               // With a null context no input manager is found, so the keyboard stays as it is
               // while the paste still runs.
               systemService = context.getSystemService("input_method");
            } else {
               systemService = null;
            }
            InputMethodManager manager;
            if (systemService instanceof InputMethodManager) {
               manager = (InputMethodManager)systemService;
            } else {
               manager = null;
            }
            View focused = texts[0];
            if (focused != null && manager != null) {
               manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            // The task receives the trimmed text. invoke waits for the thread through join, so it
            // returns only after the paste finished; an interruption is caught and ignored, and
            // invoke then returns at once.
            Thread thread = new Thread(new EntryPasteTask(context, source, prefix, text, target, owner, parent, refresh, listener));
            thread.start();
            try {
               thread.join();
            } catch (InterruptedException e) {
            }
         }
         return null;
      }
      }
   }
}
