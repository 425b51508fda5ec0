/*
 * A frame that draws rings spreading from its centre behind its children: start() sets three
 * rings going, a third of a cycle apart, each growing from the centre to the frame's edge as it
 * fades; they run until the view leaves its window.
 */
package com.calverex.smart.uispecs.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var animator: ValueAnimator? = null
    private var phase = 0f

    init {
        setWillNotDraw(false)
    }

    fun start() {
        if (animator != null) {
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = CYCLE_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (animator == null) {
            return
        }
        val radius = minOf(width, height) / 2f
        for (ring in 0 until RINGS) {
            val grown = (phase + ring.toFloat() / RINGS) % 1f
            paint.alpha = ((1f - grown) * MAX_ALPHA).toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius * grown, paint)
        }
    }

    private companion object {
        const val RINGS = 3
        const val CYCLE_MS = 3000L
        const val MAX_ALPHA = 96
    }
}
