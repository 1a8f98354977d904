/*
 * Renders a scrollable chart of up to twelve consecutive records from the budget list and turns
 * touches into selection, scrolling and button actions. scrollIndex decides which records are
 * visible: slot i, counted from the left, shows list entry scrollIndex - i - 1, so moving right
 * walks back through the list. onDraw measures the view once, then calls computeRange to clamp
 * scrollIndex and set the axis values. It then draws the grid, labels, bars or line, the period
 * box or mode toggle, and the info box on top, and stores the hit rectangles that onTouchEvent
 * reads on the next touch. selectedIndex and pressedIndex hold 1-based list positions, with 0
 * meaning none.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * Bar chart of the PriceRecord list held by BudgetStore. It draws up to 12 bars (or, for kind 5 when
 * flipped, a line), value labels on the right and date labels below. Touch handling covers
 * selecting, scrolling and the buttons.
 */
public final class ChartView extends View {

    // Axis values, from the top grid line down to the bottom one
    public double maxValue;
    public double upperValue;
    public double midValue;
    public double lowerValue;
    public double minValue;
    /**
     * Hit area of the averaging-period box. It stays null until drawAverageLine first runs, which
     * happens only for kinds 1 and 3, so the touch code checks it for null.
     */
    public RectF labelRect;
    // Layout metrics in pixels and dp
    public int viewWidth;
    public int viewHeight;
    public int widthDp;
    public int chartWidthDp;
    public int chartBottomDp;
    public int chartTopDp;
    /**
     * X of the previous down or move event; each move compares against it to decide how many slots
     * to scroll.
     */
    public int lastTouchX;
    /**
     * Size of the record list, refreshed by computeRange on every draw and every drag step.
     */
    public int itemCount;
    /**
     * 1-based list position of the bar whose info box is shown, with 0 hiding it; the record is
     * list entry selectedIndex - 1 and its slot is scrollIndex - selectedIndex.
     */
    public int selectedIndex;
    /**
     * 1-based position of the bar under a finger that went down; it is drawn highlighted and
     * becomes the selection only if the finger lifts on the same bar.
     */
    public int pressedIndex;
    /**
     * Pixel Y of the five horizontal grid lines from top to bottom; valueToY puts maxValue on
     * gridLine0 and minValue on gridLine4. Set once, in the first onDraw.
     */
    public float gridLine0;
    public float gridLine1;
    public float gridLine2;
    public float gridLine3;
    public float gridLine4;
    /**
     * Pixel X of the four vertical grid lines; each quarter of the chart holds three bar slots.
     */
    public float quarterWidth;
    public float halfWidth;
    public float threeQuarterWidth;
    public float fullWidth;
    /**
     * Pixels per dp, taken from densityDpi / 160 on the first draw and zero before it.
     */
    public float density;
    public final ChartFragment fragment;
    /**
     * Touch targets for the twelve slots, rewritten on each draw; slots without a record are
     * emptied so they never match.
     */
    public final RectF[] barRects = new RectF[12];
    /**
     * Bounds of the info box as last drawn; touches test against it only while a bar is selected.
     */
    public final RectF infoRect;
    /**
     * Bounds of the kind 5 mode button, set on each kind 5 draw.
     */
    public final RectF toggleRect;
    /**
     * One past the list index shown in the leftmost slot; computeRange and the move handler keep
     * it between min(itemCount, 12) and itemCount, so all twelve slots are filled whenever there
     * are at least twelve records.
     */
    public int scrollIndex;
    /**
     * For kind 5, true plots each record's total as a line and false plots its amount as bars; the
     * mode button flips it.
     */
    public boolean flipped;
    /**
     * Guards the one-time layout measurement in onDraw; later draws reuse the values from the
     * first one.
     */
    public boolean measured;
    /**
     * Set on a down inside the info box and cleared on up; while set, the box frame uses the
     * pressed color.
     */
    public boolean infoPressed;
    /**
     * Set on a down inside the period box; the up handler opens the period dialog only if this was
     * set.
     */
    public boolean labelPressed;
    /**
     * Set on a down inside the kind 5 mode button; the up handler flips the mode only if this was
     * set.
     */
    public boolean togglePressed;
    /**
     * Horizontal space between bars in pixels, also used as the bar corner radius:
     * AppUtils.dpToPx(context, 1, 6) when a context is given, else a fixed 18 px.
     */
    public final float barGap;
    /**
     * Multiplier on every text size, from the fragment's fontSize: 0 gives 1.0 and 5 gives 1.4.
     */
    public final float textScale;
    /**
     * Base pixel size for axis, date and info-box text before textScale is applied.
     */
    public final float tapFontSize;

    /**
     * Creates the twelve slot rectangles and the two button rectangles up front so drawing and
     * touch handling can reuse them, then clears any selection through reset.
     */
    public ChartView(ChartFragment fragment1, Context context) {
        super(context);
        this.fragment = fragment1;
        for (int index = 0; index < 12; index++) {
            this.barRects[index] = new RectF();
        }
        this.infoRect = new RectF();
        this.toggleRect = new RectF();
        this.scrollIndex = 0;
        this.flipped = false;
        this.measured = false;
        this.infoPressed = false;
        this.labelPressed = false;
        this.togglePressed = false;
        this.barGap = context == null ? 6.0F * 3.0F : app.util.AppUtils.dpToPx(context, 1, 6.0F);
        this.textScale = fragment1.fontSize * 0.08F + 1.0F;
        this.tapFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_tap);
        this.reset();
    }

    // Draws the average line over the bars and the box that shows the averaging period
    public final void drawAverageLine(final Canvas canvas) {
        // Bar width: a quarter of the chart holds three bars and three gaps. With quarterWidth 228
        // px and barGap 18 px, each bar is (228 - 54) / 3 = 58 px and the slot pitch is 76 px.
        final float usablePerHalf = (this.quarterWidth - barGap * 3.0F) / 3.0F;
        final Paint labelPaint = new Paint();
        final Paint boxPaint = new Paint();

        // Only slots that hold a record get a point; with fewer than twelve records scrollIndex
        // equals itemCount.
        int barCount = Math.min(this.scrollIndex, 12);
        final ChartFragment ui = fragment;
        // Line and text color depend on kind and theme; any kind other than 1 or 3 leaves it 0,
        // which is fully transparent.
        final int textColor;
        if (ui.kind == 1) {
            final int theme = ui.theme;
            if (theme == 2 || theme == 4) {
                textColor = (int) 4292915264L;
            } else if (theme == 3) {
                textColor = (int) 4287168572L;
            } else if (theme == 5) {
                textColor = (int) 4286002972L;
            } else {
                textColor = (int) 4294949166L;
            }
        } else if (ui.kind == 3) {
            final int theme = ui.theme;
            if (theme == 2) {
                textColor = (int) 4292923520L;
            } else if (theme == 3) {
                textColor = (int) 4287168572L;
            } else if (theme == 5) {
                textColor = (int) 4286002972L;
            } else {
                textColor = (int) 4294953230L;
            }
        } else {
            textColor = 0;
        }
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(ui.context.getResources().getDimensionPixelSize(R.dimen.font_item) * textScale);
        // Stroke width sets the thickness of both the legend line and the average line.
        labelPaint.setStrokeWidth(this.density * 1.4F);
        labelPaint.setAntiAlias(true);
        // Fill color of the period box, chosen by theme alone.
        final int bgColor;
        final int theme = ui.theme;
        if (theme == 2) {
            bgColor = (int) 553648127L;
        } else if (theme == 3) {
            bgColor = (int) 4294960367L;
        } else if (theme == 5) {
            bgColor = (int) 4294964442L;
        } else {
            bgColor = (int) 2416905999L;
        }
        boxPaint.setColor(bgColor);
        boxPaint.setAntiAlias(true);

        // Legend text is the string template for the active period unit with %d replaced by the
        // chosen count; an unknown unit gives an empty label.
        final int unit = ui.unit;
        String selectionLabel;
        if (unit == 1) {
            selectionLabel = ui.context.getString(R.string.stf_uew).replace("%d", Integer.toString(ui.tempIndex));
        } else if (unit == 2) {
            selectionLabel = ui.context.getString(R.string.stf_uem).replace("%d", Integer.toString(ui.tempFlag));
        } else if (unit != 3) {
            selectionLabel = "";
        } else {
            selectionLabel = ui.context.getString(R.string.stf_uey).replace("%d", Integer.toString(ui.tempState));
        }

        // The box is anchored 1 dp inside the chart's right edge and ends 1 dp above the top grid
        // line. It is 25 dp tall and 23 dp wider than the text, and the rectangle is kept for
        // onTouchEvent.
        this.labelRect = new RectF(
                (chartWidthDp - 24) * density - (int) Math.ceil(labelPaint.measureText(selectionLabel)),
                this.gridLine0 - 26.0f * density,
                (chartWidthDp - 1) * density,
                this.gridLine0 - density * 1.0f);
        canvas.drawRoundRect(this.labelRect, density * 10.0f, density * 10.0f, boxPaint);
        // Legend key: with text width w, this sample line runs from 7 dp left of centerX - w/2 to
        // 3 dp right of it, so it is 10 dp long. The text starts at centerX - w/2 + 7 dp, 4 dp
        // after the line, so line and text together are centered in the box.
        canvas.drawLine(
                this.labelRect.centerX() - (density * 14.0f + (float) Math.ceil(labelPaint.measureText(selectionLabel))) / 2.0f,
                this.labelRect.centerY(),
                this.labelRect.centerX() - (density * -6.0f + (float) Math.ceil(labelPaint.measureText(selectionLabel))) / 2.0f,
                this.labelRect.centerY(),
                labelPaint);

        // The text baseline sits 6 dp below the box center.
        canvas.drawText(selectionLabel,
                this.labelRect.centerX() - (density * -14.0f + (float) Math.ceil(labelPaint.measureText(selectionLabel))) / 2.0f,
                density * 6.0f + this.labelRect.centerY(), labelPaint);

        // Seeds the previous point with the total of the entry just past the leftmost slot, so the
        // line continues off the left edge toward it. When scrollIndex is at the end of the list
        // there is no such entry, and the seed is 0, meaning no point yet.
        float previousY = this.scrollIndex < this.itemCount
                ? this.valueToY(((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex)).total)
                : 0.0F;

        // Walks the visible slots from left to right, that is, from list entry scrollIndex - 1
        // downward, plotting each record's total.
        for (int index = 0; index < barCount; index++) {
            final double value = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - index - 1)).total;
            // With no previous point, the value only becomes the starting point and no segment is
            // drawn.
            if (previousY == 0.0F) {
                previousY = this.valueToY(value);
            } else {
                final float currentY = this.valueToY(value);
                // The segment joins this slot's center to the previous slot's center, where a slot
                // center is pitch * index + barGap / 2 + barWidth / 2. For slot 0 the previous
                // center has a negative X and lies off screen.
                canvas.drawLine(
                        (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf / 2.0f,
                        currentY,
                        (usablePerHalf + barGap) * (index - 1) + barGap / 2.0f + usablePerHalf / 2.0f,
                        previousY,
                        labelPaint
                );
                previousY = currentY;
            }
        }
    }

    // Draws the detail box of the selected bar
    public final void drawInfoBox(Canvas canvas) {
        // Shown only when a bar is selected and its position still lies inside the list, which can
        // shrink between draws.
        if (this.selectedIndex <= this.itemCount && this.selectedIndex != 0) {
            Paint textPaint = new Paint();
            Paint bg = new Paint();
            final float usablePerHalf = (this.quarterWidth - barGap * 3.0F) / 3.0F;

            String[] labelSpace = new String[4];
            String[] labelVal = new String[4];
            BudgetStore state = BudgetStore.getInstance();
            ChartFragment fragment = this.fragment;
            // selectedIndex is 1-based, so the record sits at selectedIndex - 1.
            PriceRecord stat = (PriceRecord) state.getPickerHelperB(fragment.context).getBudgetState().get(this.selectedIndex - 1);
            CurrencyFormat fmt = BudgetStore.getInstance().currency;
            fmt.getCurrencyCode();
            // Rows 0 and 1 hold the record's start and end dates; rows 2 and 3 depend on kind.
            labelSpace[0] = fragment.context.getString(R.string.stf_uds);
            labelSpace[1] = fragment.context.getString(R.string.stf_ude);
            labelVal[0] = AppUtils.formatDate(fragment.context, stat.startYear, stat.startMonth, stat.startDay);
            labelVal[1] = AppUtils.formatDate(fragment.context, stat.endYear, stat.endMonth, stat.endDay);
            int kind = fragment.kind;
            // For kinds 1 and 3 the third row is the amount and the fourth is the total, the
            // latter labelled with the same averaging-period text as the period box.
            if (kind == 1 || kind == 3) {
                if (kind == 1) {
                    labelSpace[2] = fragment.context.getString(R.string.stf_uss);
                } else if (kind == 3) {
                    labelSpace[2] = fragment.context.getString(R.string.stf_usi);
                }
                int unit = fragment.unit;
                if (unit == 1) {
                    labelSpace[3] = fragment.context.getString(R.string.stf_uew).replace("%d", Integer.toString(fragment.tempIndex));
                } else if (unit == 2) {
                    labelSpace[3] = fragment.context.getString(R.string.stf_uem).replace("%d", Integer.toString(fragment.tempFlag));
                } else if (unit == 3) {
                    labelSpace[3] = fragment.context.getString(R.string.stf_uey).replace("%d", Integer.toString(fragment.tempState));
                }
                labelVal[2] = fmt.formatValue(stat.amount);
                labelVal[3] = fmt.formatValue(stat.total);
            } else if (kind == 5) {
                labelSpace[2] = fragment.context.getString(R.string.stf_jgh);
                labelSpace[3] = fragment.context.getString(R.string.stf_ngh);

                if (stat.amount > 0.0) {
                    labelVal[2] = fmt.formatValueWith(stat.amount, false, true);
                } else if (stat.amount < 0.0) {
                    labelVal[2] = fmt.formatValueWith(stat.amount, false, true);
                } else {
                    labelVal[2] = fmt.formatValueWith(0.0, false, false);
                }
                if (stat.total > 0.0) {
                    labelVal[3] = fmt.formatValueWith(stat.total, false, true);
                } else if (stat.total < 0.0) {
                    labelVal[3] = fmt.formatValueWith(stat.total, false, true);
                } else {
                    labelVal[3] = fmt.formatValueWith(0.0, false, false);
                }
            }

            // textPaint is used first to measure, then as the frame stroke, then for the text, so
            // its style and color are switched between uses.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(fragment.context.getResources().getDimensionPixelSize(R.dimen.font_tap) * this.textScale);
            // The pressed color applies only to the frame; the row loop below resets the color for
            // the text.
            if (this.infoPressed) {
                textPaint.setColor(AppUtils.textColor(fragment.theme, true));
            } else {
                textPaint.setColor(AppUtils.textColor(fragment.theme, false));
            }
            textPaint.setAntiAlias(true);

            // The widest label and the widest value set the widths of the two columns.
            int maxWidthSpace = 0;
            int maxWidthVal = 0;
            for (int row = 0; row < 4; row++) {
                if ((int) Math.ceil(textPaint.measureText(labelSpace[row])) > maxWidthSpace) {
                    maxWidthSpace = (int) Math.ceil(textPaint.measureText(labelSpace[row]));
                }
                if ((int) Math.ceil(textPaint.measureText(labelVal[row])) > maxWidthVal) {
                    maxWidthVal = (int) Math.ceil(textPaint.measureText(labelVal[row]));
                }
            }
            // Width is 8 dp of left padding, the label column, an 8 dp gap, the value column and 9
            // dp of right padding; the height fits four 20 dp rows.
            float width2 = 25.0f * density + maxWidthSpace + maxWidthVal;
            float height = density * 92.0f;

            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(density * 2.0F);

            // Slot pitch; the selected bar sits in slot scrollIndex - selectedIndex.
            float step = usablePerHalf + barGap;
            // Preferred place: the box ends 5 dp left of the selected bar's left edge.
            float left = (this.scrollIndex - this.selectedIndex) * step + barGap / 2.0f - width2 - density * 5.0f;
            double value;
            // The box is placed by the plotted value: the total while kind 5 shows the line,
            // otherwise the amount.
            if (fragment.kind == 5 && flipped) {
                value = stat.total;
            } else {
                value = stat.amount;
            }

            // The box bottom sits 5 dp above the value's point, but the box never rises above 5 dp
            // below the top grid line.
            float top = valueToY(value) - height - density * 5.0f;
            if (top < this.gridLine0 + density * 5.0f) {
                top = this.gridLine0 + density * 5.0f;
            }
            // If the box would cross the left edge, it moves to 5 dp right of the bar, then is
            // pushed back so its right edge stays 5 dp inside the view. Example: with step 76 px,
            // barGap 18, bar width 58, density 2, slot 1 and a box 200 px wide, left is first 76 +
            // 9 - 200 - 10 = -125, so it becomes 76 + 9 + 58 + 10 = 153.
            if (left < density * 5.0f) {
                left = step * (this.scrollIndex - this.selectedIndex) + barGap / 2.0f + usablePerHalf + density * 5.0f;
                if (left + width2 > this.viewWidth - density * 5.0f) {
                    left = this.viewWidth - width2 - density * 5.0f;
                }
            }
            this.infoRect.set(left, top, width2 + left, height + top);

            // The fill color is chosen by theme and drawn first; the frame is stroked on top with
            // textPaint.
            bg.setStyle(Paint.Style.FILL);
            final int infoBg;
            final int theme = fragment.theme;
            if (theme == 2) {
                infoBg = (int) 2952790016L;
            } else if (theme == 3 || theme == 5) {
                infoBg = (int) 3640655871L;
            } else {
                infoBg = (int) 3372220415L;
            }
            bg.setColor(infoBg);
            bg.setAntiAlias(true);
            canvas.drawRoundRect(this.infoRect, density * 10.0f, density * 10.0f, bg);
            canvas.drawRoundRect(this.infoRect, density * 10.0f, density * 10.0f, textPaint);

            textPaint.setStyle(Paint.Style.FILL);
            // Row n's baseline lies (n + 1) * 20 + 1 dp below the box top, so 21, 41, 61 and 81
            // dp.
            for (int row = 0; row < 4; row++) {
                textPaint.setColor(AppUtils.textColor(fragment.theme, false));
                String info = labelSpace[row];
                float lineOffset = (row + 1) * 20 + 1;
                // Labels are centered within the label column, which starts 8 dp inside the box.
                canvas.drawText(info, maxWidthSpace / 2 - (float) Math.ceil(textPaint.measureText(info)) / 2.0f + (density * 8.0f + left), density * lineOffset + top, textPaint);
                // Dates are centered in the value column, while the amounts in rows 2 and 3 are
                // right-aligned to its end.
                if (row == 0 || row == 1) {
                    info = labelVal[row];
                    canvas.drawText(info, maxWidthVal / 2 - (float) Math.ceil(textPaint.measureText(info)) / 2.0f + (density * 16.0f + left + maxWidthSpace), lineOffset * density + top, textPaint);
                } else if (row == 2 || row == 3) {
                    // For kind 5, the amount and total rows take their color from signColor; the
                    // color is reset at the start of every row.
                    if (fragment.kind == 5) {
                        if (row == 2) {
                            textPaint.setColor(AppUtils.signColor(fragment.theme, fmt, stat.amount));
                        } else if (row == 3) {
                            textPaint.setColor(AppUtils.signColor(fragment.theme, fmt, stat.total));
                        }
                    }
                    info = labelVal[row];
                    canvas.drawText(info, maxWidthVal - (float) Math.ceil(textPaint.measureText(info)) + (density * 16.0f + left + maxWidthSpace), lineOffset * density + top, textPaint);
                }
            }
        }
    }

    /**
     * Maps a value linearly to a pixel Y, with maxValue on gridLine0 and minValue on gridLine4.
     * Example: with max 200, min 0, gridLine0 100 px and gridLine4 500 px, 50 maps to 400 * (-150)
     * / (-200) + 100 = 400. It needs maxValue != minValue, which computeRange provides whenever
     * the currency rate is positive.
     */
    public final float valueToY(double value) {
        return (this.gridLine4 - this.gridLine0) * (float) (value - this.maxValue) / (float) (this.minValue - this.maxValue) + this.gridLine0;
    }

    /**
     * Clears the info-box selection and any pressed bar; the constructor calls it so a new view
     * starts with nothing selected.
     */
    public final void reset() {
        this.infoPressed = false;
        this.selectedIndex = 0;
        this.pressedIndex = 0;
    }

    // Clamps the scroll position and computes the axis values of the visible bars
    public final void computeRange() {
        // The current currency's rate is the smallest span the axis may cover, so tiny or zero
        // values still give a nonzero scale.
        double ratio = CurrencyFormat.getRate(BudgetStore.getInstance().currency.getCurrencyCode());

        BudgetStore s = BudgetStore.getInstance();
        ChartFragment fragment = this.fragment;
        // itemCount is refreshed here, so every draw and drag sees the current list size.
        this.itemCount = s.getPickerHelperB(fragment.context).getBudgetState().size();
        // Clamp to at most itemCount and at least min(itemCount, 12). With 30 records a value of 5
        // becomes 12, with 7 records it becomes 7, and an empty list gives 0.
        if (this.scrollIndex > this.itemCount) {
            this.scrollIndex = this.itemCount;
        } else if (this.scrollIndex < Math.min(this.itemCount, 12)) {
            this.scrollIndex = Math.min(this.itemCount, 12);
        }

        int kind = fragment.kind;
        // Kinds 1 and 3 scale from zero up to the largest visible amount, split into quarters.
        // Amounts 50, 200 and 120 with rate 100 give 200, 150, 100, 50 and 0; if every amount is
        // 30, the top is raised to the rate, 100.
        if (kind == 1 || kind == 3) {
            double data = 0.0;

            // Visits list entries scrollIndex - 1 down to max(scrollIndex - 12, 0), which are the
            // visible slots. An empty list runs no iteration, so the top becomes the rate.
            for (int counter = this.scrollIndex; counter >= Math.max(this.scrollIndex - 11, 1); counter--) {
                data = Math.max(data, ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(fragment.context).getBudgetState().get(counter - 1)).amount);
            }
            if (data < ratio) {
                data = ratio;
            }
            this.maxValue = data;
            this.upperValue = data * 3.0 / 4;
            this.midValue = data * 2.0 / 4;
            this.lowerValue = data * 1.0 / 4;
            this.minValue = 0.0;
        } else if (kind == 5) {
            double max = 0.0;
            double min = 0.0;
            for (int counter = this.scrollIndex; counter >= Math.max(this.scrollIndex - 11, 1); counter--) {
                double data;
                if (flipped) {
                    data = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(fragment.context).getBudgetState().get(counter - 1)).total;
                } else {
                    data = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(fragment.context).getBudgetState().get(counter - 1)).amount;
                }
                if (counter == this.scrollIndex) {
                    if (data < 0) {
                        max = 0;
                        min = data;
                    } else {
                        max = data;
                        min = 0;
                    }
                } else {
                    max = Math.max(max, data);
                    min = Math.min(min, data);
                }
            }
            // If the span is smaller than the rate, both ends move out by half the shortfall.
            // Values 10 and 40 with rate 100 give max 40, min 0 and span 40, so 30 is added on
            // each side: max 70, min -30.
            double range = max - min;
            if (Math.abs(range) < ratio) {
                max += (ratio - Math.abs(range)) / 2.0;
                min -= (ratio - Math.abs(range)) / 2.0;
            }
            if (max < 0) {
                max = 0.0;
            }
            if (min > 0) {
                min = 0.0;
            }
            this.maxValue = max;
            // Grid values step in quarters from max to min; max 70 and min -30 give 70, 45, 20, -5
            // and -30.
            this.upperValue = 3.0 * max / 4 + min * 1.0 / 4;
            this.midValue = 2.0 * max / 4 + min * 2.0 / 4;
            this.lowerValue = 1.0 * max / 4 + min * 3.0 / 4;
            this.minValue = min;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final ChartFragment ui = fragment;

        // Layout is measured on the first draw only; later draws reuse these pixel values.
        if (!this.measured) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();

            final DisplayMetrics metrics = new DisplayMetrics();
            ((ActivitySPBook) ui.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Density is the display's dpi relative to 160, so 480 dpi gives 3 px per dp.
            density = metrics.densityDpi / 160f;
            this.widthDp = (int) (this.viewWidth / this.density);
            final int heightDp = (int) (this.viewHeight / this.density);
            // The chart takes 85% of the width, leaving the rest for the axis values. Vertically
            // it runs from 10% of the height to 90% of 95% of it, which leaves room below for the
            // date labels.
            this.chartWidthDp = (int) (this.widthDp * 0.85f);
            this.chartTopDp = (int) (0.1f * heightDp);
            this.chartBottomDp = (int) ((int) (heightDp * 0.95f) * 0.9f);

            // Grid lines run from 18 dp below the chart top to 10 dp above its bottom, split into
            // quarters in whole dp before scaling. Example: heightDp 400 gives chartTopDp 40 and
            // chartBottomDp 342, so the lines fall at 58, 126, 195, 263 and 332 dp.
            final int topDp = chartTopDp + 18;
            final int bottomDp = chartBottomDp - 10;
            this.gridLine0 = topDp * 4 / 4 * density;
            this.gridLine1 = (topDp * 3 + bottomDp) / 4 * density;
            this.gridLine2 = (bottomDp * 2 + topDp * 2) / 4 * density;
            this.gridLine3 = (bottomDp * 3 + topDp) / 4 * density;
            this.gridLine4 = bottomDp * 4 / 4 * density;
            // Vertical lines mark each quarter of the chart width, again in whole dp: a 306 dp
            // chart gives 76, 153, 229 and 306 dp.
            this.quarterWidth = chartWidthDp / 4 * density;
            this.halfWidth = chartWidthDp * 2 / 4 * density;
            this.threeQuarterWidth = chartWidthDp * 3 / 4 * density;
            this.fullWidth = chartWidthDp * 4 / 4 * density;

            this.measured = true;
        }
        // Recomputed on every draw, because the list and the kind 5 mode can change between draws.
        computeRange();
        Paint line = new Paint();
        line.setColor(AppUtils.gridColor(ui.theme, false));
        line.setAntiAlias(false);

        // Horizontal lines reach 5 dp past the chart's right edge, and vertical lines span the
        // whole chart height, not only the grid.
        canvas.drawLine(0.0F, this.gridLine0, (chartWidthDp + 5) * density, this.gridLine0, line);
        canvas.drawLine(0.0F, this.gridLine1, (chartWidthDp + 5) * density, this.gridLine1, line);
        canvas.drawLine(0.0F, this.gridLine2, (chartWidthDp + 5) * density, this.gridLine2, line);
        canvas.drawLine(0.0F, this.gridLine3, (chartWidthDp + 5) * density, this.gridLine3, line);
        canvas.drawLine(0.0F, this.gridLine4, (chartWidthDp + 5) * density, this.gridLine4, line);
        canvas.drawLine(this.quarterWidth, chartTopDp * density, this.quarterWidth, chartBottomDp * density, line);
        canvas.drawLine(this.halfWidth, chartTopDp * density, this.halfWidth, chartBottomDp * density, line);
        canvas.drawLine(this.threeQuarterWidth, chartTopDp * density, this.threeQuarterWidth, chartBottomDp * density, line);
        canvas.drawLine(this.fullWidth, chartTopDp * density, this.fullWidth, chartBottomDp * density, line);
        {
            // For kind 5, a zero line is drawn in the second grid color whenever zero lies within
            // the axis range.
            line.setColor(AppUtils.gridColor(ui.theme, true));
            if (ui.kind == 5) {
                if (this.maxValue >= 0.0) {
                    if (this.minValue <= 0.0) {
                        canvas.drawLine(0.0F, valueToY(0.0), (chartWidthDp + 5) * density, valueToY(0.0), line);
                    }
                }
            }
        }

        Paint baseText = new Paint();
        baseText.setColor(AppUtils.textColor(ui.theme, false));
        baseText.setTextSize(this.tapFontSize * this.textScale);
        baseText.setAntiAlias(true);
        float usablePerHalf = (this.quarterWidth - barGap * 3.0F) / 3.0F;

        final double divisor;
        {
            double divisorVal = 10000.0;
            String divisorText = ui.context.getString(R.string.stf_dfb);
            try {
                divisorVal = Double.parseDouble(divisorText);
            } catch (Exception e) {
                // keep the default divisor
            }
            divisor = divisorVal;
        }
        boolean validDivide;

        double curRate = CurrencyFormat.getRate(BudgetStore.getInstance().currency.getCurrencyCode());
        if (curRate >= 10000.0) {
            validDivide = true;
        } else {
            validDivide = false;
        }

        // Divided values get one decimal and the others get two: max 250000 with divisor 10000
        // shows as 25.0, and max 12.5 shows as 12.50. String.format uses the default locale.
        String sMax = String.format(validDivide ? "%.1f" : "%.2f", validDivide ? this.maxValue / divisor : this.maxValue);
        String sStep3 = String.format(validDivide ? "%.1f" : "%.2f", validDivide ? this.upperValue / divisor : this.upperValue);
        String sStep2 = String.format(validDivide ? "%.1f" : "%.2f", validDivide ? this.midValue / divisor : this.midValue);
        String sStep1 = String.format(validDivide ? "%.1f" : "%.2f", validDivide ? this.lowerValue / divisor : this.lowerValue);
        String sStep0 = String.format(validDivide ? "%.1f" : "%.2f", validDivide ? this.minValue / divisor : this.minValue);
        // The unit label is the large-unit suffix, added only when dividing, followed by the
        // currency unit, all in parentheses.
        StringBuilder unitBuilder = new StringBuilder("(").append(validDivide ? ui.context.getString(R.string.stf_dfs) : "");
        CurrencyFormat cf = BudgetStore.getInstance().currency;
        // A missing unit is replaced by an empty string, and settingsStale is set on the store.
        if (cf.unit == null) {
            BudgetStore.getInstance().settingsStale = true;
            cf.unit = "";
        }
        String sUnit = unitBuilder.append(cf.unit).append(")").toString();
        int i_w_max = (int) Math.ceil(baseText.measureText(sMax));
        int i_w_Step3 = (int) Math.ceil(baseText.measureText(sStep3));
        int i_w_Step2 = (int) Math.ceil(baseText.measureText(sStep2));
        int i_w_Step1 = (int) Math.ceil(baseText.measureText(sStep1));
        int i_w_Step0 = (int) Math.ceil(baseText.measureText(sStep0));
        // Each value's baseline sits half a text height minus 1 px below its grid line,
        // right-aligned 1 dp inside the view. The unit label goes one text line lower, beneath the
        // top value.
        float textOffset = tapFontSize / 2.0f - 1.0f;
        canvas.drawText(sMax, (widthDp - 1) * density - i_w_max, textOffset + gridLine0, baseText);
        canvas.drawText(sUnit, (widthDp - 1) * density - (float) Math.ceil(baseText.measureText(sUnit)), tapFontSize * 3.0f / 2.0f - 1.0f + gridLine0, baseText);
        canvas.drawText(sStep3, (widthDp - 1) * density - i_w_Step3, textOffset + gridLine1, baseText);
        canvas.drawText(sStep2, (widthDp - 1) * density - i_w_Step2, textOffset + gridLine2, baseText);
        canvas.drawText(sStep1, (widthDp - 1) * density - i_w_Step1, textOffset + gridLine3, baseText);
        canvas.drawText(sStep0, (widthDp - 1) * density - i_w_Step0, textOffset + gridLine4, baseText);

        // These remember the year and month last labelled, so the unit 1 branch labels only
        // changes.
        int lastYear = 0;
        int lastMonth = 0;
        // Date labels put the year on the first line just below the chart bottom and the month one
        // text line lower, both centered on the slot.
        for (int index = 0; index < 12; index++) {
            if (this.scrollIndex - index > 0) {
                PriceRecord stat = (PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - 1 - index);
                // Unit 1 labels by end date, writing the year and month only where they differ
                // from the last label drawn to the left. The year shows as its last two digits
                // plus an apostrophe, so 2024 becomes 24'.
                if (ui.unit == 1) {
                    if (lastYear != stat.endYear) {
                        lastYear = stat.endYear;
                        String year = lastYear % 100 + "'";
                        canvas.drawText(year,
                                usablePerHalf / 2.0f + ((usablePerHalf + barGap) * index + barGap / 2.0f) - (int) (Math.ceil(baseText.measureText(year)) / 2.0),
                                this.chartBottomDp * density + 5.0f,
                                baseText);
                    }
                    int month = stat.endMonth;
                    if (lastMonth != month) {
                        String monthStr = String.format("%d", Integer.valueOf(month));
                        canvas.drawText(monthStr,
                                usablePerHalf / 2.0f + ((usablePerHalf + barGap) * index + barGap / 2.0f) - (int) (Math.ceil(baseText.measureText(monthStr)) / 2.0),
                                this.chartBottomDp * density + this.tapFontSize + 7.0f,
                                baseText);
                        lastMonth = month;
                    }
                } else {
                    // Other units label every slot with its start month, and add the year on the
                    // leftmost slot and at each January.
                    int month = stat.startMonth;
                    String sMonth = app.util.AppUtils.appendInt("", month);
                    if (month == 1 || this.scrollIndex == this.itemCount && index == 0 || index == 0) {
                        String year = stat.startYear % 100 + "'";
                        canvas.drawText(year,
                                usablePerHalf / 2.0f + ((usablePerHalf + barGap) * index + barGap / 2.0f) - (int) (Math.ceil(baseText.measureText(year)) / 2.0),
                                this.chartBottomDp * density + 5.0f,
                                baseText);
                    }
                    canvas.drawText(sMonth,
                            usablePerHalf / 2.0f + ((usablePerHalf + barGap) * index + barGap / 2.0f) - (int) (Math.ceil(baseText.measureText(sMonth)) / 2.0),
                            this.chartBottomDp * density + this.tapFontSize + 7.0f,
                            baseText);
                }
            }
        }

        Paint p = new Paint();
        usablePerHalf = (this.quarterWidth - barGap * 3.0F) / 3.0F;
        int barCount = Math.min(this.scrollIndex, 12);
        CurrencyFormat currency = BudgetStore.getInstance().currency;

        // For kinds 1 and 3, both colors come from barColor with the kind flag; the first is for
        // normal bars and the second for the selected or pressed bar.
        final int expColorPos;
        final int expColorNeg;
        final int kind = ui.kind;
        if (kind == 1) {
            expColorPos = AppUtils.barColor(ui.theme, currency, false, false);
            expColorNeg = AppUtils.barColor(ui.theme, currency, false, true);
        } else if (kind == 3) {
            expColorPos = AppUtils.barColor(ui.theme, currency, true, false);
            expColorNeg = AppUtils.barColor(ui.theme, currency, true, true);
        } else {
            expColorPos = 0;
            expColorNeg = 0;
        }
        // Slot index holds list entry scrollIndex - index - 1, whose 1-based position weekIndex is
        // the value that selectedIndex and pressedIndex store.
        for (int index = 0; index < barCount; index++) {
            final double prevValue;
            final double value;
            final int weekIndex = this.scrollIndex - index;
            if (ui.kind == 1 || ui.kind == 3) {
                final double budAmount = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - index - 1)).amount;
                if (weekIndex != this.selectedIndex && weekIndex != this.pressedIndex) {
                    p.setColor(expColorPos);
                } else {
                    p.setColor(expColorNeg);
                }
                p.setAntiAlias(true);
                // The hit rect first matches the bar, from the value down to the bottom grid line.
                this.barRects[index].set(
                        (usablePerHalf + barGap) * index + barGap / 2.0f,
                        valueToY(budAmount),
                        (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                        this.gridLine4
                );
                // Only positive amounts are drawn. The bar is a rounded rectangle with corner
                // radii barGap by barGap / 1.5, and a plain rectangle covers its lower part, at
                // most barGap / 1.5 tall and at most half the bar, so the base sits square on the
                // axis.
                if (budAmount > 0.0) {
                    canvas.drawRoundRect(this.barRects[index], barGap, barGap / 1.5f, p);
                    canvas.drawRect(
                            (usablePerHalf + barGap) * index + barGap / 2.0f,
                            this.gridLine4 - Math.min(barGap / 1.5f, (this.gridLine4 - valueToY(budAmount)) / 2.0f),
                            (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                            this.gridLine4, p);

                    // Bars shorter than 50 dp get a hit rect stretched to 50 dp above the axis so
                    // they stay easy to tap. A zero or negative amount leaves an empty or inverted
                    // rect, which contains no point.
                    if (this.gridLine4 - valueToY(budAmount) < density * 50.0f) {
                        this.barRects[index].set(
                                (usablePerHalf + barGap) * index + barGap / 2.0f,
                                this.gridLine4 - density * 50.0f,
                                (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                                this.gridLine4
                        );
                    }
                }
            } else if (ui.kind == 5) {
                // Line mode: slot index draws a segment from its left boundary to its right
                // boundary. It starts at the total of the entry one slot to the left, or 0 past
                // the end of the list, and ends at this entry's total. quarterWidth / 3 equals the
                // slot pitch, so segments line up with the slots.
                if (flipped) {
                    if (this.scrollIndex - index >= this.itemCount) {
                        prevValue = 0.0;
                    } else {
                        prevValue = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - index)).total;
                    }
                    value = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - index - 1)).total;
                    p.setStrokeCap(Paint.Cap.ROUND);
                    p.setAntiAlias(true);
                    // The hit rect spans the segment's vertical extent, padded evenly to at least
                    // 50 dp, so a 20 dp rise gets 15 dp added above and below.
                    float lineHeight = valueToY(Math.min(prevValue, value)) - valueToY(Math.max(prevValue, value));
                    if (lineHeight < density * 50.0f) {
                        this.barRects[index].set(
                                (this.quarterWidth / 3.0f) * index,
                                valueToY(Math.max(prevValue, value)) - (density * 50.0f - lineHeight) / 2.0f,
                                (this.quarterWidth / 3.0f) * (index + 1),
                                valueToY(Math.min(prevValue, value)) + (density * 50.0f - lineHeight) / 2.0f
                        );
                    } else {
                        this.barRects[index].set(
                                (this.quarterWidth / 3.0f) * index,
                                valueToY(Math.max(prevValue, value)),
                                (this.quarterWidth / 3.0f) * (index + 1),
                                valueToY(Math.min(prevValue, value))
                        );
                    }
                    // A starting value of exactly 0 colors the whole segment by the sign of its
                    // end value.
                    if (prevValue == 0.0) {
                        if (value < 0.0) {
                            if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                                p.setColor(AppUtils.barColor(ui.theme, currency, false, true));
                                p.setStrokeWidth(density * 5.0f);
                            } else {
                                p.setColor(AppUtils.barColor(ui.theme, currency, false, false));
                                p.setStrokeWidth(density * 3.0f);
                            }
                        } else {
                            if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                                p.setColor(AppUtils.barColor(ui.theme, currency, true, true));
                                p.setStrokeWidth(density * 5.0f);
                            } else {
                                p.setColor(AppUtils.barColor(ui.theme, currency, true, false));
                                p.setStrokeWidth(density * 3.0f);
                            }
                        }
                        canvas.drawLine((this.quarterWidth / 3.0f) * index, valueToY(prevValue), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                    } else if (prevValue < 0.0 && value > 0.0) {
                        // Selected or pressed segments are drawn 5 dp wide in the highlight
                        // variant; all others are 3 dp wide.
                        if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, true));
                            p.setStrokeWidth(density * 5.0f);
                            canvas.drawLine((this.quarterWidth / 3.0f) * index, valueToY(prevValue), (this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), p);
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, true));
                            canvas.drawLine((this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                        } else {
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, false));
                            p.setStrokeWidth(density * 3.0f);
                            canvas.drawLine((this.quarterWidth / 3.0f) * index, valueToY(prevValue), (this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), p);
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, false));
                            canvas.drawLine((this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                        }
                    } else if (prevValue > 0.0 && value < 0.0) {
                        if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, true));
                            p.setStrokeWidth(density * 5.0f);
                            canvas.drawLine((this.quarterWidth / 3.0f) * index, valueToY(prevValue), (this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), p);
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, true));
                            canvas.drawLine((this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                        } else {
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, false));
                            p.setStrokeWidth(density * 3.0f);
                            canvas.drawLine((this.quarterWidth / 3.0f) * index, valueToY(prevValue), (this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), p);
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, false));
                            canvas.drawLine((this.quarterWidth / 3.0f) * index + (this.quarterWidth / 3.0f) * (valueToY(prevValue) - valueToY(0.0)) / (valueToY(prevValue) - valueToY(value)), valueToY(0.0), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                        }
                    } else {
                        // Segments that do not cross zero take the color of their starting value's
                        // sign.
                        if (prevValue < 0.0) {
                            if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                                p.setColor(AppUtils.barColor(ui.theme, currency, false, true));
                                p.setStrokeWidth(density * 5.0f);
                            } else {
                                p.setColor(AppUtils.barColor(ui.theme, currency, false, false));
                                p.setStrokeWidth(density * 3.0f);
                            }
                        } else {
                            if (this.scrollIndex - index == this.selectedIndex || this.scrollIndex - index == this.pressedIndex) {
                                p.setColor(AppUtils.barColor(ui.theme, currency, true, true));
                                p.setStrokeWidth(density * 5.0f);
                            } else {
                                p.setColor(AppUtils.barColor(ui.theme, currency, true, false));
                                p.setStrokeWidth(density * 3.0f);
                            }
                        }
                        canvas.drawLine(index * (this.quarterWidth / 3.0f), valueToY(prevValue), (this.quarterWidth / 3.0f) * (index + 1), valueToY(value), p);
                    }
                } else {
                    // Bar mode: bars grow up from the zero line for positive amounts and down for
                    // negative ones, colored by sign and highlighted when selected or pressed.
                    value = ((PriceRecord) BudgetStore.getInstance().getPickerHelperB(ui.context).getBudgetState().get(this.scrollIndex - index - 1)).amount;

                    if (value < 0.0) {
                        if (this.scrollIndex - index != this.selectedIndex && this.scrollIndex - index != this.pressedIndex) {
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, false));
                        } else {
                            p.setColor(AppUtils.barColor(ui.theme, currency, false, true));
                        }
                    } else {
                        if (this.scrollIndex - index != this.selectedIndex && this.scrollIndex - index != this.pressedIndex) {
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, false));
                        } else {
                            p.setColor(AppUtils.barColor(ui.theme, currency, true, true));
                        }
                    }
                    p.setAntiAlias(true);
                    // The hit rect spans from the zero line to the value, on whichever side the
                    // value lies.
                    this.barRects[index].set(
                            (usablePerHalf + barGap) * index + barGap / 2.0f,
                            valueToY(Math.max(value, 0.0)),
                            (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                            valueToY(Math.min(value, 0.0))
                    );
                    // A zero amount draws nothing and keeps a zero-height hit rect, which matches
                    // no touch.
                    if (Math.abs(value) > 0.0) {
                        canvas.drawRoundRect(this.barRects[index], barGap, barGap / 1.5f, p);
                        // The plain rectangle squares off the end that touches the zero line, as
                        // for kinds 1 and 3. Short bars again get a 50 dp hit rect that extends
                        // away from the zero line.
                        if (value < 0.0) {
                            canvas.drawRect(
                                    (usablePerHalf + barGap) * index + barGap / 2.0f,
                                    valueToY(0.0),
                                    (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                                    Math.min(barGap / 1.5f, (valueToY(value) - valueToY(0.0)) / 2.0f) + valueToY(0.0),
                                    p
                            );
                            if (valueToY(value) - valueToY(0.0) < density * 50.0f) {
                                this.barRects[index].set(
                                        (usablePerHalf + barGap) * index + barGap / 2.0f,
                                        valueToY(0.0),
                                        (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                                        density * 50.0f + valueToY(0.0)
                                );
                            }
                        } else {
                            canvas.drawRect(
                                    (usablePerHalf + barGap) * index + barGap / 2.0f,
                                    valueToY(0.0) - Math.min(barGap / 1.5f, (valueToY(0.0) - valueToY(value)) / 2.0f),
                                    (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                                    valueToY(0.0),
                                    p
                            );
                            if (valueToY(0.0) - valueToY(value) < density * 50.0f) {
                                this.barRects[index].set(
                                        (usablePerHalf + barGap) * index + barGap / 2.0f,
                                        valueToY(0.0) - density * 50.0f,
                                        (usablePerHalf + barGap) * index + barGap / 2.0f + usablePerHalf,
                                        valueToY(0.0)
                                );
                            }
                        }
                    }
                }
            }
        }
        // Slots beyond the visible records are emptied, so rects left from an earlier, fuller draw
        // cannot catch touches.
        for (int index = barCount; index < 12; index++) {
            this.barRects[index].setEmpty();
        }

        // Kinds 1 and 3 get the average line and period box; kind 5 gets the mode button.
        if (ui.kind == 1 || ui.kind == 3) {
            drawAverageLine(canvas);
        } else if (ui.kind == 5) {
            String[] pickTitles = {ui.context.getString(R.string.stf_hsb), ui.context.getString(R.string.stf_njb)};
            // The button shows the first title while flipped and the second one otherwise.
            int pickIndex = !flipped ? 1 : 0;

            float textSizeGroupButton = ui.context.getResources().getDimensionPixelSize(R.dimen.font_btn) * textScale;

            Paint pFrame = new Paint();
            Paint pBg = new Paint();
            Paint pText = new Paint();

            pFrame.setStyle(Paint.Style.STROKE);
            pFrame.setStrokeWidth(density * 2.0F);
            pFrame.setAntiAlias(true);

            pBg.setStyle(Paint.Style.FILL);

            final int infoBtnBg;
            final int theme = ui.theme;
            if (theme == 2) {
                infoBtnBg = (int) 2952790016L;
            } else if (theme == 3 || theme == 5) {
                infoBtnBg = (int) 3640655871L;
            } else {
                infoBtnBg = (int) 3372220415L;
            }
            pBg.setColor(infoBtnBg);
            pBg.setAntiAlias(true);

            // The frame uses the pressed color while a finger is down on the button.
            if (togglePressed) {
                pFrame.setColor(AppUtils.textColor(
                        ui.theme,
                        true));
            } else {
                pFrame.setColor(AppUtils.textColor(
                        ui.theme,
                        false));
            }
            pText.setColor(AppUtils.textColor(
                    ui.theme,
                    false));
            pText.setTextSize(textSizeGroupButton);
            pText.setAntiAlias(true);

            // The button width follows the wider of the two titles, so it keeps its size when
            // toggled. It sits 15 dp from the left, is 18 dp plus that width wide, and is 16 dp
            // plus the text size tall.
            float maxTitleWidth = Math.max(pText.measureText(pickTitles[0]), pText.measureText(pickTitles[1]));
            toggleRect.set(15.0f * density, density * 10.0f, 33.0f * density + maxTitleWidth, density * 26.0f + textSizeGroupButton);

            canvas.drawRoundRect(toggleRect, density * 10.0f, density * 10.0f, pBg);
            canvas.drawRoundRect(toggleRect, density * 10.0f, density * 10.0f, pFrame);
            canvas.drawText(pickTitles[pickIndex],
                    toggleRect.centerX() - pText.measureText(pickTitles[pickIndex]) / 2.0f,
                    (textSizeGroupButton - textScale * 3.0f * density) / 2.0f + toggleRect.centerY(),
                    pText);
        }
        // Drawn last so the info box covers bars, lines and labels.
        drawInfoBox(canvas);

        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int touchX = (int) event.getX();
        final int touchY = (int) event.getY();

        // While the touch is over the chart area, the parent pager is told not to intercept, so
        // horizontal drags scroll the chart. Below the chart bottom, in the date-label area, the
        // pager may take the gesture again.
        if ((int) event.getX() <= widthDp * density &&
                (int) event.getY() <= chartBottomDp * density) {
            fragment.contentPager.requestDisallowInterceptTouchEvent(true);
        } else {
            fragment.contentPager.requestDisallowInterceptTouchEvent(false);
        }

        // Only single-finger events are handled, and every event is consumed either way.
        if (event.getPointerCount() == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On a down, the mode button is checked on its own. The info box, the period box
                // and the bars are then tried in that order, and only the first match is pressed.
                if (fragment.kind == 5 &&
                        toggleRect.contains(touchX, touchY)) {
                    togglePressed = true;
                    invalidate();
                }
                if (this.selectedIndex <= this.itemCount && this.selectedIndex != 0 && infoRect.contains(touchX, touchY)) {
                    infoPressed = true;
                    invalidate();
                } else if (this.labelRect != null && this.labelRect.contains(touchX, touchY)) {
                    labelPressed = true;
                    invalidate();
                } else {
                    // A bar press records the 1-based list position under the finger, and the bar
                    // is drawn highlighted until release.
                    for (int index = 0; index < 12; index++) {
                        if (barRects[index].contains(touchX, touchY)) {
                            pressedIndex = this.scrollIndex - index;
                            invalidate();
                        }
                    }
                }

                // Starting point for the move handler's scroll steps.
                lastTouchX = touchX;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On up, the mode flips only if the button was pressed and the finger is still
                // inside it.
                if (togglePressed &&
                        fragment.kind == 5 && toggleRect.contains(touchX, touchY)) {
                    togglePressed = false;
                    flipped = !flipped;
                    invalidate();
                }
                // Releasing inside the pressed info box opens the detail view for the selected
                // record's list index.
                if (infoPressed && this.selectedIndex <= this.itemCount && this.selectedIndex != 0 && infoRect.contains(touchX, touchY)) {
                    infoPressed = false;
                    invalidate();
                    ChartFragment.showChart(fragment, ChartFragment.collectIndices(fragment, this.selectedIndex - 1));
                } else if (labelPressed && this.labelRect != null && this.labelRect.contains(touchX, touchY)) {
                    labelPressed = false;
                    ChartFragment fragment = this.fragment;
                    int unit = fragment.unit;
                    AlertDialogFragment d1 = AppUtils.newDialog(fragment.context);
                    String tab;
                    int itemTotal;
                    int checkedItem;
                    String settingKey;
                    // Each unit has its own count range and setting key: 26 weeks, 24 months or 10
                    // years. The checked row is the current count, clamped to the range, minus 1,
                    // so a count of 4 checks row 3 and a count of 0 checks none (-1).
                    if (unit == 1) {
                        tab = fragment.context.getString(R.string.stf_uew);
                        itemTotal = 26;
                        checkedItem = Math.max(Math.min(fragment.tempIndex, 26), 0) - 1;
                        settingKey = "NCR_AV_WK";
                    } else if (unit == 2) {
                        tab = fragment.context.getString(R.string.stf_uem);
                        itemTotal = 24;
                        checkedItem = Math.max(Math.min(fragment.tempFlag, 24), 0) - 1;
                        settingKey = "NCR_AV_MO";
                    } else if (unit == 3) {
                        tab = fragment.context.getString(R.string.stf_uey);
                        itemTotal = 10;
                        checkedItem = Math.max(Math.min(fragment.tempState, 10), 0) - 1;
                        settingKey = "NCR_AV_YR";
                    } else {
                        // Any other unit gives 30 rows built from an empty template, with the last
                        // row checked.
                        tab = "";
                        itemTotal = 30;
                        checkedItem = 29;
                        settingKey = "";
                    }
                    // Row n reads the template with %d replaced by n + 1.
                    String[] periodItems = new String[itemTotal];
                    for (int index = 0; index < itemTotal; index++) {
                        periodItems[index] = tab.replace("%d", Integer.toString(index + 1));
                    }
                    d1.setTitleRes(R.string.bas_select);
                    // The choice is handled by BookActionLambda, which gets the fragment, the
                    // setting key and the dialog.
                    d1.setSingleChoiceItems(
                            periodItems,
                            checkedItem,
                            new BookActionLambda(1,
                                    fragment,
                                    settingKey,
                                    d1));
                    d1.setNegativeButtonRes(android.R.string.cancel, null);
                    d1.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                    invalidate();
                } else {
                    // Otherwise, a release selects a bar only if it lands on the bar that was
                    // pressed and that bar is not already selected. Any other release, including
                    // one on the selected bar, clears the selection.
                    boolean inBar = false;
                    for (int index = 0; index < 12; index++) {
                        if (barRects[index].contains(touchX, touchY) && pressedIndex == this.scrollIndex - index && selectedIndex != this.scrollIndex - index) {
                            pressedIndex = 0;
                            selectedIndex = this.scrollIndex - index;
                            invalidate();
                            inBar = true;
                        }
                    }
                    if (!inBar) {
                        this.selectedIndex = 0;
                        pressedIndex = 0;
                        invalidate();
                    }
                    // All press flags are cleared here, whatever was released.
                    infoPressed = false;
                    labelPressed = false;
                    togglePressed = false;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // Drag distance since the last event, in units of 16 dp. Per event the view
                // scrolls 2 slots beyond 2 units, 1 slot from 1 unit, and not at all below 1; at
                // density 2, a 40 px drag is 1.25 units and scrolls one slot. Dragging right
                // raises scrollIndex, which moves the records one slot to the right.
                float difference = (touchX - lastTouchX) / (density * 16.0F);

                boolean moved = false;
                if (difference > 2.0F) {
                    this.scrollIndex += 2;
                    moved = true;
                } else if (difference >= 1.0F) {
                    this.scrollIndex += 1;
                    moved = true;
                } else if (difference < -2.0F) {
                    this.scrollIndex -= 2;
                    moved = true;
                } else if (difference <= -1.0F) {
                    this.scrollIndex -= 1;
                    moved = true;
                }
                // Reset on every move event, so each event is measured from the one before it.
                lastTouchX = touchX;
                // The same clamp as in computeRange, applied before drawing.
                if (this.scrollIndex < Math.min(12, this.itemCount)) {
                    this.scrollIndex = Math.min(12, this.itemCount);
                } else if (this.scrollIndex > this.itemCount) {
                    this.scrollIndex = this.itemCount;
                }

                // A real scroll drops the selection and any pressed state, since slot positions no
                // longer match the old positions.
                if (moved) {
                    infoPressed = false;
                    togglePressed = false;
                    pressedIndex = 0;
                    selectedIndex = 0;
                }

                // Recomputes the axis for the new window before redrawing.
                computeRange();
                invalidate();
            }
        }
        return true;
    }
}
