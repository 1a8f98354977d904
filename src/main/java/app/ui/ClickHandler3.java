package app.ui;

import android.view.View;

/**
 * holder.host must be a CardEditFragment. Mode 0 opens the card menu for the row, and every
 * other mode opens the edit dialog for the same position.
 */
public final class ClickHandler3 implements View.OnClickListener {

    public final int mode;
    public final MultiRowAdapter2 holder;
    public final int position;

    public ClickHandler3(MultiRowAdapter2 holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        MultiRowAdapter2 holder = this.holder;
        switch (mode) {
            case 0:
                CardEditFragment.showCardMenu((CardEditFragment) holder.host, position);
                return;
            default:
                CardEditFragment fragment = (CardEditFragment) holder.host;
                int i = CardEditFragment.DEFAULT_MODE;
                fragment.showEditDialog(position);
        }
    }
}
