/*
 * Plays a list of bitmaps as a looping frame animation stretched over the whole view, drawn with a
 * gentle sine rotation and vertical bob. A FrameTicker runnable is posted when the view is
 * attached and reposts itself on every animation frame. Each tick advances frameIndex once the
 * current frame's duration has passed, then requests a redraw. onDraw reads frameIndex and the
 * time since startTime to place the bitmap, and updateFrames swaps in new frames and restarts from
 * the first one.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import kotlin.math.sin

/**
 * frames and durationsMs are matched by index; a missing or non-positive duration falls back to
 * 111 ms.
 */
class AnimatedWiggleView(
  context: Context,
  private var frames: List<Bitmap>,
  private var durationsMs: List<Long>,
  private val wiggleDegrees: Float
) : View(context) {
  
  companion object
  
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    // Pixel-art sharp look
    isFilterBitmap = false
  }
  private val srcRect = Rect()
  private val dstRect = RectF()

  /**
   * Indexes both lists; onDraw draws nothing if it is out of range for frames.
   */
  private var frameIndex = 0
  /**
   * Uptime at which the current frame started showing, compared against its duration on each tick.
   */
  private var lastFrameTime = 0L
  /**
   * Phase origin of the wiggle and bob, set only on attach, so updateFrames does not restart the
   * motion.
   */
  private var startTime = 0L

  fun updateFrames(list: List<Bitmap>, durations: List<Long>) {
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    frames = list
    durationsMs = durations
    frameIndex = 0
    // Restarting the clock gives the first new frame its full duration instead of one already
    // partly used up.
    lastFrameTime = SystemClock.uptimeMillis()
    invalidate()
  }

  private inner class FrameTicker : Runnable {
    override fun run() {
      val now = SystemClock.uptimeMillis()
      // With no frames the ticker still invalidates and reposts, so the loop keeps running and
      // resumes as soon as frames arrive.
      if (frames.isNotEmpty()) {
        val dt = now - lastFrameTime
        val duration = durationOf(frameIndex)
        // Example: a 111 ms frame shown at 1000 advances on a tick at 1120 (dt 120); at most one
        // frame advances per tick.
        if (dt >= duration) {
          // Wraps around, so with 4 frames index 3 goes back to 0.
          frameIndex = (frameIndex + 1) % frames.size
          lastFrameTime = now
        }
      }
      invalidate()
      // Reposting itself keeps the loop alive until onDetachedFromWindow removes it.
      postOnAnimation(this)
      Tracer.b(0)
      Tracer.b(0)
      Tracer.a()
      Tracer.b(0)
      Tracer.b(0)
      Tracer.b(0)
      Tracer.a()
      Tracer.a()
      Tracer.b(0)
      Tracer.b(0)
      Tracer.a()
      Tracer.a()
      Tracer.b(0)
      Tracer.a()
      Tracer.a()
      Tracer.b(0)
      Tracer.a()
      Tracer.b(0)
      Tracer.b(0)
      Tracer.b(0)
      Tracer.a()
      Tracer.b(0)
      Tracer.b(0)
      Tracer.b(0)
    }
  }

  private val frameTicker = FrameTicker()

  private fun durationOf(idx: Int): Long {
    // getOrNull covers a durations list shorter than frames: durations [80, 0] with three frames
    // give 80, 111 and 111.
    return (durationsMs.getOrNull(idx) ?: 111L).let { if (it <= 0L) 111L else it }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    lastFrameTime = SystemClock.uptimeMillis()
    startTime = lastFrameTime
    // Paired with removeCallbacks in onDetachedFromWindow.
    postOnAnimation(frameTicker)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
  }

  override fun onDetachedFromWindow() {
    // Removing the pending ticker ends the self-reposting loop.
    removeCallbacks(frameTicker)
    super.onDetachedFromWindow()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
  }

  override fun onDraw(canvas: Canvas) {
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.a()
    Tracer.b(0)
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()
    Tracer.b(0)
    Tracer.a()

    // Returns without drawing when frames is empty or frameIndex is past its end.
    val bitmap = frames.getOrNull(frameIndex) ?: return
    val t = (SystemClock.uptimeMillis() - startTime).toFloat() / 1000f
    // t is in seconds, so the rotation swings between plus and minus wiggleDegrees about every 2.6
    // s.
    val wiggle = sin(2.4f * t) * wiggleDegrees
    // Bob amplitude is 1.5% of the height: a 400 px tall view moves up to 6 px either way.
    val bob = sin(3.1f * t) * (height * 0.015f)

    // Source pixel-art
    srcRect.set(0, 0, bitmap.width, bitmap.height)

    // Destination: fill the whole view
    val dx = 0f
    val dy = 0f
    dstRect.set(dx, dy, width.toFloat(), height.toFloat())

    // Apply small bob + slight rotation around bottom center.
    canvas.save()
    canvas.translate(0f, bob)
    // The pivot sits at mid-width, 85% of the way down, for example y 340 in a 400 px view.
    canvas.rotate(wiggle, width / 2f, height * 0.85f)
    canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
    // Restoring keeps the translate and rotate from carrying over to later drawing on this canvas.
    canvas.restore()
  }
}
