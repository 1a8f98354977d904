/*
 * Loads saved favorite option rows of type "stats" or "chart", depending on statsMode, from
 * LedgerDatabase into EntryItems. While reading, it renumbers stored fo_sort values to match row
 * order and finds the row whose eleven values equal filter. It then builds a FavoritesAdapter over
 * the list and posts an ActionDialogTask to the main thread with the selected id, position, list
 * and adapter.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.db.LedgerDatabase;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class FavoritesLoader implements Runnable {
    public final int viewMode;
    public final Context context;
    public final AlertDialogFragment dialog;
    public final ValueListener onLoaded;
    public final ViewGroup parent;

    public final EntryItem filter;
    public final boolean statsMode;

    public FavoritesLoader(int viewMode, Context context, ViewGroup parent,
                           AlertDialogFragment dialog, EntryItem filter,
                           ValueListener onLoaded, boolean statsMode) {
        this.context = context;
        this.parent = parent;
        this.viewMode = viewMode;
        this.dialog = dialog;
        this.onLoaded = onLoaded;
        this.filter = filter;
        this.statsMode = statsMode;
    }

    @Override
    public final void run() {
        // Bound to the main looper, so the result is delivered on the UI thread whichever thread
        // runs this task.
        Handler handler = new Handler(Looper.getMainLooper());

        final String itemType = (statsMode ? "stats" : "chart");
        final ArrayList<EntryItem> list = new ArrayList();

        final Context ctx = context;
        LedgerDatabase ledgerDatabase = new LedgerDatabase(ctx);
        ledgerDatabase.openDatabase(1);
        // Stay at 0 and -1 when filter is null or no row matches.
        long selId = 0;
        int selPos = -1;
        Cursor favCursor = ledgerDatabase.queryFavoptions(itemType);

        ArrayList<Long> updateList = new ArrayList<>();
        ArrayList<Integer> indexList = new ArrayList<>();
        long tmpLong; String tmpStr;
        int tmpInt;
        updateList.clear();
        indexList.clear();
        if (favCursor != null) {

            // Each pass reads the row at the cursor's current position and advances with
            // moveToNext at the end.
            for (int i = 0; i < favCursor.getCount(); i++) {
                tmpStr = favCursor.getString(favCursor.getColumnIndex("_id"));
                tmpLong = 0;
                try {
                    // An _id that cannot be parsed leaves the id as 0.
                    tmpLong = Long.parseLong(tmpStr);
                } catch (Exception e) {
                }

                // The values are trimmed, so filter must hold trimmed strings to match.
                final String fo_title = favCursor.getString(favCursor.getColumnIndex("fo_title")).trim();
                final String f1_drza = favCursor.getString(favCursor.getColumnIndex("fo_drza")).trim();
                final String f2_drzb = favCursor.getString(favCursor.getColumnIndex("fo_drzb")).trim();
                final String f3_drzc = favCursor.getString(favCursor.getColumnIndex("fo_drzc")).trim();
                final String f4_drzd = favCursor.getString(favCursor.getColumnIndex("fo_drzd")).trim();
                final String f5_drze = favCursor.getString(favCursor.getColumnIndex("fo_drze")).trim();
                final String f6_drzf = favCursor.getString(favCursor.getColumnIndex("fo_drzf")).trim();
                final String f7_drzg = favCursor.getString(favCursor.getColumnIndex("fo_drzg")).trim();
                final String f8_drzh = favCursor.getString(favCursor.getColumnIndex("fo_drzh")).trim();
                final String f9_drzi = favCursor.getString(favCursor.getColumnIndex("fo_drzi")).trim();
                final String f10_drzj = favCursor.getString(favCursor.getColumnIndex("fo_drzj")).trim();
                final String f11_drzk = favCursor.getString(favCursor.getColumnIndex("fo_drzk")).trim();

                String fo_sort = favCursor.getString(favCursor.getColumnIndex("fo_sort"));
                tmpInt = 0;
                try {
                    // An unparsable fo_sort leaves 0, which never equals the 1-based position, so
                    // such a row is always renumbered.
                    tmpInt = Integer.parseInt(fo_sort);
                } catch (Exception e) {
                }
                // The expected order is the 1-based read position. For example, the third row read
                // with stored fo_sort 5 queues (id, 3) for rewriting.
                final int cur_sort = i + 1;

                final EntryItem data = new EntryItem(tmpLong, itemType, fo_title, f1_drza, f2_drzb, f3_drzc,
                        f4_drzd, f5_drze, f6_drzf, f7_drzg, f8_drzh, f9_drzi, f10_drzj, f11_drzk);
                // Remember rows whose stored sort order no longer matches their position
                if (tmpInt != cur_sort) {
                    updateList.add(tmpLong);
                    indexList.add(cur_sort);
                }

                list.add(data);
                if (filter != null) {
                    // A match needs the same kind and all eleven values equal. Later matches
                    // overwrite earlier ones, so the last matching row is selected, and selPos is
                    // its index in list.
                    if (filter.kind.equals(itemType) && filter.values[0].equals(f1_drza) && filter.values[1].equals(f2_drzb) && filter.values[2].equals(f3_drzc)
                            && filter.values[3].equals(f4_drzd) && filter.values[4].equals(f5_drze) && filter.values[5].equals(f6_drzf)
                            && filter.values[6].equals(f7_drzg) && filter.values[7].equals(f8_drzh) && filter.values[8].equals(f9_drzi)
                            && filter.values[9].equals(f10_drzj) && filter.values[10].equals(f11_drzk)) {
                        selId = tmpLong;
                        selPos = list.size() - 1;
                    }
                }

                favCursor.moveToNext();
            }
            favCursor.close();
        }
        // Runs only when some row needs renumbering. An exception is swallowed and skips
        // setTransactionSuccessful, so success is never marked for a failed batch.
        if (updateList.size() > 0 && indexList.size() > 0) {
            ledgerDatabase.beginTransaction();
            try {
                for (int i = 0; i < updateList.size(); i++) {
                    // Nine null arguments are passed, and the new sort position goes last, for
                    // each queued id.
                    AppUtils.updateFavOption(ledgerDatabase, updateList.get(i), null, null, null, null, null, null, null, null, null, indexList.get(i));
                }
                ledgerDatabase.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                ledgerDatabase.endTransaction();
            }
        }
        if (list.size() == 0) {
            // With no rows, one placeholder with id 0 and empty strings is added, so the adapter
            // is never empty.
            list.add(new EntryItem(0, itemType, "", "", "", "", "", "", "", "", "", "", "", ""));
        }
        // The database is closed before any UI work, and the adapter below uses only the in-memory
        // list.
        ledgerDatabase.closeHelper();

        // The constructor arguments are also assigned directly to the adapter's fields, together
        // with a layout inflater and viewMode as colorMode.
        final FavoritesAdapter adapter = new FavoritesAdapter(ctx, R.layout.listrow_favoritesc, list);
        adapter.context = ctx;
        adapter.itemLayoutId = R.layout.listrow_favoritesc;
        adapter.items = list;
        adapter.inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        adapter.colorMode = viewMode;

        handler.post(new ActionDialogTask(this, selId, selPos, list, adapter));
    }
}
