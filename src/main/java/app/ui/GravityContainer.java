/*
 * Hosts one child, placing it flush with the top edge when gravity is TOP and with the bottom edge
 * for any other value. onMeasure measures the child with unbounded height and sizes the container;
 * onLayout then stretches the child to the container's width at its measured height. At
 * construction it sets AbsListView params on itself, matching width and wrapping height.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class GravityContainer extends ViewGroup {
    public int gravity;

    public GravityContainer(Context context)	{
        super(context);
        gravity=Gravity.TOP;
        LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public final int getGravity() {
        return gravity;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children after the first are neither measured nor laid out.
        View child = this.getChildAt(0);
        if (child == null) return;
        if (gravity == Gravity.TOP)	{
            child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            child.layout(0, getMeasuredHeight()-child.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final View child = getChildAt(0);
        if (child == null)  {
            setMeasuredDimension(0, heightSize);
            return;
        }
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (child.isLayoutRequested())	{
            // Re-measured only when it requested layout; the UNSPECIFIED height lets the child
            // report its full height.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // With unspecified height, it takes the child's height unless its own params give a
        // positive fixed height. Otherwise it takes the offered height size.
        if (heightMode == MeasureSpec.UNSPECIFIED)
        {
            if (lp.height <= 0) {
                setMeasuredDimension(widthSize, child.getMeasuredHeight());
            } else {
                setMeasuredDimension(widthSize, lp.height);
            }
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    public final void setGravity(int n) {
        gravity = n;
    }
}
