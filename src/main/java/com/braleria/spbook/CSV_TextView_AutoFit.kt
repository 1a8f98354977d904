/*
 * Provides a text view that shrinks its text size until the text fits the view's width minus its
 * horizontal padding. The largest size it will use is the text size it had at construction, and
 * the smallest is minTextSize. It refits whenever the width or the text changes.
 */
package com.braleria.spbook

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

class CSV_TextView_AutoFit : AppCompatTextView {

    private var paint: Paint? = null

    /**
     * Pixel values, because fitTextToWidth applies sizes with COMPLEX_UNIT_PX.
     */
    var minTextSize = 10f
    var maxTextSize = 0f

    var appliedTextSize = 0f
        private set

    constructor(context: Context) : super(context, null, android.R.attr.textViewStyle) {
        paint = getPaint()
        saveDefaultTextSize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        android.R.attr.textViewStyle
    ) {
        paint = getPaint()
        saveDefaultTextSize()
    }

    /**
     * Call this again after changing the text size from outside, so that the new size becomes the
     * upper bound.
     */
    fun saveDefaultTextSize() {
        appliedTextSize = textSize
        maxTextSize = appliedTextSize
    }

    /**
     * Steps down from maxTextSize by 0.5px until the measured single-line width is under the
     * limit, or until the next step would go below minTextSize. For example, with max 20, min 10
     * and text too wide at 20, it tries 19.5, then 19, and so on.
     */
    fun fitTextToWidth(text: CharSequence?, textWidth: Int) {
        if (textWidth <= 0) return
        // the paint is not set yet while the base constructor runs
        if (text == null || text.isEmpty() || paint == null) return
        val widthLimit = textWidth - paddingStart - paddingEnd
        var proposedSize = maxTextSize
        while (true) {
            paint!!.textSize = proposedSize
            if (paint!!.measureText(text.toString()) < widthLimit.toFloat()) break
            val nextSize = proposedSize - 0.5f
            if (nextSize < minTextSize) break
            proposedSize = nextSize
        }
        if (appliedTextSize != proposedSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, proposedSize)
            appliedTextSize = proposedSize
            // Setting the text again calls onTextChanged, which runs this method again.
            // appliedTextSize already matches by then, so the repeat stops without another change.
            setText(getText())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (width != oldw) fitTextToWidth(text, width)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitTextToWidth(text, width)
    }

}
