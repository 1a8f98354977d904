/*
 * Routes a list long click to the host dialog's item long-click listener, passing the host and the
 * clicked position; the view and row id are not forwarded.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class LongClickHandler implements AdapterView.OnItemLongClickListener {

    public final AlertDialogFragment host;

    public LongClickHandler(AlertDialogFragment host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int pos, long id) {
        AlertDialogFragment frag = this.host;
        // The host's listener returns Unit; the long click is always consumed.
        if (frag.itemLongClickListener != null) frag.itemLongClickListener.invoke(frag, pos);
        return true;
    }
}
