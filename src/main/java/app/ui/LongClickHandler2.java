package app.ui;

import android.view.View;

/**
 * Long-click handler for list rows inside {@link AlertDialogFragment}. Passes the dialog
 * and the row position to one of its long-click listeners and consumes the long click.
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
     * The listeners return Unit, so the long click is reported as handled after the call.
     */
    @Override
    public final boolean onLongClick(View v) {
        int pos = position;
        switch(this.kind) {
            case 0:
                owner.itemLongClickListener.invoke(owner, pos);
                return true;
            // Only kind 1 uses the multi-choice listener; every other kind uses the item listener.
            case 1:
                owner.multiChoiceLongListener.invoke(owner, pos);
                return true;
            default:
                owner.itemLongClickListener.invoke(owner, pos);
                return true;
        }
    }
}
