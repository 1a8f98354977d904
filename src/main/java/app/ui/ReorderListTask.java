package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * Builds the reorder rows from source on the calling thread, then posts the adapter and both lists
 * to the main looper.
 */
public final class ReorderListTask implements Runnable {
    public final Context context;
    public final int sortMode;
    public final ViewGroup container;
    public final EntryList source;
    public final boolean editable;
    public final int count;

    public ReorderListTask(int sortMode, int count, Context context,
                           ViewGroup container, EntryList source, boolean editable) {
        this.context = context;
        this.sortMode = sortMode;
        this.source = source;
        this.container = container;
        this.editable = editable;
        this.count = count;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        ArrayList<IdLabel> itemsA = new ArrayList<>();
        ArrayList<IdLabel> itemsB = new ArrayList<>();

        itemsA.clear();
        itemsB.clear();

        // Both lists get the same entries; only itemsB backs the adapter
        ListRowAdapter2 itemAdapter = new ListRowAdapter2(context, R.layout.listrow_reorder, itemsB, sortMode, 1);

        // Every entry is cast to RecurringEntry, so any other entry type throws
        // ClassCastException. Each entry gets two separate IdLabel objects, so changing an itemsB
        // row never alters the matching itemsA row.
        for (int i = 0; i < source.entries.size(); i++) {
            itemsA.add(new IdLabel(((RecurringEntry) source.entries.get(i)).id, source.getWhere(i)));
            itemsB.add(new IdLabel(((RecurringEntry) source.entries.get(i)).id, source.getWhere(i)));
        }

        // The adapter and lists go to the main thread only after both lists are complete.
        handler.post(new androidx.appcompat.view.menu.QuadTaskDispatcher(this, itemAdapter, itemsB, itemsA, 6));
    }
}
