/*
 * Decodes frame images from file paths into bitmaps in path order, leaving out any frame that
 * cannot be decoded.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calverex.smart.desktop.adorn.config.PetSpec

/**
 * 帧图资源加载工具。
 */
object FrameLoader {

    /**
     * 按 [PetSpec.framePaths] 顺序加载 bitmap，失败项跳过。
     */
    fun loadFrames(spec: PetSpec): List<Bitmap> =
        spec.framePaths.mapNotNull { path -> decodeBitmap(path) }

    private fun decodeBitmap(path: String): Bitmap? {
        // Both a thrown exception and a null from decodeFile become null, so for three paths with
        // a missing second file, two bitmaps come back.
        return runCatching {
            val options = BitmapFactory.Options().apply {
                inScaled = false // 保留原始像素，不做设备缩放
            }
            BitmapFactory.decodeFile(path, options)
        }.getOrNull()
    }
}
