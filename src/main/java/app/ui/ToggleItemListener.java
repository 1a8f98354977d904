/*
 * On click, flips the selected flag of the CardRow at a fixed position in the scheduler's entries,
 * then tells the adapter to redraw.
 */
package app.ui;

import android.view.View;

public final class ToggleItemListener implements View.OnClickListener {
    public final EventScheduler host;
    public final int position;
    public final MultiRowAdapter adapter;

    public ToggleItemListener(EventScheduler host, int position, MultiRowAdapter adapter) {
        this.host = host;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // An out-of-range position skips the toggle, but the adapter is still notified.
        if (host.entries.size() > position) {
            CardRow g = (CardRow) host.entries.get(position);
            g.selected = !g.selected;
        }
        adapter.notifyDataSetChanged();
    }
}
