/*
 * Moves one entry of a ListRowAdapter2 from index n to index n2 when given a pair of positions.
 */
package app.ui;

import android.widget.ArrayAdapter;

public final class ListReorderListener implements PairCallback {
    public final ListRowAdapter2 adapter;

    public ListReorderListener(final ListRowAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onValues(final int n, final int n2) {
        final ArrayAdapter adapter = this.adapter;
        final IdLabel idLabel = (IdLabel)adapter.getItem(n);
        // n2 is counted after the removal: [A, B, C] with n=0 and n2=2 gives [B, C, A].
        adapter.remove(idLabel);
        adapter.insert(idLabel, n2);
    }
}
