package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

/**
 * Row container for a wrapped view that is Checkable: the list's checked state is passed on to
 * that view, so a choice list still shows its checks inside the container.
 */
public class CheckableGravityContainer extends GravityContainer implements Checkable {

    public CheckableGravityContainer(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        View child = getChildAt(0);
        return child instanceof Checkable && ((Checkable) child).isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        View child = getChildAt(0);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        View child = getChildAt(0);
        if (child instanceof Checkable) {
            ((Checkable) child).toggle();
        }
    }
}
