/*
 * Loads the categories whose parent equals parentId on the calling thread and hands them to the
 * main thread. It opens the ledger database and uses the fragment's isSpending flag to choose
 * between the spending and income category queries and their column names. Each row whose parent
 * matches becomes an id/label pair in a list that backs a reorder-row adapter. The adapter and
 * list are then posted to a main-looper Handler inside a DispatchTask of kind 16.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class CursorLoadTask implements Runnable {
    public final CategoryEditFragment fragment;
    public final long parentId;
    public final int mode;

    public CursorLoadTask(int mode, long parentId, CategoryEditFragment owner) {
        this.fragment = owner;
        this.parentId = parentId;
        this.mode = mode;
    }

    @Override
    public void run() {
        Handler h_currentList = new Handler(Looper.getMainLooper());
        CategoryEditFragment f = fragment;
        LedgerDatabase dh = new LedgerDatabase(f.context);
        dh.openDatabase(0);
        Cursor cs = f.isSpending ? dh.queryCategories() : dh.queryEcategories();
        // When the query returns no cursor, the helper is closed and nothing is posted, so the
        // on-screen list is left as it was.
        if (cs == null) {
            dh.closeHelper();
            return;
        }
        ArrayList<IdLabel> currentList = new ArrayList();
        // The adapter wraps the same list instance that the loop fills, so it holds every matching
        // row by the time the list is posted.
        ListRowAdapter2 listAdapter = new ListRowAdapter2(f.context,
                R.layout.listrow_reorder, currentList, f.theme, 1);
        for (int i = 0; i < cs.getCount(); i++) {
            long id = cs.getLong(cs.getColumnIndex("_id"));
            String name = cs.getString(cs.getColumnIndex(f.isSpending ? "c_name" : "ec_name"));
            String supername = cs.getString(cs.getColumnIndex(f.isSpending ? "c_super" : "ec_super"));
            // A super value that does not parse as a long leaves -1, so such rows match only when
            // parentId is -1. For example, a super value of "7" matches only parentId 7.
            long superid = -1;
            try {
                superid = Long.parseLong(supername);
            } catch (Exception ignored) {
            }
            if (superid == parentId) currentList.add(new IdLabel(id, name));
            cs.moveToNext();
        }
        cs.close();
        dh.closeHelper();
        h_currentList.post(new DispatchTask(16, this, listAdapter, currentList));
    }
}
