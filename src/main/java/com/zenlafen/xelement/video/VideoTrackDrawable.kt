/*
 * Draws a horizontal, pill-shaped progress bar for a video timeline, in three layers: the full
 * track, a buffered span and an active span. The buffered span's length comes from secondaryLevel,
 * and the active span's length comes from the Drawable's own level. Both are scaled against
 * MAX_LEVEL. Each color property keeps its own Paint in sync and calls invalidateSelf, so the host
 * view redraws. The host has to give the drawable non-empty bounds and a positive trackHeight
 * before draw paints anything.
 */
package com.zenlafen.xelement.video

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import unnamed.Tracer

/**
 * A plain Drawable with no ConstantState, so every instance owns its paints and levels outright.
 */
class VideoTrackDrawable : Drawable() {
  /**
   * One Paint per layer, so a layer's color can change without touching the others; all are
   * anti-aliased so the rounded ends stay smooth.
   */
  private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val bufferedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * The backing value for trackHeight; draw and getIntrinsicHeight read it directly rather than
   * through the property.
   */
  private var trackHeightValue = 0

  /**
   * Bar thickness in pixels; half of it is also used as the corner radius, which gives fully
   * rounded ends.
   */
  var trackHeight: Int
    get() {
      val height = trackHeightValue
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      return height
    }
    set(value) {
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      // Stored before invalidateSelf, so the redraw it requests sees the new height.
      trackHeightValue = value
      invalidateSelf()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
    }

  /**
   * Until this setter runs, the property reads 0 but trackPaint keeps Paint's own default color,
   * because the value is copied into the paint only here.
   */
  var trackColor: Int = 0
    set(value) {
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      // Paint.color carries the alpha channel too, so this replaces any alpha given earlier
      // through setAlpha for this layer.
      field = value
      trackPaint.color = value
      invalidateSelf()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
    }

  /**
   * Color of the middle layer, which is drawn over the track and under the active span.
   */
  var bufferedColor: Int = 0
    set(value) {
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      field = value
      // Like the other color setters, this overwrites the alpha that setAlpha put on this paint.
      bufferedPaint.color = value
      invalidateSelf()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
    }

  /**
   * Color of the top layer; the getter returns the stored field unchanged.
   */
  var activeColor: Int = 0
    get() {
      val color = field
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      return color
    }
    set(value) {
      Tracer.step(0)
      field = value
      // The paint is updated before invalidation, so the requested redraw uses the new color.
      activePaint.color = value
      invalidateSelf()
    }

  /**
   * Buffered amount on the same 0..MAX_LEVEL scale as level; for example, 5000 covers half the
   * bounds' width.
   */
  var secondaryLevel: Int = 0
    set(value) {
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      // Storing the value and invalidating is all this setter does; the width is computed fresh in
      // every draw call.
      field = value
      invalidateSelf()
    }

  /**
   * Drawable.setLevel calls this only when the level actually changes and returns its result, so
   * returning true tells the caller the appearance changed; the new level is read back through
   * level in draw.
   */
  override fun onLevelChange(level: Int): Boolean {
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    // Needed because the active span's width depends on level and is recomputed only when draw
    // runs.
    invalidateSelf()
    return true
  }

  /**
   * Paints the three layers in order, track then buffered then active, so later layers cover
   * earlier ones where they overlap; all share one vertical band and the left edge.
   */
  override fun draw(canvas: Canvas) {
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    // Nothing is drawn before bounds are set or while the height is zero or negative, which also
    // keeps the corner radius from going negative.
    if (bounds.isEmpty || trackHeightValue <= 0) return
    // Centers the band vertically in the bounds; with a top of 0 and a height of 40, centerY is
    // 20.
    val centerY = bounds.top + bounds.height() / 2f
    // Used both as the half-thickness and as both corner radii; a height of 8 gives 4, so the ends
    // are semicircles.
    val halfHeight = trackHeightValue / 2f
    val left = bounds.left.toFloat()
    val right = bounds.right.toFloat()
    // The track always spans the full bounds' width as a backdrop for the two partial layers.
    canvas.drawRoundRect(left, centerY - halfHeight, right, centerY + halfHeight, halfHeight, halfHeight, trackPaint)

    // Scales secondaryLevel to pixels; with a width of 400 and secondaryLevel 2500, this gives 400
    // * 2500 / 10000 = 100.
    val bufferedWidth = (bounds.width() * secondaryLevel) / MAX_LEVEL.toFloat()
    // A zero width skips the call entirely rather than drawing a degenerate rect.
    if (bufferedWidth > 0f) {
      canvas.drawRoundRect(bounds.left.toFloat(), centerY - halfHeight, bounds.left + bufferedWidth, centerY + halfHeight, halfHeight, halfHeight, bufferedPaint)
    }

    // Same scaling as the buffered span, using the Drawable's own level; a width of 400 at level
    // 7500 gives 300 pixels.
    val activeWidth = (bounds.width() * level) / MAX_LEVEL.toFloat()
    if (activeWidth > 0f) {
      // Drawn last, so the active span always shows on top of the buffered span where the two
      // overlap.
      canvas.drawRoundRect(bounds.left.toFloat(), centerY - halfHeight, bounds.left + activeWidth, centerY + halfHeight, halfHeight, halfHeight, activePaint)
    }
  }

  /**
   * Applies one alpha to all three layers; a later color setter call replaces it for that layer's
   * paint.
   */
  override fun setAlpha(alpha: Int) {
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    trackPaint.alpha = alpha
    bufferedPaint.alpha = alpha
    activePaint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    // One filter goes to all three paints, so the layers are tinted together.
    trackPaint.colorFilter = colorFilter
    bufferedPaint.colorFilter = colorFilter
    activePaint.colorFilter = colorFilter
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
  }

  /**
   * getOpacity is still required by the Drawable contract even though it is deprecated.
   */
  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int {
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    // Reported as translucent because the rounded ends leave transparent pixels inside the bounds,
    // and the colors and alpha may be partly transparent.
    return PixelFormat.TRANSLUCENT
  }

  /**
   * Lets a host size its height to the bar; the intrinsic width stays at Drawable's default of -1,
   * so the host decides the width.
   */
  override fun getIntrinsicHeight(): Int {
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    // Reads the backing field, so the value matches what draw uses for thickness.
    return trackHeightValue
  }

  companion object {
    /**
     * The full-scale value for both level and secondaryLevel, matching the 0..10000 range that
     * Drawable levels use; at this value a layer fills the bounds' full width.
     */
    private const val MAX_LEVEL = 10000

    init {
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.tick()
      Tracer.step(0)
      Tracer.step(0)
    }
  }
}
