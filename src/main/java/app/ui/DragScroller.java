/*
 * Auto-scrolls a CSVReorderListView while a dragged row's float view sits inside the top or bottom
 * scroll zone. Each run computes a speed that grows the further the float view reaches into the
 * zone. It scrolls by that speed times the milliseconds since the previous step, moves the float
 * view to match, and reposts itself. lastTime carries the previous step's timestamp between runs.
 * The loop ends when the list reaches its end, no child is found, stopped is TRUE, or stop removes
 * the pending post.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

import com.braleria.spbook.CSVReorderListView;

import kotlin.math.MathKt;

public final class DragScroller implements Runnable {
    public final CSVReorderListView listView;
    /**
     * A Boolean, not a boolean: only Boolean.TRUE halts the loop, while null or FALSE lets it
     * continue.
     */
    public Boolean stopped;
    public boolean scrolling;
    public int direction;
    public float speed;
    public long lastTime;
    public long currentTime;
    public int scrollDelta;

    public DragScroller(CSVReorderListView listView) {
        this.listView = listView;
        // Only 0 selects upward scrolling, so this initial -1, like any other non-zero value,
        // scrolls down.
        this.direction = -1;
    }

    /**
     * Removes any queued run and clears scrolling, but leaves stopped untouched.
     */
    public final void stop() {
        CSVReorderListView csvReorderListView = this.listView;
        csvReorderListView.removeCallbacks(this);
        this.scrolling = false;
    }

    @Override
    public final void run() {

        if (Boolean.TRUE.equals(this.stopped)) {
            this.scrolling = false;
            return;
        }

        CSVReorderListView csvReorderListView = this.listView;
        int fp = csvReorderListView.getFirstVisiblePosition();
        int lp = csvReorderListView.getLastVisiblePosition();
        int tc = csvReorderListView.getCount();
        int ps = csvReorderListView.getPaddingTop();
        int sm = csvReorderListView.getHeight() - ps - csvReorderListView.getPaddingBottom();
        // minY uses the smaller of the touch y and the float view's bottom edge, and maxY uses the
        // larger of the touch y and its top edge. Each direction measures how deep into its zone
        // the drag reaches.
        int minY = Math.min(csvReorderListView.lastY, csvReorderListView.floatViewMid + csvReorderListView.floatViewHalfHeight);
        int maxY = Math.max(csvReorderListView.lastY, csvReorderListView.floatViewMid - csvReorderListView.floatViewHalfHeight);

        if (this.direction == 0) {
            // Scrolling up: stop once the first row is fully shown
            View vt = csvReorderListView.getChildAt(0);
            if (vt == null) {
                this.scrolling = false;
                return;
            }
            // Scrolling up is done when row 0 is visible and its top sits exactly at the top
            // padding.
            if (fp == 0 && vt.getTop() == ps) {
                this.scrolling = false;
                return;
            }
            CsvReorderCallback callback = csvReorderListView.scrollProfile;
            float ratio = (csvReorderListView.upScrollStartY - maxY) / csvReorderListView.upScrollHeight;
            this.speed = callback.listView.maxScrollSpeed * ratio;
        } else {
            // Scrolling down: stop once the last row is fully shown
            View vb = csvReorderListView.getChildAt(lp - fp);
            if (vb == null) {
                this.scrolling = false;
                return;
            }
            // Scrolling down is done when the last row is visible and its bottom fits within the
            // padded height.
            if (lp == tc - 1 && vb.getBottom() <= sm + ps) {
                this.scrolling = false;
                return;
            }
            CsvReorderCallback callback = csvReorderListView.scrollProfile;
            float ratio = (minY - csvReorderListView.downScrollStartY) / csvReorderListView.downScrollHeight;
            // Negated so downward scrolling gets a negative delta and anchors on the last visible
            // row below.
            this.speed = -(callback.listView.maxScrollSpeed * ratio);
        }

        this.currentTime = SystemClock.uptimeMillis();
        float delta = this.currentTime - this.lastTime;
        // The distance is speed times elapsed milliseconds, so the scroll rate does not depend on
        // how often run is posted. For example, 0.5 px/ms over 40 ms gives 20 px.
        int roundToInt = MathKt.roundToInt(this.speed * delta);
        this.scrollDelta = roundToInt;
        int sc;
        // A delta is clamped to at most one content height (sm) in either direction. With sm=800 a
        // computed 1200 becomes 800, and -1200 becomes -800.
        if (roundToInt >= 0) {
            this.scrollDelta = Math.min(sm, roundToInt);
            sc = fp;
        } else {
            this.scrollDelta = Math.max(-sm, roundToInt);
            sc = lp;
        }

        View tvc = csvReorderListView.getChildAt(sc - fp);
        int top = tvc.getTop() + this.scrollDelta;
        // When anchoring on row 0, its top is held at the padding so the list is never pulled down
        // past its first row.
        int lf = sc == 0 && top > ps ? ps : top;

        // blockLayoutRequests is raised only while the selection is moved and the children are
        // relaid, and it is lowered again before the float view is dragged.
        csvReorderListView.blockLayoutRequests = true;
        csvReorderListView.setSelectionFromTop(sc, lf - ps);
        csvReorderListView.layoutChildren();
        csvReorderListView.invalidate();
        csvReorderListView.blockLayoutRequests = false;
        csvReorderListView.dragFloatView(tvc, sc, false);
        this.lastTime = this.currentTime;
        // Queues the next step. The only ways out of the loop are the early returns above or
        // stop().
        csvReorderListView.post(this);
    }
}
