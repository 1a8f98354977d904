/*
 * Click listener that removes one LinearLayout from the layout and shows three others. The views
 * are captured at construction and set on every click, so repeated clicks leave the same state.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Hides the first of four {@link android.widget.LinearLayout} views and shows the other three.
 * Both kinds do the same.
 */
public final class PanelToggleListener implements View.OnClickListener {

    public final int kind;
    public final LinearLayout first;
    public final LinearLayout second;
    public final LinearLayout third;
    public final LinearLayout fourth;

    public PanelToggleListener(LinearLayout first, LinearLayout second, LinearLayout third, LinearLayout fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // GONE rather than INVISIBLE takes first out of layout, so the remaining panels
                // can use its space.
                first.setVisibility(View.GONE);
                // The other three are set VISIBLE whatever their earlier state, and no branch
                // brings first back.
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                break;
            default:
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
        }
    }
}
