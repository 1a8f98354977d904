/*
 * Writes a batch of edited recurring entries back to the shortcut table off the main thread, then
 * posts an ActionTask3 with code 16 to the main looper. rowIds and amounts are parallel lists of
 * IdLabel. rowIds give the ids looked up in the EntryList and the database, and amounts give the
 * row ids the values are written to.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.db.LedgerDatabase;

public final class RowSaveTask implements Runnable {
    public final Context context;
    public final ArrayList rowIds;
    public final EntryList table;
    public final ArrayList amounts;
    public final AlertDialogFragment store;
    public final ViewGroup container;
    public final boolean flagA;
    public final int modeA;
    public final int modeB;

    public RowSaveTask(Context context, ArrayList rowIds, EntryList table, ArrayList amounts, AlertDialogFragment holder, ViewGroup container, boolean flagA, int modeA, int modeB) {
        this.context = context;
        this.rowIds = rowIds;
        this.table = table;
        this.amounts = amounts;
        this.store = holder;
        this.container = container;
        this.flagA = flagA;
        this.modeA = modeA;
        this.modeB = modeB;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        LedgerDatabase db = new LedgerDatabase(this.context);
        db.openDatabase(1);
        int i = 0;
        // Rows are written back only after every one of them has been found.
        while (true) {
            // Reached only after every index passed both checks. An empty rowIds list writes
            // nothing, and amounts must be at least as long as rowIds.
            if (i >= this.rowIds.size()) {
                for (int j = 0; j < this.rowIds.size(); ++j) {
                    RecurringEntry entry = this.table.findById(((IdLabel) this.rowIds.get(j)).id);
                    long id = ((IdLabel) this.amounts.get(j)).id;
                    db.updateShortcut(entry.price, entry.kind, entry.flags, id, entry.cardId, entry.categoryId, entry.subcategoryId, entry.where, entry.note);
                }
                break;
            }
            RecurringEntry record = this.table.findById(((IdLabel) this.rowIds.get(i)).id);
            // An id missing from the table or from the shortcut table stops the check loop and
            // skips every write, not only that row's.
            if (record == null) {
                break;
            }
            Cursor cursor = db.queryShortcutById(((IdLabel) this.rowIds.get(i)).id);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                break;
            }
            cursor.close();
            ++i;
        }
        // The database is closed and ActionTask3 is posted whether or not anything was written.
        db.closeHelper();
        handler.post(new ActionTask3(this, 16));
    }
}
