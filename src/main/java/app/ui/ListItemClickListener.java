/*
 * Handles taps on entry-list rows, choosing the behaviour from the owner's selection state and the
 * row type. In selection mode, a tap toggles that row's selection. Otherwise, a type-0 row flips
 * the marked flag for its date and rebuilds the list. Type-1 and type-3 rows forward their
 * position to one of three IndexListeners chosen by categorySetting. Rows of any other type are
 * ignored.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final EntryListView owner;
    public final IndexListener firstTarget;
    public final IndexListener secondTarget;
    public final IndexListener thirdTarget;

    public ListItemClickListener(EntryListView owner, IndexListener firstTarget,
                                 IndexListener secondTarget, IndexListener thirdTarget) {
        this.owner = owner;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
        this.thirdTarget = thirdTarget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EntryListView o = owner;
        ArrayList<RecordItem> items = o.getItems();
        if (o.selecting) {
            EntryListView.toggleItemSelection(o, position);
        } else if (items.get(position).type == 0) {
            // The current mark for the row's year, month and day is read, and its negation is
            // stored.
            o.setDayMarked(items.get(position).year, items.get(position).month,
                    items.get(position).day, !o.isDayMarked(items.get(position).year,
                            items.get(position).month, items.get(position).day));
            // The items are rebuilt before the adapter is notified, so the refreshed rows reflect
            // the new mark.
            o.rebuildItems();
            o.adapter.notifyDataSetChanged();
        } else if (items.get(position).type == 1 || items.get(position).type == 3) {
            // A categorySetting of 0 selects the first target, 1 the second, and any other value
            // the third.
            IndexListener tag = o.categorySetting == 0 ? firstTarget :
                    o.categorySetting == 1 ? secondTarget : thirdTarget;
            tag.onIndex(position);
        }
    }
}
