package app.ui;
// Never constructed anywhere (RecordListFragment exists nowhere): kept out of the build, moved verbatim from app/ui/RowLongClickListener.java, less the class's public modifier (the file is named otherwise).

import android.view.View;

/**
 * Long-press handler for one list row. What it does depends on the fragment's current mode.
 */
final class RowLongClickListener implements View.OnLongClickListener {
    public final StatsListAdapter host;
    public final PriceRecord item;
    public final int position;
    public final String tag;

    public RowLongClickListener(StatsListAdapter host, PriceRecord item, int position, String tag) {
        this.host = host;
        this.item = item;
        this.position = position;
        this.tag = tag;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecordListFragment fragment = this.host.fragment;
        if (fragment.selectionMode) {
            // In selection mode a long press toggles the row's checked state.
            this.item.checked ^= true;
            fragment.listAdapter.refresh();
            this.host.fragment.updateSelectionTitle();
        } else if (fragment.pickMode == 1) {
            fragment.pickRecord(this.position);
        } else {
            RecordListFragment.showRecordMenu(fragment, this.position, this.tag);
        }
        // Returning true consumes the long press, so no click or context menu follows it.
        return true;
    }
}
