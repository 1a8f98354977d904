/*
 * Background job that, for each selected entry of a multi-choice dialog, clears a flag in the
 * ledger database and then hands a refresh back to the main thread. Mode 0 clears with setNoaiNum
 * and posts DbTask code 24; any other mode uses setNoaiWord and posts code 26. Both paths dismiss
 * the dialog first, close the database, and mark the shared BudgetStore initialized before
 * posting.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

public final class BulkFlagTask implements Runnable {
   public final int mode;
   public final AlertDialogFragment host;
   public final SettingsFragment item;
   public final int count;
   public final boolean[] flags;
   public final String[] values;

   public BulkFlagTask(AlertDialogFragment host, SettingsFragment item, int count, boolean[] flags, String[] values, int mode) {
      this.mode = mode;
      this.host = host;
      this.item = item;
      this.count = count;
      this.flags = flags;
      this.values = values;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      String[] values = this.values;
      boolean[] flags = this.flags;
      int count = this.count;
      Context context = null;
      SettingsFragment item = this.item;
      AlertDialogFragment host = this.host;
      switch(mode) {
      case 0: {
         host.requestDismiss();
         Handler handler = new Handler(Looper.getMainLooper());
         Context itemContext;
         // When the settings fragment has no context3, the local null context is passed instead.
         LedgerDatabase database = new LedgerDatabase((itemContext = item.context3) != null ? itemContext : context);
         database.openDatabase(1);
         // Only indices below count are read, so flags and values must each hold at least count
         // entries; for example, count 3 with flags {true, false, true} touches values[0] and
         // values[2].
         for (int i = 0; i < count; i++) {
            if (flags[i]) {
               database.setNoaiNum(values[i], false);
            }
         }
         database.closeHelper();
         BudgetStore.getInstance().initialized = true;
         // The Handler is bound to the main looper, so DbTask runs on the UI thread after the
         // writes have finished.
         handler.post(new DbTask(item, 24));
         return;
      }
      default: {
         host.requestDismiss();
         Handler handler = new Handler(Looper.getMainLooper());
         Context itemContext;
         LedgerDatabase database = new LedgerDatabase((itemContext = item.context3) != null ? itemContext : context);
         database.openDatabase(1);
         for (int i = 0; i < count; i++) {
            if (flags[i]) {
               database.setNoaiWord(values[i], false);
            }
         }
         database.closeHelper();
         BudgetStore.getInstance().initialized = true;
         handler.post(new DbTask(item, 26));
         return;
      }
      }
   }
}
