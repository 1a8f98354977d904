/*
 * Fills the host's shared AlertDialogFragment with the favorites list and shows it when run. Every
 * value is captured at construction or read from the host at run time, so the host's dialog,
 * context, filter, statsMode and onLoaded must be set before run is called.
 */
package app.ui;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ActionDialogTask implements Runnable {
    public final FavoritesLoader host;
    public final long entryId;
    public final int index;
    public final ArrayList entries;
    public final FavoritesAdapter listener;

    public ActionDialogTask(FavoritesLoader host, long entryId, int index, ArrayList entries, FavoritesAdapter listener) {
        this.host = host;
        this.entryId = entryId;
        this.index = index;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public final void run() {
        FavoritesLoader host = this.host;
        long entryId = this.entryId;
        int index = this.index;
        ArrayList entries = this.entries;
        FavoritesAdapter listener = this.listener;

        AlertDialogFragment dialog = host.dialog;
        dialog.setTitleRes(host.statsMode ? R.string.stf_fvs : R.string.stf_fvc);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        // A nonzero entryId labels the neutral button as delete and zero labels it as add;
        // FavoriteDialogAction receives the same entryId.
        int actionLabel = ((entryId != 0) ? R.string.bas_delete : R.string.bas_add);

        dialog.setNeutralButtonRes(actionLabel,
                new FavoriteDialogAction(entryId, host.dialog, host.context, host.parent,
                        host.filter, host.statsMode, host.onLoaded, index, entries));

        // The sort icon is added only when there are at least two entries to order.
        if (entries.size() > 1) {
            dialog.setTitleLeftIcon(R.drawable.baseline_sort_24,
                    new ChartLoaderAction(5, host.context, host.parent,
                            host.dialog, host.filter, host.onLoaded, host.statsMode));
        }

        BookActionLambda clickListener = new BookActionLambda(entries, host.onLoaded, dialog);
        ListSelectHandler listener2 = new ListSelectHandler(host.context, host.parent, host.filter, entries, host.statsMode, host.onLoaded, dialog);

        dialog.setAdapter(listener, clickListener, listener2);
        // host.context must be an ActivitySPBook, because the cast to it supplies the fragment
        // manager.
        dialog.showWithManager(((ActivitySPBook) host.context).getSupportFragmentManager());
    }
}
