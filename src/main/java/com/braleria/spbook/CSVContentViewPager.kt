/*
 * A ViewPager in which touch paging can be turned off. When scrollable is false it neither
 * intercepts nor handles touches, so child views get them instead.
 */
package com.braleria.spbook

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class CSVContentViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    @JvmField
    var scrollable = true
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // performClick runs on every ACTION_UP, even when paging is off, so clicks are still
        // reported.
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            super.performClick()
        }
        return scrollable && super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}
