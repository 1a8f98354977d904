/*
 * Background database job with two modes, picked by whichever constructor ran, sharing loosely
 * typed fields that run casts back. Mode 0 moves each record id in items to the group chosen by
 * position. Mode 1 dismisses the dialog and either updates the tag option at position or inserts a
 * new one. Each mode writes inside one transaction, closes the database, then posts its follow-up
 * to the main thread.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;

import java.io.Serializable;
import java.util.ArrayList;

public final class DbUpdateTask implements Runnable {
   public final int mode;
   public final AlertDialogFragment host;
   /**
    * Holds a Context in mode 1 and a PatternFragment in mode 0; label, group and extra likewise
    * change type with mode, so the casts in run must match the constructor used.
    */
   public final Object context;
   public final int position;
   public final ArrayList items;
   public final Serializable label;
   public final Object group;
   public final Object extra;

   public DbUpdateTask(AlertDialogFragment host, Context context, int position, ArrayList items, String label, ViewGroup group, MemoTagListener extra) {
      // Selects the tag-saving branch of run.
      this.mode = 1;
      this.host = host;
      this.context = context;
      this.position = position;
      this.items = items;
      this.label = label;
      this.group = group;
      this.extra = extra;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      int position = this.position;
      AlertDialogFragment host = this.host;
      Object extra = this.extra;
      Object group = this.group;
      Serializable label = this.label;
      ArrayList items = this.items;
      Object context = this.context;
      switch(mode) {
      case 0: {
         PatternFragment fragment = (PatternFragment)context;
         ArrayList labels = (ArrayList)label;
         ArrayList groupIds = (ArrayList)group;
         SpendingCallback callback = (SpendingCallback)extra;
         Handler handler = new Handler(Looper.getMainLooper());
         LedgerDatabase database = new LedgerDatabase(fragment.context);
         database.openDatabase(1);
         database.beginTransaction();
         try {
            int size = items.size();
            for (int i = 0; i < size; i++) {
               // A position equal to labels.size() is the slot past the last label and stores 0;
               // for example, with three labels, position 3 writes 0 and position 1 writes
               // groupIds.get(1).
               database.updateLastDateGroup(((Number)items.get(i)).longValue(),
                     position == labels.size() ? 0L : ((Number)groupIds.get(position)).longValue());
            }
            // Reached only when every update succeeded; an exception jumps past it and is dropped,
            // and endTransaction still runs in finally.
            database.setTransactionSuccessful();
         } catch (Exception e) {
         } finally {
            database.endTransaction();
         }
         database.closeHelper();
         handler.post(new RunnableDispatcher(11, host, callback));
         return;
      }
      default: {
         Context ctx = (Context)context;
         String name = (String)label;
         ViewGroup parent = (ViewGroup)group;
         MemoTagListener holder = (MemoTagListener)extra;
         host.requestDismiss();
         Handler handler = new Handler(Looper.getMainLooper());
         LedgerDatabase database = new LedgerDatabase(ctx);
         database.openDatabase(1);
         database.beginTransaction();
         try {
            // Position -1, or any position at or past the list size, means a new tag, so it is
            // inserted with empty strings for the other columns; otherwise the item at position
            // supplies the id to update.
            if (position != -1 && position < items.size()) {
               AppUtils.updateFavOption(database, ((IdTitlePair)items.get(position)).id, "tag", name, null, null, null, null, null, null, null, -1);
            } else {
               AppUtils.insertFavOption(database, "tag", name, "", "", "", "", "", "", "", "", "", "", "");
            }
            database.setTransactionSuccessful();
         } catch (Exception e) {
         } finally {
            database.endTransaction();
         }
         database.closeHelper();
         BudgetStore.getInstance().initialized = true;
         // Posted after the database is closed and the store is flagged initialized, so AdLoadTask
         // runs on the main thread only after the write has ended.
         handler.post(new AdLoadTask(1, ctx, parent, holder));
         return;
      }
      }
   }

   public DbUpdateTask(PatternFragment context, ArrayList items, int position, ArrayList label, ArrayList group, AlertDialogFragment host, SpendingCallback extra) {
      // Selects the group-update branch of run.
      this.mode = 0;
      this.context = context;
      this.items = items;
      this.position = position;
      this.label = label;
      this.group = group;
      this.host = host;
      this.extra = extra;
   }
}
