/*
 * Starts drags for a CSVReorderListView and routes touches during them. While a drag runs, onTouch
 * hands every event to the list's drag handling. Otherwise, when dragEnabled is set, a press on a
 * visible row handle starts a drag at once, and other events feed a gesture detector whose long
 * press starts one. Both paths go through startDrag, which asks the list to pick up the row and
 * then cancels the list's own gesture.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;

/**
 * Touch listener and floating-row maker of a CSVReorderListView: a touch on a row's drag handle,
 * or a long press anywhere on a row, picks the row up; the floating copy is drawn over
 * floatBackgroundColor.
 */
public final class FloatViewController implements View.OnTouchListener {
    public final CSVReorderListView listView;
    public int floatBackgroundColor;
    private final GestureDetector detector;

    public FloatViewController(CSVReorderListView listView) {
        this.listView = listView;
        // The detector only sees events that onTouch passes on: no drag is active, dragging is
        // enabled, and a handle press did not already start a drag.
        this.detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    /** A picture of the row on the highlight colour. */
    public View onCreateFloatView(View row) {
        // Math.max(1, ...) keeps the bitmap at least 1x1, because Bitmap.createBitmap throws on a
        // zero width or height, as for a row not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setBackgroundColor(floatBackgroundColor);
        image.setImageBitmap(bitmap);
        return image;
    }

    private boolean startDrag(MotionEvent e) {
        int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
        // Returns false when no row is under the point or the list declines the drag. The list is
        // then left untouched.
        if (position == CSVReorderListView.INVALID_POSITION || !listView.startDrag(position, (int) e.getY())) return false;
        // The list stops its own scroll or click for this gesture.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        listView.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private boolean onHandle(MotionEvent e) {
        int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
        if (position == CSVReorderListView.INVALID_POSITION) return false;
        // getChildAt counts only visible children. Example: position 12 with first visible
        // position 10 gives child 2.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.listrow_reorder_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) return false;
        int[] list = new int[2];
        int[] at = new int[2];
        listView.getLocationOnScreen(list);
        handle.getLocationOnScreen(at);
        // Converts the touch into the handle's own coordinates. Example: list at screen x 0,
        // handle at screen x 300, touch at x 310 gives x = 10, which is inside if the handle is
        // wider than 10.
        float x = e.getX() + list[0] - at[0];
        float y = e.getY() + list[1] - at[1];
        return x >= 0 && y >= 0 && x < handle.getWidth() && y < handle.getHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Once a drag is active, every event goes to the list's drag code, and its return value
        // decides whether the event is consumed.
        if (listView.isDragging()) return listView.onDragTouch(event);
        if (!listView.dragEnabled) return false;
        // Only ACTION_DOWN can start a handle drag, and returning true consumes it, so the
        // detector never sees that gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onHandle(event) && startDrag(event)) return true;
        detector.onTouchEvent(event);
        // Returning false lets the list go on scrolling and clicking normally.
        return false;
    }
}
