/*
 * On a click, flips a flag on the record and redraws the checkbox image. Mode 0 flips archived and
 * any other mode flips pinned. The ic_chk_y image shows when the new value is true and ic_chk_n
 * when it is false.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

public final class ToggleImageClick implements View.OnClickListener {
    public final int mode;
    public final RecordData2 toggler;
    public final ImageView imageView;

    public ToggleImageClick(RecordData2 toggler, ImageView imageView, int mode) {
        this.mode = mode;
        this.toggler = toggler;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ImageView imageView = this.imageView;
        final int OFF_ICON = com.braleria.spbook.R.drawable.ic_chk_n;
        final int ON_ICON = com.braleria.spbook.R.drawable.ic_chk_y;
        RecordData2 toggler = this.toggler;
        switch (mode) {
            case 0:
                // The image follows the value after the flip, so a flag that was false becomes
                // true and shows the checked icon.
                toggler.archived = !toggler.archived;
                imageView.setImageResource(toggler.archived ? ON_ICON : OFF_ICON);
                break;
            default:
                toggler.pinned = !toggler.pinned;
                imageView.setImageResource(toggler.pinned ? ON_ICON : OFF_ICON);
                break;
        }
    }
}
