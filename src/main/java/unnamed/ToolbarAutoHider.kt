/*
 * Slides a toolbar out of view when the user drags content upward and back in when they drag
 * downward, driven by touches from a RecyclerView and an optional extra view. attach registers
 * listeners that feed every event into handleTouch. handleTouch turns vertical drags past the
 * touch slop into hide or show. Those call animateTo, which animates progress between 1 (shown)
 * and 0 (hidden) and applies each frame through applyProgress. After each new animation, a 320 ms
 * lock ignores further direction changes. reset, detach and setEnabled(false) cancel all of this
 * and restore the toolbar.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlin.math.abs

class ToolbarAutoHider(toolbar: View) {
    companion object

    private var touchSlop = 0
    private var scheduled = false
    private var enabled = false
    /**
     * The listened-to views are held weakly, so this helper never keeps them alive; a collected
     * view is simply skipped.
     */
    private var recyclerView: WeakReference<RecyclerView>? = null
    private var touchView: WeakReference<View>? = null
    private var animator: ValueAnimator? = null
    private val toolbar = WeakReference(toolbar)
    /**
     * Fixed at construction: it is 0 if the toolbar has neither a positive layout height nor a
     * measured height yet, and then animateTo never animates.
     */
    private val toolbarHeight: Int
    private var progress = 1f
    /**
     * The value the current or latest animation is heading to, compared in animateTo to drop
     * repeated requests.
     */
    private var targetProgress = 1f
    private val handler = Handler(Looper.getMainLooper())
    private var downX = 0f
    private var downY = 0f
    private val resetRunnable = Runnable { scheduled = false }
    private val itemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(
            rv: RecyclerView,
            e: MotionEvent
        ): Boolean {
            handleTouch(e)
            // Returning false never steals the gesture, so the list still scrolls normally.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            handleTouch(e)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
    private val touchListener = View.OnTouchListener { _, event ->
        handleTouch(event)
        false
    }

    init {
        val lp = toolbar.layoutParams
        val lpHeight = lp?.height ?: 0
        // A layout height of WRAP_CONTENT or MATCH_PARENT is negative, so the measured height is
        // used instead.
        toolbarHeight = if (lpHeight > 0) lpHeight else toolbar.height
        touchSlop = ViewConfiguration.get(toolbar.context).scaledTouchSlop
    }

    fun attach(recyclerView: RecyclerView?, touchView: View?) {
        val currentRv = this.recyclerView?.get()
        // Identity check so that attaching the same RecyclerView again does not register the
        // listener twice.
        if (currentRv !== recyclerView) {
            currentRv?.removeOnItemTouchListener(itemTouchListener)
            this.recyclerView = recyclerView?.let { WeakReference(it) }
            recyclerView?.addOnItemTouchListener(itemTouchListener)
        }
        // A null touchView keeps any previously attached view.
        if (touchView != null) {
            val currentTouchView = this.touchView?.get()
            if (currentTouchView !== touchView) {
                currentTouchView?.setOnTouchListener(null)
                this.touchView = WeakReference(touchView)
                touchView.setOnTouchListener(touchListener)
            }
        }
    }
    
    fun detach() {
        animator?.cancel()
        animator = null
        handler.removeCallbacks(resetRunnable)
        scheduled = false
        progress = 1f
        targetProgress = 1f
        applyProgress()
        recyclerView?.get()?.removeOnItemTouchListener(itemTouchListener)
        recyclerView = null
        touchView?.get()?.setOnTouchListener(null)
        touchView = null
    }

    fun restoreState() {
        // Only resets when the toolbar is not fully shown or is heading away from shown.
        if (progress != 1f || targetProgress != 1f) {
            reset()
        }
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
        if (!enable) reset()
    }

    private fun handleTouch(event: MotionEvent) {
        if (!enabled) {
            return
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val totalDx = event.rawX - downX
                val totalDy = event.rawY - downY
                // With a slop of 8 px, a move of dx 3, dy -5 is ignored, and the baseline stays at
                // the earlier point.
                if (abs(totalDx) < touchSlop && abs(totalDy) < touchSlop) return
                val isVertical = kotlin.math.abs(totalDy) > kotlin.math.abs(totalDx)
                if (isVertical && !scheduled) {
                    // A finger moving up gives negative dy and hides, while moving down shows.
                    if (totalDy < 0) hide() else show()
                }
                // Moving the baseline means each further slop-sized step is measured from here.
                downX = event.rawX
                downY = event.rawY
            }
        }
    }

    private fun hide() {
        animateTo(0f)
    }

    private fun show() {
        animateTo(1f)
    }

    private fun reset() {
        animator?.cancel()
        animator = null
        handler.removeCallbacks(resetRunnable)
        scheduled = false
        progress = 1f
        targetProgress = 1f
        applyProgress()
    }

    // Blocks further direction changes until the delayed runnable clears the flag.
    private fun scheduleReset() {
        scheduled = true
        handler.removeCallbacks(resetRunnable)
        handler.postDelayed(resetRunnable, 320L)
    }

    private fun animateTo(target: Float) {
        if (toolbarHeight <= 0) return
        // A repeated request is dropped while its animation runs or once progress already equals
        // the target.
        if (target == targetProgress && ((animator?.isRunning == true) || progress == target)) return
        targetProgress = target
        animator?.cancel()
        // Starting from the current progress lets a reversal mid-animation continue smoothly.
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                applyProgress()
            }
        }
        animator?.start()
        // The 320 ms lock outlasts the 200 ms animation, which damps rapid flip-flopping.
        scheduleReset()
    }

    private fun applyProgress() {
        val tb = toolbar.get() ?: return
        // For a 56 px toolbar at progress 0.25, 42 px are hidden, so the bottom margin becomes
        // -42.
        val hiddenPx = (toolbarHeight * (1f - progress)).toInt()

        val rootForStyling = tb as ViewGroup

        // Negative bottom margin pulls the content below up as the toolbar hides
        val lp = tb.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = -hiddenPx
        tb.layoutParams = lp

        // Children fade out and move up by half of the hidden amount
        val t = lp.bottomMargin / 2.0f
        for (i in 0 until rootForStyling.childCount) {
            val child = rootForStyling.getChildAt(i)
            child.alpha = progress
            child.translationY = t
        }
    }
}
