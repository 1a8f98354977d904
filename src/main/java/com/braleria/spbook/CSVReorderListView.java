package com.braleria.spbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.CsvReorderCallback;
import app.ui.DragScroller;
import app.ui.FloatViewController;
import app.ui.GravityContainer;
import app.ui.PairCallback;
import app.ui.ReorderListAdapter;

/**
 * Drag-sort list of the reorder dialogs. A row picked up by the FloatViewController floats under
 * the finger; the other rows open a gap where it would land, the list scrolls by itself near its
 * edges (DragScroller), and on release the drop listener gets (from, to) in adapter positions.
 * Rows are wrapped in GravityContainers (ReorderListAdapter) whose height makes the gap.
 */
public class CSVReorderListView extends ListView {
    /** 0 idle, 1 dragging. */
    public static int sharedState;

    public PairCallback dropListener;
    public FloatViewController floatViewManager;
    public boolean dragEnabled;
    public final CsvReorderCallback scrollProfile = new CsvReorderCallback(this);
    public final DragScroller dragScroller = new DragScroller(this);
    /** Auto-scroll speed at the very edge, in pixels per millisecond. */
    public float maxScrollSpeed = 0.5f;

    public View floatView;
    public final Point floatLocation = new Point();
    public int floatViewHeight;
    public int floatViewHalfHeight;
    public int floatViewMid;
    public int itemHeight;
    public int srcPos = -1;
    public int floatPos = -1;
    public int lastY;
    public int touchOffsetY;
    public float upScrollStartY;
    public float upScrollHeight;
    public float downScrollStartY;
    public float downScrollHeight;
    public boolean blockLayoutRequests;

    public CSVReorderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(PairCallback listener) {
        this.dropListener = listener;
    }

    public void setFloatViewManager(FloatViewController manager) {
        this.floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragging() {
        return srcPos >= 0;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ReorderListAdapter(this, adapter));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The top and bottom quarters scroll the list while a row is held there.
        float content = h - getPaddingTop() - getPaddingBottom();
        upScrollHeight = content / 4f;
        upScrollStartY = getPaddingTop() + upScrollHeight;
        downScrollHeight = content / 4f;
        downScrollStartY = h - getPaddingBottom() - downScrollHeight;
    }

    /** Picks up the row at list position; touchY is the finger's y in this view. */
    public boolean startDrag(int position, int touchY) {
        if (!dragEnabled || isDragging() || floatViewManager == null || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) return false;
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) return false;
        floatView = floatViewManager.onCreateFloatView(row);
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        itemHeight = row.getHeight();
        floatViewHeight = row.getHeight();
        floatViewHalfHeight = floatViewHeight / 2;
        touchOffsetY = touchY - row.getTop();
        srcPos = position;
        floatPos = position;
        sharedState = 1;
        lastY = touchY;
        floatLocation.x = getPaddingStart();
        dragFloatView(null, position, true);
        adjustAll();
        return true;
    }

    /** Touch events while a row is held (from the FloatViewController). */
    public boolean onDragTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = (int) event.getY();
                dragFloatView(null, -1, true);
                break;
            case MotionEvent.ACTION_UP:
                dragScroller.stop();
                onDropAnimationEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragScroller.stop();
                floatPos = srcPos;
                onDropAnimationEnd();
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the floating row to the finger, updates the gap and starts or stops auto-scrolling. */
    public void dragFloatView(View anchor, int anchorPos, boolean fromTouch) {
        if (!isDragging()) return;
        int top = lastY - touchOffsetY;
        top = Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - floatViewHeight));
        floatLocation.y = top;
        floatViewMid = top + floatViewHalfHeight;
        int slot = getTargetSlot();
        if (slot != floatPos) {
            floatPos = slot;
            adjustAll();
        }
        if (fromTouch) {
            if (floatViewMid < upScrollStartY || floatViewMid > downScrollStartY) {
                int direction = floatViewMid < upScrollStartY ? 0 : 1;
                if (!dragScroller.scrolling || dragScroller.direction != direction) {
                    dragScroller.stop();
                    dragScroller.direction = direction;
                    dragScroller.stopped = Boolean.FALSE;
                    dragScroller.scrolling = true;
                    dragScroller.lastTime = SystemClock.uptimeMillis();
                    post(dragScroller);
                }
            } else {
                dragScroller.stop();
            }
        }
        invalidate();
    }

    /**
     * List position whose row shows the gap. With k rows (the picked one not counted) above the
     * floating row's middle, the row lands at index k: the gap opens above row k when k is before
     * the picked row, below it when after.
     */
    private int getTargetSlot() {
        int headers = getHeaderViewsCount();
        int first = getFirstVisiblePosition();
        int above = Math.max(0, first - headers) - (srcPos < first ? 1 : 0);
        for (int i = 0; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos == srcPos || pos < headers || pos >= getCount() - getFooterViewsCount()) continue;
            View container = getChildAt(i);
            View inner = container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0
                    ? ((ViewGroup) container).getChildAt(0) : container;
            int centre = container.getTop() + (inner == container ? 0 : inner.getTop()) + inner.getHeight() / 2;
            if (centre < floatViewMid) above++;
        }
        return Math.max(headers, Math.min(headers + above, getCount() - getFooterViewsCount() - 1));
    }

    private void adjustAll() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) adjustItem(getChildAt(i), first + i, false);
        layoutChildren();
        invalidate();
    }

    /** Sizes a row container: the picked row collapses, the gap row grows by the floating row. */
    public void adjustItem(View container, int position, boolean forceLayout) {
        if (!(container instanceof GravityContainer)) return;
        GravityContainer box = (GravityContainer) container;
        View inner = box.getChildAt(0);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int gravity = Gravity.TOP;
        boolean visible = true;
        if (isDragging()) {
            if (position == srcPos) {
                height = floatPos == srcPos ? floatViewHeight : 1;
                visible = false;
            } else if (position == floatPos) {
                height = itemHeight + floatViewHeight;
                gravity = floatPos < srcPos ? Gravity.BOTTOM : Gravity.TOP;
            }
        }
        if (inner != null) inner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        box.setGravity(gravity);
        ViewGroup.LayoutParams lp = box.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            box.setLayoutParams(lp);
        } else if (forceLayout) {
            box.requestLayout();
        }
    }

    public void adjustChild(View child, int position, boolean forceLayout) {
        adjustItem(child, position, forceLayout);
    }

    /** Ends the drag: the drop listener gets (from, to) when the row moved, then rows are restored. */
    public void onDropAnimationEnd() {
        int from = srcPos - getHeaderViewsCount();
        int to = floatPos - getHeaderViewsCount();
        srcPos = -1;
        floatPos = -1;
        floatView = null;
        sharedState = 0;
        adjustAll();
        if (from != to && from >= 0 && to >= 0 && dropListener != null) dropListener.onValues(from, to);
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            canvas.clipRect(0, 0, floatView.getWidth(), floatView.getHeight());
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
