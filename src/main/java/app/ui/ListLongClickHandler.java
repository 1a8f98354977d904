/*
 * Long-click handler for an EntryListView: in selection mode it toggles the pressed row; otherwise
 * it routes the row index to one of two IndexListeners by row type and the list's categorySetting.
 * It returns true on every path, so the long press is always consumed.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;


import java.util.ArrayList;

public final class ListLongClickHandler implements AdapterView.OnItemLongClickListener {
    public final EntryListView listView;
    public final IndexListener primaryHandler;
    public final IndexListener secondaryHandler;

    public ListLongClickHandler(EntryListView entryListView, IndexListener currencyMatcher, IndexListener currencyMatcher2) {
        this.listView = entryListView;
        this.primaryHandler = currencyMatcher;
        this.secondaryHandler = currencyMatcher2;
    }

    @Override /* android.widget.AdapterView$OnItemLongClickListener */
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        EntryListView entryListView = this.listView;
        ArrayList items = entryListView.getItems();
        if (entryListView.selecting) {
            EntryListView.toggleItemSelection(entryListView, i);
        }
        else {
            int type = ((RecordItem)items.get(i)).type;
            IndexListener matcher = this.primaryHandler;
            // Type 0 goes to the primary handler. Types 1 and 3 go to the secondary one when
            // categorySetting is nonzero, else to the primary. Any other type is consumed with no
            // call. E.g. type 3 with setting 0 calls primaryHandler.
            if (type != 0) {
                if (((RecordItem)items.get(i)).type != 1 && ((RecordItem)items.get(i)).type != 3) {
                    return true;
                }
                if (entryListView.categorySetting != 0) {
                    this.secondaryHandler.onIndex(i);
                    return true;
                }
            }
            matcher.onIndex(i);
        }
        return true;
    }
}
