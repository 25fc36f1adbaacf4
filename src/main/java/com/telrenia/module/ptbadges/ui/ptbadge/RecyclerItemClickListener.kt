/*
 * Turns taps on a RecyclerView's children into item clicks. A gesture detector recognises a single
 * tap, and the interceptor then reports the child under it with its adapter position and the touch
 * coordinates.
 */
package com.telrenia.module.ptbadges.ui.ptbadge

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on an item of the RecyclerView.
 */
class RecyclerItemClickListener(context: Context?, private val listener: OnItemClickListener) :
    RecyclerView.SimpleOnItemTouchListener() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, x: Float, y: Float)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // The detector reports true only for the release of a single tap, so scrolls and other
        // touches pass through to the list.
        if (!gestureDetector.onTouchEvent(e))
            return false

        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        listener.onItemClick(child, rv.getChildAdapterPosition(child), e.x, e.y)
        return true
    }
}
