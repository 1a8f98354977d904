/*
 * Draws a full-height bar starting at offsetX, one third of the view's width wide, in a fixed
 * colour. The Paint is created lazily on the first draw and reused.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class PatternTabIndicatorView extends View {

    public Paint paint;
    public final PatternFragment owner;

    public int index = 0;

    // Left edge of the drawn bar
    public float offsetX = 0.0f;

    public PatternTabIndicatorView(PatternFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        TabPagerAdapter simpleOverviewAdapter = this.owner.pagerAdapter;
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setColor((int) 4282468699L);
        float x = this.offsetX;
        // Integer division gives the bar width: a 300 px or 301 px wide view gives a 100 px bar.
        canvas.drawRect(x, 0, x + (getWidth() / 3), getHeight(), this.paint);
        super.onDraw(canvas);
    }
}
