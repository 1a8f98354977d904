/*
 * Wraps another ListAdapter so a reorderable list can show its rows. Every data query is forwarded
 * unchanged to the wrapped adapter. An observer relays the wrapped adapter's change and
 * invalidation events to this adapter's own observers. getView puts each row inside a
 * GravityContainer and lets the list adjust it for the row's position.
 */
package app.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;

import com.braleria.spbook.CSVReorderListView;

public final class ReorderListAdapter extends BaseAdapter {
    public final CSVReorderListView listView;
    public final ListAdapter adapter;

    public ReorderListAdapter(CSVReorderListView reorderListView, ListAdapter listAdapter) {
        super();

        listView = reorderListView;
        adapter = listAdapter;

        // Without this relay the list would keep stale rows when the wrapped adapter's data
        // changes, because the list observes only this wrapper.
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * These overrides just delegate, so positions, ids and view types mean the same here as in the
     * wrapped adapter.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public final boolean isEnabled(int i) {
        return adapter.isEnabled(i);
    }

    @Override
    public final int getCount() {
        return adapter.getCount();
    }

    @Override
    public final Object getItem(int i) {
        return adapter.getItem(i);
    }

    @Override
    public final long getItemId(int i) {
        return adapter.getItemId(i);
    }

    @Override
    public final int getItemViewType(int i) {
        return adapter.getItemViewType(i);
    }

    @Override
    public final int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View container;

        if (convertView != null && convertView instanceof GravityContainer) {
            // Reuse the container and swap in the wrapped view if the adapter returned a new one
            container = convertView;
            GravityContainer gravityContainer = (GravityContainer) container;
            View v = gravityContainer.getChildAt(0);
            // The old inner view is offered as convertView so the wrapped adapter can recycle it;
            // the list view is passed as the parent.
            View newV = adapter.getView(position, v, listView);
            // Compared by identity: the container is only rebuilt when the wrapped adapter
            // returned a different object, and the removal is skipped if the container had no
            // child.
            if (newV != v) {
                if (v != null)
                    gravityContainer.removeViewAt(0);
                gravityContainer.addView(newV);
            }
        }
        else {
            View v = adapter.getView(position, null, listView);
            // A Checkable inner view gets the checkable container type, so the row itself also
            // implements Checkable.
            if (v instanceof Checkable)
                container = new CheckableGravityContainer(listView.getContext());
            else
                container = new GravityContainer(listView.getContext());
            // Rows fill the list's width and take the height of their content.
            container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((GravityContainer) container).addView(v);
        }

        // adjustItem expects a list position that counts header rows, so the header count is
        // added; with one header, adapter position 0 becomes list position 1.
        listView.adjustItem(container, position + listView.getHeaderViewsCount(), true);

        return container;
    }
}
