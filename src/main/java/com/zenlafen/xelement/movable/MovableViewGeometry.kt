/*
 * Stateless math for a view that is panned and scaled about its centre inside a container.
 * Translations are relative to the unscaled layout, so scaleOffset converts between a translation
 * and the visible edges. clampTransform keeps the scaled content inside the container, or covering
 * it when larger, and can let a drag overshoot with growing resistance.
 */
package com.zenlafen.xelement.movable

import kotlin.math.pow
import kotlin.math.round

object MovableViewGeometry {

  fun clampTransform(
    containerWidth: Float,
    containerHeight: Float,
    contentWidth: Float,
    contentHeight: Float,
    x: Float,
    y: Float,
    scale: Float,
    outOfBounds: Boolean,
  ): MovableTransform {
    val scaledWidth = contentWidth * scale
    val scaledHeight = contentHeight * scale
    // Scaling about the centre pushes each edge outward by this amount; for example, width 50 at
    // scale 2 gives 25.
    val scaleOffsetX = scaleOffset(contentWidth, scale)
    val scaleOffsetY = scaleOffset(contentHeight, scale)

    val defaultMinX = scaleOffsetX
    val defaultMaxX = scaleOffsetX + (containerWidth - scaledWidth)
    val defaultMinY = scaleOffsetY
    val defaultMaxY = scaleOffsetY + (containerHeight - scaledHeight)

    // When the scaled content is larger than the container, the range flips so the content must
    // cover the container: container 100, content 50 and scale 3 give offset 50, so x stays within
    // [0, 50].
    val minX = if (scaledWidth > containerWidth) containerWidth - scaledWidth + scaleOffsetX else defaultMinX
    val maxX = if (scaledWidth > containerWidth) scaleOffsetX else defaultMaxX
    val minY = if (scaledHeight > containerHeight) containerHeight - scaledHeight + scaleOffsetY else defaultMinY
    val maxY = if (scaledHeight > containerHeight) scaleOffsetY else defaultMaxY

    val clampedX = minOf(maxOf(x, minX), maxX)
    val clampedY = minOf(maxOf(y, minY), maxY)

    val dampedX: Float
    val dampedY: Float
    if (outOfBounds) {
      val overflowX = when {
        x > maxX -> x - maxX
        x < minX -> x - minX
        else -> 0f
      }
      val overflowY = when {
        y > maxY -> y - maxY
        y < minY -> y - minY
        else -> 0f
      }
      // Overshoot o is damped as o·d/(|o|+d), with d being half the container, so it grows ever
      // slower and never reaches d: container 200 and overflow 100 give 50.
      val maxDampedDistanceX = containerWidth / 2f
      val maxDampedDistanceY = containerHeight / 2f
      dampedX = if (maxDampedDistanceX > 0f && overflowX != 0f) {
        overflowX * (maxDampedDistanceX / (kotlin.math.abs(overflowX) + maxDampedDistanceX)).toFloat()
      } else {
        0f
      }
      dampedY = if (maxDampedDistanceY > 0f && overflowY != 0f) {
        overflowY * (maxDampedDistanceY / (kotlin.math.abs(overflowY) + maxDampedDistanceY)).toFloat()
      } else {
        0f
      }
    } else {
      dampedX = 0f
      dampedY = 0f
    }

    // The damped overshoot is added to the position and is also returned on its own.
    return MovableTransform(
      x = clampedX + dampedX,
      y = clampedY + dampedY,
      scale = scale,
      offsetX = dampedX,
      offsetY = dampedY,
    )
  }

  fun scaleOffset(baseLength: Float, scale: Float): Float {
    return (baseLength * scale - baseLength) / 2f
  }

  // 将平移向量转换为View左上角的坐标
  fun visualStart(translation: Float, baseLength: Float, scale: Float): Float {
    return translation - scaleOffset(baseLength, scale)
  }

  // 将平移向量转换为View右下角的坐标
  fun visualEnd(translation: Float, baseLength: Float, scale: Float): Float {
    return visualStart(translation, baseLength, scale) + baseLength * scale
  }

  fun centeredPivot(baseLength: Float): Float = baseLength / 2f

  /**
   * Rounds to the given number of decimal places: 1.2345 with 2 digits becomes 123.45, rounds to
   * 123, and gives 1.23.
   */
  fun rounded(value: Float, digits: Int): Float {
    val factor = 10.0.pow(digits.toDouble()).toFloat()
    return round(value * factor) / factor
  }
}
