/*
 * Provides a ViewPager whose touch paging can be turned off with `swipeEnabled`. When paging is
 * off it neither intercepts nor consumes touches, so child views still receive them.
 */
package com.braleria.spbook

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CSV_ViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var swipeEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Every ACTION_UP triggers performClick, even while swiping is disabled.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP ->
                performClick()
        }
        return if (swipeEnabled) {
            super.onTouchEvent(ev)
        } else false
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }


}
