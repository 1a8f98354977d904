/*
 * Shrinks the button's text in half-pixel steps from maxTextSize until it fits the width between
 * the paddings, stopping at minTextSize. Fitting runs when the width changes and on every text
 * change, and the last applied size is cached so an unchanged result leaves the size and text
 * alone.
 */
package com.braleria.spbook

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton

open class CSV_Button_AutoFit(
    context: Context, attrs: AttributeSet
) : AppCompatButton(context, attrs) {

    @JvmField val paint: TextPaint? = super.getPaint()
    @JvmField var minTextSize = 10f
    @JvmField var lastTextSize: Float = textSize
    @JvmField var maxTextSize: Float = textSize

    final override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        if (this.width != oldwidth) fitText(this.width, this.text)
    }

    fun fitText(width: Int, text: CharSequence?) {
        if (width <= 0 || text.isNullOrEmpty() || paint == null) return
        val availableWidth = width - this.paddingStart - this.paddingEnd
        var targetSize = maxTextSize
        paint.textSize = targetSize
        // Shrink in half steps until the text fits or the minimum size is reached
        while (paint.measureText(text.toString()) >= availableWidth) {
            // Example with max 14 and min 10: it tries 14, 13.5 and so on down to 10, then stops
            // even if the text still overflows.
            if (targetSize - 0.5f < minTextSize) break
            targetSize -= 0.5f
            paint.textSize = targetSize
        }
        // Without this check, the setText below would call onTextChanged, fit again and set the
        // text again without end; the second pass returns here instead.
        if (targetSize == lastTextSize) return
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
        lastTextSize = targetSize
        setText(this.text)
    }

    final override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText(this.width, text)
    }

    fun setMaxTextSize(maxSize: Float) {
        maxTextSize = maxSize
    }

    fun setMinTextSize(minSize: Float) {
        minTextSize = minSize
    }

}
