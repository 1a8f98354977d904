/*
 * An autocomplete field that, on certain keys seen before the input method handles them, calls
 * RecordEditors.fillFromPlace when its text has changed since the last such call. The listener set
 * through setOnFocusOutListener must be a FocusOutHandler, whose kind picks the target type and
 * the flag passed on.
 */
package com.braleria.spbook

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView


import app.ui.EntryViewUpdater
import app.ui.FocusOutHandler
import app.ui.FormFillTask
import app.ui.OnFocusOutListener

open class CSVAutoCompleteTextView(context: Context, attrs: AttributeSet) :
    AppCompatAutoCompleteTextView(context, attrs) {
    // Text seen at the last focus-out dispatch
    @JvmField
    var lastText = ""
    @JvmField
    var focusOutListener: OnFocusOutListener? = null
    /**
     * This reacts only on ACTION_DOWN of Back, Tab, Escape, D-pad up or D-pad down. lastText is
     * updated before the fill runs, so typing "Cafe" and pressing Back fires once, and pressing
     * Back again without an edit does not.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Fire the focus-out listener on dismiss/navigation keys when the text changed since the last dispatch
        if (focusOutListener != null && event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val currentText = text.toString()
                if (currentText != lastText) {
                    lastText = currentText
                    if (focusOutListener != null) {
                        // Any listener that is not a FocusOutHandler throws a ClassCastException
                        // here. Kind 1 treats the target as an EntryViewUpdater and passes true;
                        // every other kind treats it as a FormFillTask and passes false.
                        val impl = focusOutListener as FocusOutHandler
                        when (impl.kind) {
                            1 -> {
                                val updater = impl.target as EntryViewUpdater
                                app.ui.RecordEditors.fillFromPlace(updater.context,
                                    updater.placeField,
                                    updater.cateView,
                                    updater.subcateView,
                                    updater.memoView,
                                    updater.entry,
                                    true)
                            }

                            else -> {
                                val task = impl.target as FormFillTask
                                app.ui.RecordEditors.fillFromPlace(task.context,
                                    task.placeField,
                                    task.cateView,
                                    task.subcateView,
                                    task.memoView,
                                    task.entry,
                                    false)
                            }
                        }
                    }
                }
            }
        }
        // The key is always passed on, so the default handling such as closing the dropdown or the
        // keyboard still happens.
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnFocusOutListener(mListener: OnFocusOutListener?) {
        this.focusOutListener = mListener
    }
}
