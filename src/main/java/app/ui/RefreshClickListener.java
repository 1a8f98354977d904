/*
 * Click listener that calls goBack on its CategoryBatchFragment for every mode value.
 */
package app.ui;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {

    public final int mode;
    public final CategoryBatchFragment fragment;

    public RefreshClickListener(CategoryBatchFragment categoryBatchFragment, int i){
        mode = i;
        fragment = categoryBatchFragment;
    }

    @Override
    public final void onClick(View v) {
        // Both branches call goBack, so the mode stored at construction never changes what a click
        // does.
        switch (mode) {
            case 0:
                fragment.goBack();
                break;

            default:
                fragment.goBack();
                break;

        }
    }
}
