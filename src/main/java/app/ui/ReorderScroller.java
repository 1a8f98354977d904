/*
 * Animates the floating row of a CSVReorderListView into its drop slot. Each run turns elapsed
 * time into eased progress, moves the list's floatLocation toward the slot between fromPosition
 * and toPosition, and posts itself again until the 165 ms duration is over. It then snaps to the
 * end and calls onDropAnimationEnd. The finished flag stops the loop early when the tracked row is
 * off screen.
 */
package app.ui;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;

import com.braleria.spbook.CSVReorderListView;


public final class ReorderScroller implements Runnable {
    public final float accelFactor;
    public int fromPosition;
    public Boolean finished;
    public float scaleY;
    public float scaleX;
    public final float duration;
    public final float bias;
    public long startTime;
    public final float biasFactor;
    public int toPosition;
    public final float decelFactor;
    public final CSVReorderListView list;
    public final CSVReorderListView listView;

    public ReorderScroller(CSVReorderListView listView) {
        this.listView = listView;
        this.list = listView;
        this.duration = 165f;
        this.accelFactor = 2f;
        this.bias = -0.5f;
        this.biasFactor = 2f;
        this.decelFactor = 2f;
    }

    /**
     * Gives the child's own top when the row is not moved, half a gap above it when moving down,
     * or places the float's bottom half a gap below the child when moving up. With itemHeight 40
     * and divider 2, halfGap is 21. Returns -1 and sets finished when the child at fromPosition is
     * not visible.
     */
    public final int getTargetTop() {
        CSVReorderListView view = this.listView;
        int firstVisible = view.getFirstVisiblePosition();
        int halfGap = (view.itemHeight + view.getDividerHeight()) / 2;
        View child = view.getChildAt(this.fromPosition - firstVisible);
        int top = -1;
        if (child != null) {
            int from = this.fromPosition;
            int to = this.toPosition;
            if (from == to) {
                top = child.getTop();
            } else if (from < to) {
                top = child.getTop() - halfGap;
            } else {
                top = child.getBottom() + halfGap - view.floatViewHeight;
            }
        } else {
            this.finished = Boolean.TRUE;
        }
        return top;
    }

    public final void moveFloatingView(float progress) {
        int shouldMove;
        int targetTop = this.getTargetTop();
        CSVReorderListView view = this.listView;
        int paddingStart = view.getPaddingStart();
        Point location = view.floatLocation;
        // The float moves only while 1 - progress is smaller than its scaled distance from the
        // target; the offset then becomes scaleY or scaleX times 1 - progress, reaching zero at
        // progress 1.
        float dy = ((float) (location.y - targetTop));
        float dx = ((float) (location.x - paddingStart));
        if (1f - progress < Math.abs((dy / this.scaleY))) {
            shouldMove = 1;
        } else {
            if (1f - progress < Math.abs((dx / this.scaleX))) {
                shouldMove = 1;
            } else {
                shouldMove = 0;
            }
        }
        if (shouldMove != 0) {
            location.y = (targetTop + ((int) (this.scaleY * (1f - progress))));
            location.x = (view.getPaddingStart() + ((int) (this.scaleX * (1f - progress))));
            int firstVisible = view.getFirstVisiblePosition();
            int middlePosition = ((view.getChildCount() / 2) + firstVisible);
            View middleChild = view.getChildAt((view.getChildCount() / 2));
            if (middleChild != null) {
                view.adjustChild(middleChild, middlePosition, true);
            }
        }
    }

    public final void animateStep() {
        if (Boolean.TRUE.equals(this.finished)) {
            return;
        }
        // startTime must hold the uptimeMillis when the drop began; an elapsed 41 ms gives
        // progress of about 0.25.
        float progress = (((float) (SystemClock.uptimeMillis() - this.startTime)) / this.duration);
        if (progress < 1f) {
            // ease in over the first half, ease out over the second
            if (progress < 0.5f) {
                // At 0.25 this gives 2 * 0.25 * 0.25 = 0.125; at 0.75 the last branch gives 1 - 2
                // * 0.0625 = 0.875, and both curves meet at 0.5.
                progress = ((progress * this.accelFactor) * progress);
            } else if (progress < 0.5f) {
                progress = ((this.biasFactor * progress) + this.bias);
            } else {
                float remaining = (progress - 1f);
                progress = (1f - (this.decelFactor * remaining * remaining));
            }
            this.moveFloatingView(progress);
            this.list.post(this);
        } else {
            this.moveFloatingView(1f);
            int state = CSVReorderListView.sharedState;
            this.listView.onDropAnimationEnd();
        }
    }

    @Override
    public final void run() {
        this.animateStep();
    }
}
