/*
 * Holds four values read from a platform back event in final public fields, filled once at
 * construction, and prints them in a fixed braced form.
 */
package androidx.activity;

import android.window.BackEvent;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * Each value comes from a separate call on the shared a.a instance with the same event; all
     * four calls finish before any field is assigned.
     */
    public BackEventCompat(BackEvent backEvent) {
        a helper = a.a;
        float touchX = helper.d(backEvent);
        float touchY = helper.e(backEvent);
        float progress = helper.b(backEvent);
        int swipeEdge = helper.c(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    /**
     * Output looks like BackEventCompat{touchX=1.0, touchY=2.0, progress=0.5, swipeEdge=0}, with
     * floats in StringBuilder's default float text.
     */
    @Override
    public final String toString() {
        float touchX = this.touchX;
        float touchY = this.touchY;
        float progress = this.progress;
        int swipeEdge = this.swipeEdge;
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(touchX);
        sb.append(", touchY=");
        sb.append(touchY);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", swipeEdge=");
        sb.append(swipeEdge);
        sb.append("}");
        return sb.toString();
    }
}
