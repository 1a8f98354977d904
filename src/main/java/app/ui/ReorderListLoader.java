/*
 * Opens LedgerDatabase and runs queryFavoptions with the stored query, turning each row into an
 * IdLabel that holds _id and the trimmed fo_title. It then posts a DispatchTask to the main
 * looper, carrying the filled list and a ListRowAdapter2 built on the listrow_reorder layout. When
 * no cursor comes back the job ends after closing the helper and posts nothing.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * Background job that reads the rows returned by {@code query}, builds a ListRowAdapter2
 * over them and posts the result to the main thread.
 */
public final class ReorderListLoader implements Runnable {

    public final Context context;
    public final String query;
    public final int mode;
    public final ViewGroup container;
    public final AlertDialogFragment owner;
    public final EntryItem store;
    public final boolean reorder;
    public final ValueListener callback;

    public ReorderListLoader(Context context, String query, int mode, ViewGroup container, AlertDialogFragment owner, EntryItem store, boolean reorder, ValueListener callback) {
        this.context = context;
        this.query = query;
        this.mode = mode;
        this.container = container;
        this.owner = owner;
        this.store = store;
        this.reorder = reorder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The handler is bound to the main looper, so the posted DispatchTask runs on the main
        // thread whichever thread runs this job.
        Handler uiHandler = new Handler(Looper.getMainLooper());

        // The helper is opened here and closed once the rows have been read or no cursor is returned.
        LedgerDatabase helper = new LedgerDatabase(context);
        helper.openDatabase(0);
        Cursor cursor = helper.queryFavoptions(query);
        if (cursor == null) {
            helper.closeHelper();
            return;
        }

        ArrayList items = new ArrayList();
        // The adapter is given the same list object before the loop, so rows added below are
        // already in the list it received when it is posted.
        ListRowAdapter2 adapter = new ListRowAdapter2(context, R.layout.listrow_reorder, items, mode, 1);

        for (int i = 0; i < cursor.getCount(); i++) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("fo_title")).trim();

            IdLabel data = new IdLabel(id, title);
            items.add(data);

            cursor.moveToNext();
        }

        // Both the cursor and the helper are closed before posting, so the main-thread step works
        // only with the IdLabel objects already copied out.
        cursor.close();
        helper.closeHelper();

        // DispatchTask is built with code 23, this loader, the adapter and the list.
        uiHandler.post(new DispatchTask(23, this, adapter, items));
    }
}
