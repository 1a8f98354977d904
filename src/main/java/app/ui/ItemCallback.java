/*
 * Adapts a one-argument callback to IndexedTaskDispatcher. The constructor used sets the mode:
 * (listener, items, position) gives mode 0, which passes the argument as a dialog to
 * searchRecordTitle. (listener, position, items) gives mode 1, which passes it as a string to
 * handleMenuRow.
 */
package app.ui;

import androidx.activity.IndexedTaskDispatcher;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ItemCallback implements Function1 {

    public final int mode;
    public final IndexedTaskDispatcher listener;
    public final int position;
    public final ArrayList items;

    public ItemCallback(IndexedTaskDispatcher listener, ArrayList items, int position) {
        this.mode = 0;
        this.listener = listener;
        this.items = items;
        this.position = position;
    }

    public ItemCallback(IndexedTaskDispatcher listener, int position, ArrayList items) {
        this.mode = 1;
        this.listener = listener;
        this.position = position;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                listener.searchRecordTitle(items, position, (AlertDialogFragment) obj);
                return null;
            // Any mode other than 0 lands here, which in practice is mode 1.
            default:
                listener.handleMenuRow(position, (String) obj, items);
                return null;
        }
    }
}
