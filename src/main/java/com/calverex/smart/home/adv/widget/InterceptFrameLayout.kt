/*
 * Watches single taps inside the layout and reports the deepest visible view under each tap,
 * without taking the touch away from the children. Every event passing through interception is fed
 * to a gesture detector. On a tap, the detector walks the child tree from the topmost child down
 * and hands the match to onSideClickIntercept.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class InterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : FrameLayout(context, attrs, defStyleAttr) {

    var onSideClickIntercept: ((View) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            var result: View? = findTargetView(this@InterceptFrameLayout, e.x, e.y)
            result?.let {
                onSideClickIntercept?.invoke(it)
            }
            // Returning false leaves the tap unconsumed by the detector.
            return false
        }
    })

    // Only observes taps; touch events are never consumed here.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return false
    }

    // Returns the deepest visible child under the point, checking the topmost children first.
    private fun findTargetView(viewGroup: ViewGroup, x: Float, y: Float): View? {
        for (i in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                val rect = Rect()
                child.getHitRect(rect)
                if (rect.contains(x.toInt(), y.toInt())) {
                    return if (child is ViewGroup) {
                        // The point is shifted into the child's coordinates; a tap at (50, 40) on
                        // a child at left 20, top 10 is tested at (30, 30). When no grandchild
                        // contains it, the group itself is the target.
                        findTargetView(child, x - child.left, y - child.top) ?: child
                    }else{
                        child
                    }
                }
            }
        }
        return null
    }
}
