/*
 * Scales a Glide-loaded bitmap to the size in customRes when one is set, then either rotates it or
 * mirrors it according to the single mirror value. Scaling runs first, then rotation, then
 * mirroring. Because mirror holds one FlipType, one bitmap never gets both a rotation and a
 * mirror. equals, hashCode and updateDiskCacheKey are all built from mirror and customRes, so each
 * setting gets its own cache entry.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Затрагивает конечную битмапу, изначально задав FlipType.CLOSE -
 * ничего и не произойдет
 *
 */
class MirrorRotateTransform(
  private var mirror: FlipType = FlipType.CLOSE,
  private var customRes: IntArray? = null
) : BitmapTransformation() {

  /**
   * Changing mirror or customRes after construction also changes equality and the disk cache key.
   */
  fun setMirror(
    mirror: FlipType
  ) {
    this.mirror = mirror
  }

  fun setCustomRes(
    customRes: IntArray?
  ) {
    this.customRes = customRes
  }

  private fun isMirrored(): Boolean {
    return mirror == FlipType.HORIZONTAL || mirror == FlipType.VERTICAL
  }

  /**
   * Reads every pixel into one array, swaps the pixels in place and writes them back, so the
   * bitmap must be mutable.
   */
  private fun mirrorPixels(
    bitmap: Bitmap
  ) {
    val w = bitmap.width
    val h = bitmap.height
    val pixels = IntArray(
      w * h
    )
    bitmap.getPixels(
      pixels,
      0,
      w,
      0,
      0,
      w,
      h
    )

    if (mirror == FlipType.VERTICAL) {
      for (x in 0 until w) {
        for (y in 0 until h) {
          val idx1 = y * w + x
          val idx2 = (h - 1 - y) * w + x
          // Each pair is swapped only once. With h=4, y=0 swaps with row 3, and y=3 is then
          // skipped because idx2 < idx1. The middle row of an odd height has idx1 == idx2 and
          // stays put.
          if (idx1 < idx2) {
            val tmp = pixels[idx1]
            pixels[idx1] = pixels[idx2]
            pixels[idx2] = tmp
          }
        }
      }
    } else if (mirror == FlipType.HORIZONTAL) {
      for (y in 0 until h) {
        for (x in 0 until w) {
          val idx1 = y * w + x
          val idx2 = y * w + (w - 1 - x)
          if (idx1 < idx2) {
            val tmp = pixels[idx1]
            pixels[idx1] = pixels[idx2]
            pixels[idx2] = tmp
          }
        }
      }
    }

    bitmap.setPixels(
      pixels,
      0,
      w,
      0,
      0,
      w,
      h
    )
  }

  private fun rotateBitmap(
    bitmap: Bitmap
  ): Bitmap {
    val rotation = when (mirror) {
      FlipType.ROTATE90 -> 90f
      FlipType.ROTATE180 -> 180f
      FlipType.ROTATE270 -> 270f
      else -> 0f
    }

    if (rotation == 0f) {
      return bitmap
    }

    val matrix = Matrix().apply {
      postRotate(
        rotation
      )
    }

    // For 90 and 270 degrees, the result has width and height swapped.
    return Bitmap.createBitmap(
      bitmap,
      0,
      0,
      bitmap.width,
      bitmap.height,
      matrix,
      true
    )
  }

  override fun equals(

    other: Any?
  ): Boolean {
    return other is MirrorRotateTransform &&
        other.mirror == mirror &&
        other.customRes.contentEquals(
          customRes
        )
  }

  override fun hashCode(): Int {
    return mirror.hashCode() * 31 + (customRes?.contentHashCode() ?: 0)
  }

  override fun transform(
    pool: BitmapPool,
    toTransform: Bitmap,
    outWidth: Int,
    outHeight: Int
  ): Bitmap {
    // Scaling needs at least two positive entries. For example, [640, 480] scales to 640x480,
    // while [640] gives a height of 0 and skips scaling.
    val targetW = customRes?.getOrNull(0) ?: 0
    val targetH = customRes?.getOrNull(1) ?: 0

    val scaled = if (targetW > 0 && targetH > 0) {
      Bitmap.createScaledBitmap(
        toTransform,
        targetW,
        targetH,
        true
      )
    } else {

      toTransform
    }

    val rotated = rotateBitmap(
      scaled
    )

    return if (isMirrored()) {
      var result = rotated
      // The incoming bitmap may be immutable, so mirror a copy instead
      if (result === toTransform) {
        result = toTransform.copy(
          toTransform.config
            ?: Bitmap.Config.ARGB_8888,
          true
        )
      }
      mirrorPixels(
        result
      )
      result
    } else {
      rotated
    }
  }

  override fun updateDiskCacheKey(
    messageDigest: MessageDigest
  ) {
    val resKey = customRes
      ?.joinToString(
        "x"
      ) ?: "none"
    // For example, customRes [640, 480] produces the key part "640x480", and a null customRes
    // produces "none".
    val keyStr = "camera-postprocessor-$mirror-$resKey"
    messageDigest.update(
      keyStr.toByteArray(
        Charsets.UTF_8
      )
    )
  }
}
