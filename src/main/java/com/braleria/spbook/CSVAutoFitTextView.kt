/*
 * A text view that shrinks its text size until the text fits on one line across the width inside
 * its padding. initTextSize records the starting size as the upper limit. resizeText then steps
 * down from that limit whenever the width or the text changes, never going below minTextSize.
 */
package com.braleria.spbook

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

open class CSVAutoFitTextView : AppCompatTextView {
    @JvmField
    val textPaint: TextPaint? = this.paint
    @JvmField
    var currentTextSize = 0f
    @JvmField
    var maxTextSize = 0f
    /**
     * The lower limit, in pixels, that resizeText never goes below.
     */
    @JvmField
    var minTextSize = 10f

    constructor(context: Context) : super(context, null) {
        initTextSize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTextSize()
    }

    /**
     * Returns early before layout (width 0) or for empty text. Example: max 48px, 300px available,
     * and text that measures 360px at 48px. The size then drops 48 → 47.5 → … until the text
     * measures under 300px, or until the next step would fall below minTextSize. If the size is
     * unchanged it stops. Otherwise it applies the size and sets the same text again; the
     * resulting onTextChanged call ends at that unchanged-size check.
     */
    fun resizeText(width: Int, text: CharSequence?) {
        if (width <= 0 || text == null || text.isEmpty() || textPaint == null) return
        val availableWidth = width - this.paddingStart - this.paddingEnd
        var trySize = this.maxTextSize
        // Shrink in 0.5px steps until the text fits or the minimum size is reached
        while (true) {
            textPaint.textSize = trySize
            if (!(textPaint.measureText(text.toString()) >= availableWidth)) {
                break
            }
            val nextSize = trySize - 0.5f
            if (nextSize < minTextSize) {
                break
            }
            trySize = nextSize
        }
        if (currentTextSize == trySize) {
            return
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize)
        currentTextSize = trySize
        setText(this.text)
    }

    fun initTextSize() {
        this.currentTextSize = this.textSize
        this.maxTextSize = currentTextSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (width != oldw) {
            val text = text
            resizeText(width, text)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        resizeText(width, text)
    }

    /**
     * Only stores the value, which is used from the next resize on.
     */
    fun setMaxTextSize(maxSize: Float) {
        this.maxTextSize = maxSize
    }

    fun setMinTextSize(minSize: Float) {
        this.minTextSize = minSize
    }
}
