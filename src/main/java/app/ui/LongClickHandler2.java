package app.ui;

import android.view.View;

/**
 * Long-click handler for list rows inside {@link AlertDialogFragment}. Passes the dialog
 * and the row position to one of its long-click listeners and returns that listener's result.
 */
public final class LongClickHandler2 implements View.OnLongClickListener {
    public final int kind;
    public final AlertDialogFragment owner;
    public final int position;

    public LongClickHandler2(AlertDialogFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    /**
     * The listener must return a non-null Boolean; null fails on unboxing and any other type fails
     * the cast.
     */
    @Override
    public final boolean onLongClick(View v) {
        int pos = position;
        switch(this.kind) {
            case 0:
                return ((Boolean) owner.itemLongClickListener.invoke(owner, pos)).booleanValue();
            // Only kind 1 uses the multi-choice listener; every other kind uses the item listener.
            case 1:
                return ((Boolean) owner.multiChoiceLongListener.invoke(owner, pos)).booleanValue();
            default:
                return ((Boolean) owner.itemLongClickListener.invoke(owner, pos)).booleanValue();
        }
    }
}
