/*
 * Paints a slider thumb as an anti-aliased filled circle whose fill paint carries a shadow layer,
 * with an optional stroke ring drawn on top. The circle is centred on whatever bounds the host
 * assigns. Both paints are built once from the constructor arguments and are never rebuilt, so
 * colours, blur and widths stay fixed for the drawable's life. Afterwards only the fill paint's
 * alpha and colour filter can change, through setAlpha and setColorFilter. Intrinsic width and
 * height differ, so a host that sizes from them gets a box taller than the disc, with the disc
 * centred in it.
 */
package com.zenlafen.xelement.slider

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import unnamed.Tracer

/**
 * Thumb painter: a filled disc with a drop shadow and an optional stroke ring, centred in the
 * drawable's bounds. The intrinsic height uses [SliderProps.thumbFootprintPx] so the shadow fits.
 */
class SliderThumbDrawable(
    fillColor: Int,
    private val visualSizePx: Int,
    private val shadowPadPx: Int,
    shadowBlurPx: Float,
    shadowDyPx: Float,
    shadowColor: Int,
    strokeWidthPx: Int,
    strokeColor: Int
) : Drawable() {

  /**
   * The shadow has no horizontal offset and is pushed down by shadowDyPx with blur shadowBlurPx.
   * Because it belongs to the fill paint, it is painted whenever the fill circle is drawn and can
   * reach beyond the disc's radius by about the blur plus the offset.
   */
  private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    color = fillColor
    setShadowLayer(shadowBlurPx, 0f, shadowDyPx, shadowColor)
  }

  /**
   * A stroke is centred on its path, half inside and half outside, which is why draw shrinks the
   * ring's radius by half the stroke width.
   */
  private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    color = strokeColor
    strokeWidth = strokeWidthPx.toFloat()
  }

  override fun draw(canvas: Canvas) {
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    // Reads the bounds once into a local so the emptiness check and both centre values come from
    // the same rectangle.
    val bounds = bounds
    // Zero or negative width or height draws nothing at all, shadow included.
    if (bounds.isEmpty) return
    // exactCenterX and exactCenterY return floats, so odd sizes keep the half pixel; bounds 0 to
    // 25 wide give a centre of 12.5.
    val cx = bounds.exactCenterX()
    val cy = bounds.exactCenterY()
    // The radius comes from visualSizePx, not from the bounds, so the disc keeps its size however
    // large the bounds are. For example, a size of 24 gives radius 12 around the bounds' centre,
    // even inside a taller footprint box.
    val radius = visualSizePx / 2f
    // A visual size of zero or less draws nothing.
    if (radius <= 0f) return
    // The fill is drawn first, and its shadow layer is rendered beneath it in the same call.
    canvas.drawCircle(cx, cy, radius, fillPaint)
    // A stroke width of zero skips the ring entirely rather than drawing a hairline.
    if (strokePaint.strokeWidth > 0f) {
      // The inset keeps the ring's outer edge on the disc's edge. With radius 12 and stroke 2, the
      // ring's radius is 11 and it covers 10 to 12. The stroke paint has no shadow, and drawing it
      // after the fill puts it on top.
      canvas.drawCircle(cx, cy, radius - strokePaint.strokeWidth / 2f, strokePaint)
    }
  }

  /**
   * Width is the bare disc size, with no shadow padding added horizontally.
   */
  override fun getIntrinsicWidth(): Int {
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    return visualSizePx
  }

  /**
   * Height comes from SliderProps.thumbFootprintPx rather than visualSizePx, so the two intrinsic
   * dimensions can differ. draw still centres the disc vertically within that taller box.
   */
  override fun getIntrinsicHeight(): Int = SliderProps.thumbFootprintPx(visualSizePx, shadowPadPx)

  /**
   * getOpacity is deprecated on Drawable, so the override is suppressed. It always reports
   * TRANSLUCENT, because anti-aliased edges and the shadow leave partly transparent pixels even
   * when the fill colour is opaque.
   */
  @Suppress("OVERRIDE_DEPRECATION")
  override fun getOpacity(): Int {
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    return PixelFormat.TRANSLUCENT
  }

  /**
   * Only the fill paint is affected; the stroke ring keeps the alpha of strokeColor.
   */
  override fun setAlpha(alpha: Int) {
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    // Setting the paint's alpha replaces the alpha channel of fillColor instead of multiplying it,
    // so a half-transparent fill becomes fully opaque after setAlpha(255). No invalidateSelf
    // follows, so the change shows on the next draw the host triggers.
    fillPaint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    // Applies to the fill paint only, and passing null clears any earlier filter. The stroke ring
    // is drawn without a colour filter.
    fillPaint.colorFilter = colorFilter
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.traceLevel(0)
    Tracer.trace()
    Tracer.traceLevel(0)
  }
}
