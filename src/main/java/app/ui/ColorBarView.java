/*
 * Paints one bar the full height of the view, with its left edge at offset and its width a fifth
 * of the view's width. Its color comes from the owning fragment's theme number. The Paint is
 * created on the first draw and reused afterwards.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a colored bar one fifth of the view's width, starting at the current
 * offset; the color depends on the model's theme.
 */
public final class ColorBarView extends View {

    public final ContentFragment model;

    public Paint paint;

    public int style = 1;

    /**
     * Left edge of the bar in drawing coordinates; changing it does not by itself request a
     * redraw.
     */
    public int offset = 0;

    public ColorBarView(ContentFragment o, Context ctx) {
        super(ctx);
        model = o;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
        }
        Paint paint1 = paint;

        // Themes 1 through 13 map to fixed ARGB colors; any other value, including 0, uses the
        // default.
        int theme = model.theme;
        final long color;
        switch (theme) {
            case 1:
                color = 0xFF44484F;
                break;
            case 2:
                color = 0xFF475E70;
                break;
            case 3:
                color = 0xFFF06292;
                break;
            case 4:
                color = 0xFF5D4037;
                break;
            case 5:
                color = 0xFFFFA000;
                break;
            case 6:
                color = 0xFF6488B9;
                break;
            case 7:
                color = 0xFF00796B;
                break;
            case 8:
                color = 0xFF388E3C;
                break;
            case 9:
                color = 0xFFC62828;
                break;
            case 10:
                color = 0xFFAB47BC;
                break;
            case 11:
                color = 0xFF303F9F;
                break;
            case 12:
                color = 0xFF0097A7;
                break;
            case 13:
                color = 0xFFF4511E;
                break;
            default:
                color = 0xFF41495B;
                break;
        }
        // Narrowing the long keeps its low 32 bits, which hold the whole ARGB value.
        int i = (int) (color);
        paint1.setColor(i);
        int e = offset;

        int w = this.getWidth();
        // Integer division truncates: a 1083 px wide view gives a 216 px bar, spanning offset to
        // offset + 216.
        int width = w/5;
        int xend = e + width;
        int ydne = this.getHeight();
        canvas.drawRect(e, 0, xend, ydne, paint);

        super.onDraw(canvas);
    }

}
