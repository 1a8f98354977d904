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
        // The Boolean from the host's listener tells the list whether the long click was consumed.
        return ((Boolean) frag.itemLongClickListener.invoke(frag, pos)).booleanValue();
    }
}
