/*
 * Calculator input field that picks one of three text sizes to fit its width and forwards hardware
 * key presses to a listener as command names. It also handles cut, copy and share itself, so the
 * clipboard or share target gets a plain-text form of the expression. Size and text changes drive
 * autoSizeText, which reports size switches to a listener and re-sets the text. Selection moves
 * are passed on with a flag that marks those caused by that re-set. Paste is not inserted here:
 * the clip text goes to the paste listener with the current selection bounds.
 */
package com.braleria.spbook

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

import app.util.AppUtils

import app.ui.ActionModeCallback
import app.ui.AdCallback
import app.ui.OnValueChangedListener
import app.ui.ResultCallback2
import app.ui.KeypadCallback as SizeChangeHandler
import app.ui.KeypadCallback as SizeChangeListener
import app.ui.StringCallback
import app.ui.ValueChangeListener

open class CSV_EditText_Cal(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    /**
     * toPlainExpression compares single characters against these signs, so each must be one
     * character to match.
     */
    @JvmField var minusSign: String = "−"
    @JvmField var multiplySign: String = "×"
    /**
     * Copies of the latest selection, kept by onSelectionChanged and used by the context menu to
     * cut out the selected text.
     */
    @JvmField var selectionStart = 0
    @JvmField var selectionEnd = 0
    @JvmField val context : Context

    @JvmField var selectListener : ValueChangeListener? = null
    @JvmField var refocusListener : AdCallback? = null
    @JvmField var cutListener : OnValueChangedListener? = null
    @JvmField var pasteListener : ResultCallback2? = null
    @JvmField var sizeChangeListener: SizeChangeListener? = null
    @JvmField var hardwareKeyListener: StringCallback? = null

    /**
     * autoSizeText measures by changing this paint's size.
     */
    @JvmField val textPaint: TextPaint? = paint

    /**
     * All three start at the inflated text size, so the buckets differ only once they are given
     * different values.
     */
    @JvmField var maxTextSize: Float = textSize
    @JvmField var midTextSize: Float = textSize
    @JvmField var minTextSize: Float = textSize

    /**
     * Bucket now applied: 0 for max, 1 for mid, 2 for min. autoSizeText resizes only when the
     * bucket it picks differs from this.
     */
    @JvmField var sizeMode = 0

    /**
     * True from a shift key-down to its key-up as seen in onKeyPreIme, and also cleared on any
     * focus change.
     */
    @JvmField var shiftActive = false

    // Passed to the select listener when the selection moves because the text was set again after resizing
    @JvmField var selectionSilenced = false

    init {
        this.context = context
        setOnSelectListener(null)
        setOnRefocusListener(null)
        setOnCutListener(null)
        setOnPasteListener(null)
        setOnSizeChangeListener(null)
        setOnHardwareKeyListener(null)
        sizeMode = 0
        minusSign = "−"
        multiplySign = "×"
        shiftActive = false
        selectionSilenced = false
        customSelectionActionModeCallback = ActionModeCallback()
    }

    fun setOnSelectListener(mListen: ValueChangeListener?) { selectListener = mListen }

    fun setOnRefocusListener(mListen: AdCallback?) { refocusListener = mListen }

    fun setOnCutListener(mListen: OnValueChangedListener?) { cutListener = mListen }

    fun setOnPasteListener(mListen: ResultCallback2?) { pasteListener = mListen }

    fun setOnSizeChangeListener(mListen: SizeChangeListener?) { sizeChangeListener = mListen }

    fun setOnHardwareKeyListener(mListen: StringCallback?) { hardwareKeyListener = mListen }

    // Converts the displayed expression to plain text, writing exponent parts as 10^n
    fun toPlainExpression(expr: String): String {
        val result = StringBuilder()
        // Set after a zero-width space or an exponent part, both of which already moved the index on
        var isMultiChar = false
        var i = 0
        while (i < expr.length) {
            val c = expr[i]
            // Zero-width spaces are never copied to the output; they only end an exponent part.
            if (c != '\u200B') {
                if (c.toString() == multiplySign) {
                    // A multiply sign read right after a zero-width space or an exponent part is
                    // copied as is, with no exponent search.
                    if (!isMultiChar) {
                        result.append(c)
                        val sci = StringBuilder()
                        val start = i + 1
                        var ended = false
                        // The scan consumes characters up to and including the next zero-width
                        // space; if none is found, ended stays false.
                        i++
                        while (i < expr.length) {
                            val ch = expr[i]
                            i++
                            if (ch == '\u200B') { ended = true; break }
                            sci.append(ch)
                        }
                        // Example, with each part ended by a zero-width space: "2×1012" gives
                        // "2×10^12" and "2×10−3" gives "2×10^(-3)". Anything else after the sign
                        // is converted by the main loop.
                        if (ended && sci.toString().startsWith("10") && sci.length > 2 &&
                            sci.substring(2).removePrefix("-").removePrefix(minusSign).all { it.isDigit() }) {
                            var corrected = sci.substring(2, sci.length)
                            result.append("10^")
                            if (corrected.startsWith("-") || corrected.startsWith(minusSign))
                                corrected = "(${corrected.replace(minusSign, "-")})"
                            result.append(corrected)
                        } else i = start
                        isMultiChar = true
                    } else {
                        result.append(c)
                        isMultiChar = false
                    }
                } else {
                    // Outside exponents, the display minus becomes an ASCII hyphen and the display
                    // multiply sign is kept.
                    if (c.toString() == minusSign) {
                        result.append("-")
                    } else {
                        result.append(c)
                    }
                    isMultiChar = false
                }
            } else {
                i++
                isMultiChar = true
            }
            if (!isMultiChar) i++
        }
        return result.toString()
    }

    fun currentText(): String {
        return text?.toString() ?: ""
    }

    /**
     * Tries the max, mid and min sizes in that order and takes the first whose measured width is
     * below the width between the paddings. The max size must also be no larger than the inner
     * height. If none fits, min is used. Example: with an inner width of 300, text measuring 320
     * at max and 280 at mid picks bucket 1.
     */
    fun autoSizeText(text: CharSequence?, width: Int, height: Int) {
        if (width <= 0 || text == null) return
        val availableWidth = width - paddingStart - paddingEnd
        val availableHeight = height - paddingTop - paddingBottom
        var bucket = 0
        while (true) {
            val trySize = when (bucket) {
                0 -> maxTextSize
                1 -> midTextSize
                else -> minTextSize
            }
            // Without a paint, the loop stops at bucket 0 and the max size is applied.
            if (textPaint == null) break
            textPaint.textSize = trySize
            val textWidth = textPaint.measureText(text.toString())
            if ((textWidth < availableWidth && (bucket != 0 || trySize <= availableHeight)) || bucket >= 2) break
            bucket++
        }
        // Each branch does anything only when the bucket differs from sizeMode. It then tells the
        // size listener the new bucket, re-sets the text and puts the caret at the end.
        when (bucket) {
            0 -> if (sizeMode != 0) {
                    setTextSize(0, maxTextSize)
                    // sizeMode is updated before setText, so the onTextChanged this triggers picks
                    // the same bucket for the same text and width and does not resize again.
                    sizeMode = 0
                    sizeChangeListener?.let { (it as SizeChangeHandler).applyTextSize(0) }
                    selectionSilenced = true
                    this.setText(this.text)
                    // The flag is set again because onSelectionChanged clears it after each
                    // report, and both setText and setSelection move the selection.
                    selectionSilenced = true
                    this.setSelection(this.length())
                }
            1 -> if (sizeMode != 1) {
                    setTextSize(0, midTextSize)
                    sizeMode = 1
                    sizeChangeListener?.let { (it as SizeChangeHandler).applyTextSize(1) }
                    selectionSilenced = true
                    this.setText(this.text)
                    selectionSilenced = true
                    this.setSelection(this.length())
                }
            else -> if (sizeMode != 2) {
                    setTextSize(0, minTextSize)
                    sizeMode = 2
                    sizeChangeListener?.let { (it as SizeChangeHandler).applyTextSize(2) }
                    selectionSilenced = true
                    this.setText(this.text)
                    selectionSilenced = true
                    this.setSelection(this.length())
                }
        }
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The refocus listener is told only when focus is gained, but the shift state resets on
        // any focus change.
        refocusListener?.takeIf { gainFocus }?.onFinished()
        shiftActive = false
    }

    /**
     * While a hardware key listener is set, every key-down except Back is consumed, and mapped
     * keys are reported as command names. Key-ups go on to the superclass, except Enter and
     * keycode 160, which are consumed. A shift key-up clears shiftActive before passing on. With
     * no listener, or a null event, everything goes to the superclass.
     */
    final override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        hardwareKeyListener?.let { listener ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> return super.onKeyPreIme(keyCode, event)

                    // SHIFT keys
                    KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> shiftActive = true

                    // Digits (main row), some give symbols while shift is held
                    KeyEvent.KEYCODE_0 -> { if (shiftActive) listener.onResult("bracket_right") else listener.onResult("0") }
                    KeyEvent.KEYCODE_1 -> listener.onResult("1")
                    KeyEvent.KEYCODE_2 -> listener.onResult("2")
                    KeyEvent.KEYCODE_3 -> listener.onResult("3")
                    KeyEvent.KEYCODE_4 -> listener.onResult("4")
                    KeyEvent.KEYCODE_5 -> { if (shiftActive) listener.onResult("per") else listener.onResult("5") }
                    KeyEvent.KEYCODE_6 -> { if (shiftActive) listener.onResult("square") else listener.onResult("6") }
                    KeyEvent.KEYCODE_7 -> listener.onResult("7")
                    KeyEvent.KEYCODE_8 -> { if (shiftActive) listener.onResult("multiple") else listener.onResult("8") }
                    KeyEvent.KEYCODE_9 -> { if (shiftActive) listener.onResult("bracket_left") else listener.onResult("9") }

                    // Digits (numpad)
                    KeyEvent.KEYCODE_NUMPAD_0 -> listener.onResult("0")
                    KeyEvent.KEYCODE_NUMPAD_1 -> listener.onResult("1")
                    KeyEvent.KEYCODE_NUMPAD_2 -> listener.onResult("2")
                    KeyEvent.KEYCODE_NUMPAD_3 -> listener.onResult("3")
                    KeyEvent.KEYCODE_NUMPAD_4 -> listener.onResult("4")
                    KeyEvent.KEYCODE_NUMPAD_5 -> listener.onResult("5")
                    KeyEvent.KEYCODE_NUMPAD_6 -> listener.onResult("6")
                    KeyEvent.KEYCODE_NUMPAD_7 -> listener.onResult("7")
                    KeyEvent.KEYCODE_NUMPAD_8 -> listener.onResult("8")
                    KeyEvent.KEYCODE_NUMPAD_9 -> listener.onResult("9")

                    // Math operations (numpad)
                    KeyEvent.KEYCODE_NUMPAD_DIVIDE -> listener.onResult("divide")
                    KeyEvent.KEYCODE_NUMPAD_MULTIPLY -> listener.onResult("multiple")
                    KeyEvent.KEYCODE_NUMPAD_SUBTRACT -> listener.onResult("minus")
                    KeyEvent.KEYCODE_NUMPAD_ADD -> listener.onResult("plus")
                    KeyEvent.KEYCODE_NUMPAD_DOT -> listener.onResult("colon_period")
                    KeyEvent.KEYCODE_NUMPAD_COMMA -> listener.onResult("colon_comma")
                    KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN -> listener.onResult("bracket_left")
                    KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN -> listener.onResult("bracket_right")
                    KeyEvent.KEYCODE_ENTER, 160, KeyEvent.KEYCODE_NUMPAD_EQUALS -> listener.onResult("exe")

                    // Math operations (main row)
                    KeyEvent.KEYCODE_COMMA -> listener.onResult("colon_comma")
                    KeyEvent.KEYCODE_PERIOD -> listener.onResult("colon_period")
                    KeyEvent.KEYCODE_STAR -> listener.onResult("multiple")
                    KeyEvent.KEYCODE_SLASH -> listener.onResult("divide")
                    KeyEvent.KEYCODE_MINUS -> listener.onResult("minus")
                    KeyEvent.KEYCODE_PLUS -> listener.onResult("plus")
                    KeyEvent.KEYCODE_EQUALS -> { if (shiftActive) listener.onResult("plus") else listener.onResult("exe") }

                    // DEL → erase, or clear with shift
                    KeyEvent.KEYCODE_DEL -> { if (shiftActive) listener.onResult("clear") else listener.onResult("erase") }

                    // ESCAPE → clear all
                    KeyEvent.KEYCODE_ESCAPE -> listener.onResult("clear")

                    // TAB → mores, or calc with shift
                    KeyEvent.KEYCODE_TAB -> { if (shiftActive) listener.onResult("calc") else listener.onResult("mores") }

                    KeyEvent.KEYCODE_CALCULATOR -> listener.onResult("calc")

                    // Arrow keys
                    KeyEvent.KEYCODE_DPAD_UP -> listener.onResult("cursor_up")
                    KeyEvent.KEYCODE_DPAD_DOWN -> listener.onResult("cursor_down")
                    KeyEvent.KEYCODE_DPAD_LEFT -> listener.onResult("cursor_left")
                    KeyEvent.KEYCODE_DPAD_RIGHT -> listener.onResult("cursor_right")
                }
                // This is reached for every key-down other than Back, unmapped keys included, so
                // none of them reach the input method.
                return true
            }
            if (event != null && event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    // Consuming the release keeps Enter's key-up from acting after its press was
                    // already sent as exe.
                    KeyEvent.KEYCODE_ENTER, 160 -> return true
                    KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> shiftActive = false
                }
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    final override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionStart = selStart
        selectionEnd = selEnd
        // The flag is passed once and then cleared, so only the selection change right after it is
        // set is reported as silenced.
        selectListener?.onValueChanged(selStart, selEnd, selectionSilenced)
        selectionSilenced = false
    }

    final override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Only width changes re-run sizing, although the max bucket also depends on the height.
        if (width != oldw) autoSizeText(this.text, width, height)
    }

    final override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        autoSizeText(text, this.width, this.height)
    }

    /**
     * Cut, copy and share take the selected substring from the cached selection bounds and convert
     * it with toPlainExpression. Text whose AppUtils.trimmedLength is zero is not put on the
     * clipboard. None of the handled ids call the superclass, so the view's own text is never
     * changed here.
     */
    final override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.cut -> {
                val selected = this.text?.toString()?.substring(selectionStart, selectionEnd) ?: ""
                val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (manager != null) {
                    if (AppUtils.trimmedLength(selected) != 0) manager.setPrimaryClip(ClipData.newPlainText(context?.getString(R.string.app_name), toPlainExpression(selected)))
                    // Cut deletes nothing itself. The listener gets the bounds, but only when a
                    // clipboard manager was obtained.
                    cutListener?.onValueChanged(selectionStart, selectionEnd)
                }
            }
            android.R.id.copy -> {
                val selected = this.text?.toString()?.substring(selectionStart, selectionEnd) ?: ""
                val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (manager != null) {
                    if (AppUtils.trimmedLength(selected) != 0) manager.setPrimaryClip(ClipData.newPlainText(context?.getString(R.string.app_name), toPlainExpression(selected)))
                    rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                }
                return true
            }
            android.R.id.paste, android.R.id.pasteAsPlainText -> {
                val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (manager != null) {
                    val primaryClip = manager.primaryClip
                    if (primaryClip != null)
                        // Only the text of the first clip item is used. An empty item, or one with
                        // no text, is ignored.
                        primaryClip.getItemAt(0).text?.takeIf { it.isNotEmpty() }?.let { pasteListener?.onResult(selectionStart, selectionEnd, it.toString()) }
                }
            }
            android.R.id.shareText -> {
                val selected = this.text?.toString()?.substring(selectionStart, selectionEnd) ?: ""
                // Any exception from building or starting the share chooser is caught and dropped.
                try {
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, toPlainExpression(selected))
                        type = "text/plain"
                        context?.startActivity(Intent.createChooser(this, context.getString(R.string.app_name)))
                    }
                } catch (e: Exception) { }
            }
            else -> return super.onTextContextMenuItem(id)
        }
        // Cut, paste and share end here and return false even though they were handled.
        return false
    }

}
