/*
 * Provides an autocomplete field that tells a listener when the user presses back, tab, escape or
 * up/down before the input method consumes the key. It reports only when the text differs from
 * what it last reported.
 */
package com.braleria.spbook

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class CSV_AutoComplete_Where(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {
    interface FocusOutListener {
        fun onFocusOut()
    }

    /**
     * Starts empty, so pressing one of these keys with empty text does not notify the listener.
     */
    var lastText = ""
    var focusOutListener: FocusOutListener? =
        null

    /**
     * Reacts only to key-down events and only while a listener is set. The event always goes on to
     * super, so the keys keep their normal effect.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (focusOutListener != null)
            if (event != null && event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK ||
                        keyCode == KeyEvent.KEYCODE_TAB ||
                        keyCode == KeyEvent.KEYCODE_ESCAPE ||
                        keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            ) {
                val text = text.toString()
                if (text != lastText) {
                    lastText = text
                    focusOutListener?.onFocusOut()
                }
            }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnFocusOutListener(listener: FocusOutListener?) {
        focusOutListener = listener
    }

}
