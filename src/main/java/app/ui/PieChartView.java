/*
 * Draws a pie chart of the budget items held by the BudgetStore helper, with one rounded label
 * bubble per slice joined to its slice by a line, plus a center bubble for the first level-2 item,
 * and turns touches on those bubbles into selection and navigation. onDraw works out the geometry
 * once, then on every pass recomputes the slice count and angles and stores each bubble's bounds
 * in labelRects. onTouchEvent hit-tests against labelRects and listRect as the last draw left
 * them, so its results depend on a draw having run. selectedIndex and touchingSelected are shared
 * state: touches change them and call invalidate, and drawing reads them to dim unselected slices
 * and to draw the selected bubble last with three text lines. A second tap on the selected bubble
 * opens the chart for that slice, or, for the summed last slice, shows a dialog listing the items
 * folded into it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.Locale;


/**
 * Custom View that draws the pie chart of the budget items with a label bubble for every slice.
 * <p>
 * Touching a bubble selects its slice, touching the selected bubble again opens it.
 */
public final class PieChartView extends View {
    public static final int STATE_IDLE = 0;

    // Maximum number of items to show individually on the pie chart
    // Items beyond this limit are summed into the last slice
    public int maxSlices;
    /**
     * Set once the first onDraw has stored the size-based geometry below; it is never cleared, so
     * those values always come from the view size at the first draw.
     */
    public boolean initialized;
    /**
     * Pixels per density-independent unit: densityDpi divided by DENSITY_DEFAULT (160), so a 480
     * dpi screen gives 3.0. centerX, centerY and radius are kept in those units and multiplied by
     * density wherever they are drawn.
     */
    public float density;
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Pixel width a bubble title may take before it is shortened: 22% of the smaller view side.
     */
    public float labelMaxWidth;
    public int sliceCount;
    public boolean hasRest;
    public int viewWidth;
    public int viewHeight;
    /**
     * Sums of percent and amount over the level-1 items folded into the last slice; they are only
     * meaningful while hasRest is true.
     */
    public double restPercent;
    public double restAmount;
    /**
     * Multiplier on text sizes derived from the fragment's fontSize setting, e.g. fontSize 2 gives
     * 1 + 2 * 0.08 = 1.16.
     */
    public final float textScale;
    /**
     * Sized for the largest maxSlices (10). Entries from sliceCount up are emptied on every draw,
     * so onTouchEvent never matches a bubble that was not drawn.
     */
    public final RectF[] labelRects = new RectF[10];
    /**
     * Unit direction of each slice's label from the pie center, written during the slice pass and
     * read again when the bubbles are placed.
     */
    public final float[] cosAngles = new float[10];
    public final float[] sinAngles = new float[10];
    /**
     * Owning fragment: it supplies the context, theme, display flags (standard, kind, loaded,
     * pendingUpdate) and the pager whose touch interception is switched off while a bubble is
     * pressed.
     */
    public final ChartFragment config;
    // Slice colors
    public final int[] sliceColors = {-4857088, -11776, -26324, -2686930, -6203685, -16736001, -1871934, -2317178,
            -8336444, -3029783};
    /**
     * Set on ACTION_DOWN inside the center bubble; ACTION_UP opens the overall chart only while
     * this is still set.
     */
    public boolean pendingTitleTap;
    /**
     * Bounds of the center bubble, filled when it is drawn and hit-tested by onTouchEvent.
     */
    public final RectF listRect;

    // Tap related
    public final float tapFontSize;

    /**
     * Index of the slice selected by the user (for highlighting)
     */
    public int selectedIndex;
    /**
     * True while a finger that went down on the already selected bubble stays inside it; a draw
     * then adds a border, and lifting inside opens the slice.
     */
    public boolean touchingSelected;

    /**
     * Only stores the fragment and the resource-based sizes; the size-dependent geometry has to
     * wait for the first onDraw, when the view has a width and height.
     */
    public PieChartView(ChartFragment chartFragment, Context context) {
        super(context);
        config = chartFragment;
        textScale = 1 + ((float) config.fontSize * .08f);
        tapFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_tap);
        initialized = false;
        // All rects are allocated up front so the touch handler can call contains() before any
        // draw; an empty RectF never contains a point.
        for (int i = 0; i < labelRects.length; i++) labelRects[i] = new RectF();
        listRect = new RectF();
        pendingTitleTap = false;
        // -1 means no slice is selected, and every slice is then drawn at full color.
        selectedIndex = -1;
    }

    /**
     * Returns the label of a slice. With standard 2 the label is built from the category ids.
     *
     * @param title      Item title
     * @param categoryId Parent category id
     * @param stamp      Sub category id
     * @return Label to draw
     */
    public final String formatLabel(String title, long categoryId, long stamp) {
        // Category names come from the secondary client when kind is 4 and from the primary one
        // otherwise.
        com.google.android.gms.internal.measurement.CategoryTree client = config.kind == 4
                ? BudgetStore.getInstance().secondaryClient : BudgetStore.getInstance().primaryClient;
        // Only standard 2 rebuilds the label from category ids; any other standard returns the
        // given title unchanged.
        if (config.standard == 2) {
            // A zero stamp means a top-level category; when its id is also 0 the localized
            // no-category text is used instead of a name lookup.
            if (stamp == 0) {
                if (categoryId == 0)
                    title = config.context.getString(R.string.lan_nocate);
                else
                    title = client.nameOf(categoryId);
            } else {
                // A sub category is shown with its parent in parentheses, e.g. sub "Coffee" under
                // parent "Food" gives "Coffee (Food)".
                title = "[sub] ([par])".replace("[par]", client.nameOf(categoryId)).replace("[sub]", client.nameOf(stamp));
            }
        }
        return title;
    }

    /**
     * Draws the pie chart, labels, and center text.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (!initialized) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            final var metrics = new DisplayMetrics();
            ((ActivitySPBook) config.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // In pixels, e.g. a 1080 x 1920 view gives 1080 * 0.22 = 237.6.
            labelMaxWidth = Math.min(viewWidth, viewHeight) * .22f;
            density = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            // Map sizes are in density-independent units, e.g. 1080 px at density 3 is 360, giving
            // centerX 180 and radius 360 / 3.5 ≈ 102.9.
            final float mapWidth = viewWidth / density;
            final float mapHeight = viewHeight / density;
            centerX = mapWidth / 2;
            centerY = mapHeight / 2;
            radius = Math.min(mapWidth, mapHeight) / 3.5f;
            initialized = true;
        }
        hasRest = false;
        // 10 slices for standard 6 and 8 otherwise; both fit the ten-entry arrays.
        maxSlices = config.standard == 6 ? 10 : 8;

        // Items past the slice limit are summed into the last slice
        if (BudgetStore.getInstance().getFragmentHelperB(config.context).getCount() > maxSlices) {
            sliceCount = maxSlices;
            restPercent = 0;
            restAmount = 0;
            hasRest = true;
            // The fold starts at index maxSlices - 1, so that slot stands for every remaining
            // level-1 item. With 12 items and maxSlices 8, slots 0 to 6 are single items and slot
            // 7 sums items 7 to 11.
            for (int i = maxSlices - 1; i < BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().size(); i++) {
                if (BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).level == 1) {
                    restPercent += BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).percent;
                    restAmount += BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).amount;
                }
            }
        } else {
            sliceCount = BudgetStore.getInstance().getFragmentHelperB(config.context).getCount();
        }

        if (sliceCount > 0) {
            var dummy = 0f;
            var aOffset = 0f;
            final var paint = new Paint();
            paint.setStrokeWidth(density * 1.0f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);
            for (var i = 0; i < sliceCount; i++) {
                var percent = hasRest && i == maxSlices - 1 ? restPercent : BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).percent;
                // Every slice under 7 degrees is later drawn at a fixed 5.5 degrees plus the 1.5
                // degree gap, i.e. 7 degrees. dummy collects the degrees added to reach that, e.g.
                // a 1% slice (3.6 degrees) adds 3.4, and larger slices are scaled by (360 - dummy)
                // / 360 to give them back.
                if ((float) (percent * 360.0 / 100.0) < 7) dummy = 7 - (float) percent * 360f / 100f + dummy;
                // Same reservation for label directions with a 25 degree minimum (23.5 plus the
                // gap), so bubbles of small neighboring slices are spread apart more than the
                // slices themselves.
                if ((float) (percent * 360.0 / 100.0) < 25) aOffset = 25 - (float) percent * 360f / 100f + aOffset;
                labelRects[i].setEmpty();
            }
            // Together with the setEmpty in the loop above, every rect up to maxSlices is cleared
            // before the bubbles are placed again.
            for (int i = sliceCount; i < maxSlices; i++) labelRects[i].setEmpty();
            // Canvas arc angles are in degrees measured clockwise from the positive x axis, so
            // -120 starts the first slice up and to the left; label directions start at -75 on
            // their own scale.
            var startAngle = -120f;
            var startLabelAngle = -75f;
            for (var i = 0; i < sliceCount; i++) {
                // With a selection active, unselected slices keep their RGB but get alpha 0x80,
                // i.e. half transparent.
                paint.setColor(selectedIndex == -1 ? sliceColors[i] : selectedIndex == i ? sliceColors[i] : (sliceColors[i] & 0xffffff | 0x80000000));
                var percentAngle = (float) (hasRest && i == maxSlices - 1 ? restPercent : BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).percent) * 360f / 100f;
                float sweepAngle;
                // The last slice always ends at -121.5, 1.5 degrees short of the -120 start, which
                // closes the circle with the usual gap. Two 50% slices: the first sweeps 180 - 1.5
                // = 178.5, the start moves to 60, and the last gets -121.5 - 60 = -181.5, wrapped
                // to 178.5.
                if (percentAngle < 7) sweepAngle = (i != sliceCount - 1 ? 5.5f : -121.5f - startAngle);
                else
                    sweepAngle = (sliceCount == 1 ? 360 : (i != sliceCount - 1 ? (360 - dummy) * percentAngle / 360 - 1.5f : -121.5f - startAngle));
                float labelAngle;
                if (percentAngle < 25) labelAngle = (i != sliceCount - 1 ? 23.5f : -76.5f - startLabelAngle);
                else
                    labelAngle = (sliceCount == 1 ? 360 : (i != sliceCount - 1 ? (360 - aOffset) * percentAngle / 360 - 1.5f : -76.5f - startLabelAngle));
                // Wraps the negative results of the last-slice formula into 0 to 360.
                if (sweepAngle < 0) sweepAngle += 360;
                if (labelAngle < 0) labelAngle += 360;
                var pieRect = new RectF(
                        (centerX - radius) * density,
                        (centerY - radius) * density,
                        (centerX + radius) * density,
                        (centerY + radius) * density
                );
                canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
                // Angles are negated because the arc runs clockwise on screen, while the cos/sin
                // positions below subtract the sine from y and so count counter-clockwise.
                var avgAngle = -(sweepAngle / 2 + startAngle);
                var lblAngle = -(labelAngle / 2 + startLabelAngle);
                // Dividing by 57.29577 converts degrees to radians for Math.cos and Math.sin.
                cosAngles[i] = (float) Math.cos(lblAngle / 57.29577f);
                sinAngles[i] = (float) Math.sin(lblAngle / 57.29577f);
                // The connector runs from just inside the rim at the slice's middle angle to
                // radius + 65 along the label direction, which can differ from the slice angle
                // because of the 25 degree minimum.
                if (selectedIndex == -1 || selectedIndex == i)
                    canvas.drawLine(
                            (radius - 1) * density * (float) Math.cos(avgAngle / 57.29577f) + centerX * density,
                            centerY * density - (radius - 1) * density * (float) Math.sin(avgAngle / 57.29577f),
                            cosAngles[i] * (radius + 65) * density + centerX * density,
                            centerY * density - (radius + 65) * density * sinAngles[i],
                            paint
                    );
                // Both running angles step past the slice plus a 1.5 degree gap.
                startAngle += sweepAngle + 1.5f;
                startLabelAngle += labelAngle + 1.5f;
            }
            // When both flags are set, every bubble shows the title, amount and percent lines, not
            // just the selected one.
            var trendDisplay = (config.pendingUpdate && config.loaded);

            // Draw Sub Label
            final var brushSShadow = new Paint(); // Border of the touched bubble
            final var brushSSticker = new Paint(); // Bubble text
            final var brushSF = new Paint(); // Bubble background
            brushSShadow.setStrokeWidth(3 * density);
            brushSShadow.setStyle(Paint.Style.STROKE);
            brushSShadow.setAntiAlias(true);
            // Only the bubble text color depends on the theme here; the bubble fills come from
            // AppUtils.getBubbleColor.
            long argb = switch (config.theme) {
                case 1, 4 -> 0xFFE6E8EBL;
                case 2 -> 0xFF000000L;
                case 3 -> 0xFF68252AL;
                case 5 -> 0xFF513F00L;
                case 6 -> 0xFFE8E8ECL;
                default -> 0xFFE3E3E8L;
            };
            brushSSticker.setColor((int) argb);
            brushSSticker.setTextSize(tapFontSize * textScale);
            brushSSticker.setAntiAlias(true);
            brushSF.setAntiAlias(true);
            var selectedShown = false;
            for (var i = 0; i < sliceCount; i++) {
                var cate = BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i);
                var notiVisible = config.notiLayout != null && config.notiLayout.getVisibility() == View.VISIBLE;
                // The selected slice is skipped in this pass and drawn after the loop, so it sits
                // on top of any bubble it overlaps.
                if (selectedIndex == -1) {
                    brushSF.setColor(AppUtils.getBubbleColor(config.theme, true, true));
                } else if (selectedIndex == i) {
                    // The selected bubble is drawn after the others
                    selectedShown = true;
                } else {
                    brushSF.setColor(AppUtils.getBubbleColor(config.theme, false, false));
                }
                // The folded last slice keeps this ellipsis as its title.
                String labelTitle = "\u2026";
                String labelSub1;
                String labelSub2;
                if (hasRest && (i == sliceCount - 1)) {
                    labelSub2 = "(" + String.format("%.2f", restPercent) + "%)";
                    labelSub1 = BudgetStore.getInstance().currency.formatValue(restAmount);
                } else {
                    labelTitle = formatLabel(cate.title, cate.id, cate.stamp);
                    labelSub2 = "(" + String.format("%.2f", cate.percent) + "%)";
                    labelSub1 = BudgetStore.getInstance().currency.formatValue(cate.amount);
                    if (config.standard != 4 && config.standard != 5) {
                        // Shorten the title until it fits the bubble
                        var shortened = false;
                        // Each pass calls substringBeforeEnd and measures again; the loop also
                        // stops at 5 characters, so a title can still be wider than labelMaxWidth.
                        while (brushSSticker.measureText(labelTitle) > labelMaxWidth && labelTitle.length() > 5) {
                            labelTitle = app.util.AppUtils.substringBeforeEnd(labelTitle, 1, 0);
                            shortened = true;
                        }
                        // The ellipsis is added only when at least one pass ran, so titles that
                        // already fit are left as they are.
                        if (shortened) {
                            labelTitle = labelTitle + "\u2026";
                        }
                    }
                }

                // Half of the widest text line. The amount and percent lines count only for the
                // selected bubble or when their own flag (pendingUpdate or loaded) shows them.
                var bubbleWidth = Math.max(
                        (float) Math.ceil(brushSSticker.measureText(labelTitle)) / 2,
                        Math.max(
                                (i != selectedIndex && !config.pendingUpdate ? 0 : (float) Math.ceil(brushSSticker.measureText(labelSub1)) / 2),
                                (i != selectedIndex && !config.loaded ? 0 : (float) Math.ceil(brushSSticker.measureText(labelSub2)) / 2))
                );
                var vowels_drawPadV = 8f;
                var vowels_drawPadH = 4f;
                // Compact bubbles (two lines) get 10 units of vertical padding, or 8 when the
                // notification layout is visible; three-line bubbles get 14 or 12.
                if (i != selectedIndex && !trendDisplay) {
                    if (!notiVisible) vowels_drawPadV = 10;
                    vowels_drawPadH = notiVisible ? 2.5f : 3.0f;
                } else {
                    vowels_drawPadV = notiVisible ? 12 : 14;
                    if (notiVisible) vowels_drawPadH = 3.5f;
                }
                // Bubble centers sit 5 units beyond the 65-unit end of the connector lines.
                final var lineEnd = (radius + 70) * density;
                // Screen y grows downward, so a positive sine puts the bubble above the center.
                final var bubbleX = cosAngles[i] * lineEnd + centerX * density;
                final var bubbleY = centerY * density - lineEnd * sinAngles[i];
                final var halfWidth = vowels_drawPadH * density + bubbleWidth;
                final var halfHeight = vowels_drawPadV * density + tapFontSize;
                float drawersFunc1;
                float drawersPadding;
                // Bubbles are shifted back inside the view
                if (sinAngles[i] >= 0 && cosAngles[i] >= 0) { // 1st sector: North East
                    drawersFunc1 = Math.max(halfWidth + bubbleX - viewWidth, 0);
                    drawersPadding = Math.max(-(bubbleY - halfHeight), 0);
                    labelRects[i].set(bubbleX - halfWidth - drawersFunc1, bubbleY - halfHeight + drawersPadding,
                            halfWidth + bubbleX - drawersFunc1, halfHeight + bubbleY + drawersPadding);
                } else if (sinAngles[i] >= 0 && cosAngles[i] < 0) { // 2nd sector: North West
                    drawersFunc1 = Math.max(-(bubbleX - halfWidth), 0);
                    drawersPadding = Math.max(-(bubbleY - halfHeight), 0);
                    labelRects[i].set(bubbleX - halfWidth + drawersFunc1, bubbleY - halfHeight + drawersPadding,
                            halfWidth + bubbleX + drawersFunc1, halfHeight + bubbleY + drawersPadding);
                } else if (sinAngles[i] < 0 && cosAngles[i] < 0) { // 3rd sector: South West
                    drawersFunc1 = Math.max(-(bubbleX - halfWidth), 0);
                    drawersPadding = Math.max(halfHeight + bubbleY - viewHeight, 0);
                    labelRects[i].set(bubbleX - halfWidth + drawersFunc1, bubbleY - halfHeight - drawersPadding,
                            halfWidth + bubbleX + drawersFunc1, halfHeight + bubbleY - drawersPadding);
                } else if (sinAngles[i] < 0 && cosAngles[i] >= 0) { // 4th sector: South East
                    drawersFunc1 = Math.max(halfWidth + bubbleX - viewWidth, 0);
                    drawersPadding = Math.max(halfHeight + bubbleY - viewHeight, 0);
                    labelRects[i].set(bubbleX - halfWidth - drawersFunc1, bubbleY - halfHeight - drawersPadding,
                            halfWidth + bubbleX - drawersFunc1, halfHeight + bubbleY - drawersPadding);
                }

                // Draw Bubble
                if (i != selectedIndex) {
                    canvas.drawRoundRect(labelRects[i], density * 10, density * 10, brushSF);
                    canvas.drawText(labelTitle,
                            labelRects[i].centerX() - (float) Math.ceil(brushSSticker.measureText(labelTitle)) / 2,
                            trendDisplay ? tapFontSize / 3.5f + (labelRects[i].centerY() + labelRects[i].top) / 2
                                    : labelRects[i].centerY() - density * 3,
                            brushSSticker
                    );
                    if (trendDisplay) {
                        canvas.drawText(
                                labelSub1,
                                labelRects[i].centerX() - (float) Math.ceil(brushSSticker.measureText(labelSub1)) / 2,
                                tapFontSize / 2 + labelRects[i].centerY(),
                                brushSSticker
                        );
                        canvas.drawText(
                                labelSub2,
                                labelRects[i].centerX() - (float) Math.ceil(brushSSticker.measureText(labelSub2)) / 2,
                                tapFontSize / 1.8f + (labelRects[i].centerY() + labelRects[i].bottom) / 2,
                                brushSSticker);
                    } else {
                        // Only one of percent and amount fits
                        String labelSub = config.loaded ? labelSub2 : labelSub1;
                        canvas.drawText(
                                labelSub,
                                labelRects[i].centerX() - (float) Math.ceil(brushSSticker.measureText(labelSub)) / 2,
                                density * 2 + labelRects[i].centerY() + tapFontSize,
                                brushSSticker);
                    }
                }
            }
            // The selected bubble always shows all three lines, whatever loaded and pendingUpdate
            // say, and uses the selected fill color.
            if (selectedShown) {
                String labelSub;
                var labelTitle = "\u2026";
                String labels;
                if (hasRest && (selectedIndex == sliceCount - 1)) {
                    labels = "(" + String.format("%.2f", restPercent) + "%)";
                    labelSub = BudgetStore.getInstance().currency.formatValue(restAmount);
                } else {
                    var cate = BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(selectedIndex);
                    labelTitle = formatLabel(cate.title, cate.id, cate.stamp);
                    labels = "(" + String.format("%.2f", cate.percent) + "%)";
                    labelSub = BudgetStore.getInstance().currency.formatValue(cate.amount);
                    if (config.standard != 4 && config.standard != 5) {
                        // Shorten the title until it fits the bubble
                        var shortened = false;
                        while (brushSSticker.measureText(labelTitle) > labelMaxWidth && labelTitle.length() > 5) {
                            labelTitle = app.util.AppUtils.substringBeforeEnd(labelTitle, 1, 0);
                            shortened = true;
                        }
                        if (shortened) {
                            labelTitle = labelTitle + "\u2026";
                        }
                    }
                }
                // Draw Sub label
                brushSF.setColor(AppUtils.getBubbleColor(config.theme, false, true));
                canvas.drawRoundRect(labelRects[selectedIndex], density * 10, density * 10, brushSF);
                canvas.drawText(labelTitle,
                        labelRects[selectedIndex].centerX() - (float) Math.ceil(brushSSticker.measureText(labelTitle)) / 2,
                        (labelRects[selectedIndex].centerY() + labelRects[selectedIndex].top) / 2 + (tapFontSize / 3.5f),
                        brushSSticker
                );
                canvas.drawText(labelSub,
                        labelRects[selectedIndex].centerX() - (float) Math.ceil(brushSSticker.measureText(labelSub)) / 2,
                        labelRects[selectedIndex].centerY() + (tapFontSize / 2),
                        brushSSticker
                );
                canvas.drawText(labels,
                        labelRects[selectedIndex].centerX() - (float) Math.ceil(brushSSticker.measureText(labels)) / 2,
                        (labelRects[selectedIndex].centerY() + labelRects[selectedIndex].bottom) / 2 + (tapFontSize / 1.8f),
                        brushSSticker
                );
                // Touch Border
                if (touchingSelected) {
                    // The border uses the slice's own color at half alpha.
                    brushSShadow.setColor(sliceColors[selectedIndex] & 0xffffff | 0x80000000);
                    canvas.drawRoundRect(labelRects[selectedIndex], density * 10, density * 10, brushSShadow);
                }
            }

            // Draw Ring Label
            var list = BudgetStore.getInstance().getFragmentHelperB(config.context).getItems();
            var drawerRingPadV = 8f;
            var drawerRingPadH = 4f;
            if (config.notiLayout == null || config.notiLayout.getVisibility() != View.VISIBLE) {
                drawerRingPadV = 10;
                drawerRingPadH = 4.5f;
            }
            // The fill is the full bubble color only while nothing is selected, which dims the
            // center bubble during a selection.
            brushSF.setColor(AppUtils.getBubbleColor(config.theme, selectedIndex == -1, selectedIndex == -1));
            // Only the first item of level 2 is drawn in the center
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).level != 2) continue;
                String ls = list.get(i).title;
                String ld = BudgetStore.getInstance().currency.formatValue(list.get(i).amount);
                float w1 = (float) Math.ceil(brushSSticker.measureText(ls));
                float w2 = (float) Math.ceil(brushSSticker.measureText(ld));
                float wr = Math.max(w1, w2);
                // Centered on the pie, half as wide as the wider text line plus padding and as
                // tall as tapFontSize plus padding on each side.
                listRect.set(centerX * density - (drawerRingPadH * density + wr / 2), centerY * density - (drawerRingPadV * density + tapFontSize), centerX * density + (drawerRingPadH * density + wr / 2), centerY * density + (drawerRingPadV * density + tapFontSize));
                canvas.drawRoundRect(listRect, density * 10, density * 10, brushSF);
                canvas.drawText(ls, listRect.centerX() - w1 / 2, listRect.centerY() - density * 3, brushSSticker);
                canvas.drawText(ld, listRect.centerX() - w2 / 2, listRect.centerY() + density * 2 + tapFontSize, brushSSticker);
                break;
            }
        } else {
            // With no items only a centered no-data message is drawn, and no rects are updated.
            final var brushNoData = new Paint();
            brushNoData.setTextSize(config.context.getResources().getDimensionPixelSize(R.dimen.font_title) * textScale);
            long argb = switch (config.theme) {
                case 2 -> 0xFFFFFFFFL;
                case 3 -> 0xFF68252AL;
                case 5 -> 0xFF4C3000L;
                default -> 0xFF202020L;
            };
            brushNoData.setColor((int) argb);
            brushNoData.setAntiAlias(true);
            String labels = config.context.getString(R.string.stf_ndt);
            canvas.drawText(labels,
                    centerX * density - (float) Math.ceil(brushNoData.measureText(labels)) / 2,
                    centerY * density,
                    brushNoData);
        }
        // The base View draws after the chart, so it cannot paint over it.
        super.onDraw(canvas);
    }

    /**
     * Handles touch events to select or deselect slices.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels before hit-testing against the float rects.
        final var wX = (int) event.getX();
        final var wY = (int) event.getY();

        boolean ts = false;
        var e = false;
        String list;

        // Gestures with more than one pointer are ignored but still consumed by the return below.
        if (event.getPointerCount() == 1) { // single pointer
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Checking against sliceCount keeps a selection left from larger data from
                // indexing a bubble that is no longer drawn.
                if (selectedIndex < sliceCount && selectedIndex != -1) {
                    if (labelRects[selectedIndex].contains(wX, wY)) { // Start Touch for selected Slice
                        touchingSelected = true;
                        // Keeps the parent pager from taking the gesture as a swipe while a bubble
                        // is pressed; ACTION_UP gives this back.
                        config.contentPager.requestDisallowInterceptTouchEvent(true);
                        invalidate();
                    } else {
                        touchingSelected = false;
                        // The loop does not stop at the first hit, so where bubbles overlap the
                        // one with the highest index is selected.
                        for (var i = 0; i < maxSlices; ++i)
                            if (labelRects[i].contains(wX, wY)) {
                                selectedIndex = i;
                                config.contentPager.requestDisallowInterceptTouchEvent(true);
                                invalidate();
                                e = true;
                            }
                        if (!e) {
                            selectedIndex = -1;
                            invalidate();
                        }
                    }
                } else if (!touchingSelected && listRect.contains(wX, wY)) {
                    pendingTitleTap = true;
                    invalidate();
                } else {
                    for (var i = 0; i < maxSlices; ++i)
                        if (labelRects[i].contains(wX, wY)) {
                            selectedIndex = i;
                            config.contentPager.requestDisallowInterceptTouchEvent(true);
                            invalidate();
                            e = true;
                        }
                    if (!e) {
                        selectedIndex = -1;
                        invalidate();
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                config.contentPager.requestDisallowInterceptTouchEvent(false);
                // A slice opens only when the press began on the already selected bubble and the
                // finger is lifted inside it again.
                if (touchingSelected && selectedIndex < sliceCount && selectedIndex != -1) { // Start Touch for selected Slice
                    if (labelRects[selectedIndex].contains(wX, wY)) { // Touch in previous tap selection
                        if (hasRest && (selectedIndex == sliceCount - 1)) {
                            var list1 = BudgetStore.getInstance().getFragmentHelperB(config.context).getItems();
                            // Create Dialog
                            final var ctx = config.context;
                            // The theme number is read from the stored preference; a missing
                            // value, a read error or a failed parse leaves it at 1.
                            SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                            var alternatingTheme = 1;
                            try {
                                String theme = "1";
                                if (pref != null) {
                                    try {
                                        String stored = pref.getString("spb_theme", "1");
                                        if (stored != null) theme = stored;
                                    } catch (Exception e1) {
                                    }
                                }
                                alternatingTheme = Integer.parseInt(theme);
                            } catch (Exception e0) {
                            }
                            var builderS = new ExpandableListBuilder(ctx, AppUtils.getCategoryColor(alternatingTheme), AppUtils.getWhiteColor(alternatingTheme), AppUtils.getThemeColor(alternatingTheme), AppUtils.getThemeColor(alternatingTheme), AppUtils.getSecondaryColor(alternatingTheme), AppUtils.getButtonColor(alternatingTheme));
                            // One row per item past the first maxSlices - 1, e.g. 12 items with
                            // maxSlices 8 give 5 rows.
                            var pieChartViewRows = BudgetStore.getInstance().getFragmentHelperB(config.context).getCount() - (maxSlices - 1);
                            var restTexts = new String[pieChartViewRows];
                            // The template shows only the fields whose display flags are set; with
                            // neither flag the rows are empty strings.
                            if (config.pendingUpdate && config.loaded)
                                list = "[tit] ([per]%, [amt])";
                            else if (config.pendingUpdate)
                                list = "[tit] ([amt])";
                            else if (config.loaded)
                                list = "[tit] ([per]%)";
                            else
                                list = "";
                            for (int i = (maxSlices - 1); i < BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().size(); i++) {
                                if (BudgetStore.getInstance().getFragmentHelperB(config.context).getItems().get(i).level != 1) continue;
                                // Maps item index i to its row; Math.min keeps the index within
                                // restTexts, e.g. with 5 rows and maxSlices 8, i = 11 gives row 4.
                                int idx = Math.min(i - (maxSlices - 1), pieChartViewRows - 1);
                                restTexts[idx] = list
                                        .replace("[tit]", formatLabel(list1.get(i).title, list1.get(i).id, list1.get(i).stamp))
                                        .replace("[per]", String.format("%.2f", list1.get(i).percent))
                                        .replace("[amt]", BudgetStore.getInstance().currency.formatValue(list1.get(i).amount));
                            }
                            // The first row is the folded total, followed by a group header and
                            // then one row per folded item.
                            builderS.addRow("ETC_ALL", RowType.ITEM, 0,
                                    list
                                            .replace("[tit]", config.context.getString(R.string.stf_coa))
                                            .replace("[per]", String.format("%.2f", restPercent))
                                            .replace("[amt]", BudgetStore.getInstance().currency.formatValue(restAmount)));
                            builderS.addRowFromResource("ETC_ECT_GR", RowType.GROUP, "", 0, R.string.stf_cot);

                            for (var k = 0; k < pieChartViewRows; k++)
                                builderS.addRow("ETC_NUM_%d".replace("%d", String.format(Locale.US, "%05d", k)), RowType.ITEM, 0, restTexts[k]);

                            var tlD = AppUtils.createThemeConfig(config.context);
                            tlD.setTitleRes(R.string.stf_cot);
                            tlD.setNegativeButtonRes(android.R.string.cancel, null);
                            builderS.showDialog(tlD, new DialogActionDispatcher(3, this, restTexts));
                        } else {
                            // Enter Chart
                            ChartFragment.showChart(config, ChartFragment.collectIndices(config, selectedIndex));
                        }
                    }
                    // The pressed state ends on any lift, inside or outside the bubble, and the
                    // border disappears on the next draw.
                    touchingSelected = false;
                    invalidate();
                } else if (!touchingSelected && listRect.contains(wX, wY)) {
                    // The overall chart opens only when the press started in the center bubble
                    // with nothing selected; otherwise lifting there just clears the selection.
                    if (selectedIndex == -1 && pendingTitleTap)
                        ChartFragment.showChart(config, ChartFragment.collectIndices(config, -1));
                    else
                        selectedIndex = -1;
                    pendingTitleTap = false;
                    invalidate();
                } else {
                    // A lift outside every bubble clears the selection; a lift on a bubble keeps
                    // whatever ACTION_DOWN selected.
                    ts = false;
                    for (var i = 0; i < maxSlices; ++i)
                        if (labelRects[i].contains(wX, wY)) ts = true;
                    if (!ts) {
                        selectedIndex = -1;
                        invalidate();
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging out of the pressed selected bubble cancels the pending open and moves
                // the selection to the bubble under the finger, or clears it.
                if (touchingSelected && selectedIndex < sliceCount && selectedIndex != -1 && !labelRects[selectedIndex].contains(wX, wY)) {
                    touchingSelected = false;
                    for (var i = 0; i < maxSlices; ++i) {
                        if (labelRects[i].contains(wX, wY)) {
                            selectedIndex = i;
                            invalidate();
                            e = true;
                        }
                    }
                    if (!e) {
                        // Untouch Previous Tap Selection
                        selectedIndex = -1;
                        invalidate();
                    }
                } else if (touchingSelected && selectedIndex < sliceCount && selectedIndex != -1 && labelRects[selectedIndex].contains(wX, wY)) {
                    // Still inside the touched bubble: keep the selection
                } else {
                    // Dragging over any bubble selects it, so a selection can slide from bubble to
                    // bubble within one gesture.
                    for (var i = 0; i < maxSlices; ++i) {
                        if (labelRects[i].contains(wX, wY)) {
                            touchingSelected = false;
                            // Set New Tap Selection
                            selectedIndex = i;
                            invalidate();
                        }
                    }
                }
            }
        }
        // Every event is consumed so that the MOVE and UP events of the same gesture keep arriving
        // here.
        return true;
    }
}
