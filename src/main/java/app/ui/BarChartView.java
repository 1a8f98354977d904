/*
 * Draws a background with two horizontal bars over it, using theme colors 0, 1 and 2 from the
 * fragment. The bars show value1 and value2 scaled against maxValue. Other code sets these three
 * fields before drawing; onDraw stores the current view size in width and height on each pass.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;


public final class BarChartView extends View {
    /**
     * Only its theme is read, to pick the three colors.
     */
    public final BudgetFragment data;
    public int height;
    public int width;
    /**
     * value1, value2 and maxValue start at 0. With maxValue at 0 the bar widths become infinite or
     * NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public double value1;
    public double value2;
    public double maxValue;

    public BarChartView(BudgetFragment fragment, Context context) {
        super(context);
        this.data = fragment;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        // 배경 — 뷰 전체를 채움
        Paint paint;
        paint = new Paint();
        paint.setColor(AppUtils.getThemeColor(data.theme, 0));
        canvas.drawRect(new Rect(0, 0, width, height), paint);
        // 첫 번째 막대 — maxValue 기준 폭 비율, 전체 높이
        paint = new Paint();
        paint.setColor(AppUtils.getThemeColor(data.theme, 1));
        // The width is truncated; for example, a 300 px view with value1 50 and maxValue 200 gives
        // a 75 px bar.
        canvas.drawRect(new Rect(0, 0, (int) (width * value1 / maxValue), height), paint);
        // 두 번째 막대 — 높이 2/7 지점부터, maxValue 기준 폭 비율
        paint = new Paint();
        paint.setColor(AppUtils.getThemeColor(data.theme, 2));
        // The bar ends at 5/7 of the height, so a 70 px view fills rows 20 to 50.
        canvas.drawRect(new Rect(0, height * 2 / 7, (int) (width * value2 / maxValue), height * 5 / 7), paint);
        super.onDraw(canvas);
    }
}
