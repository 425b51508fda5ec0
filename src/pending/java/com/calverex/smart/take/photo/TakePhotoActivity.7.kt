/*
 * Finishes a camera capture and manages two pieces of screen chrome. After a shot, the captured
 * file may be re-encoded with the preview's accumulated rotation and may be cropped square. The
 * result then either goes through ModelCheck before handlePhotoSaved, or goes straight to
 * returnPhotoResult. The rotation step reads the shared fields photoFile, initialized and
 * accumulatedRotation, while cameraHelper flags choose the crop and check branches. The file also
 * toggles a calorie guide panel and pads the bottom bar by the navigation bar height.
 */
package com.calverex.smart.take.photo

import android.graphics.Bitmap
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.take.photo.model.ModelCheck
import java.io.File
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.StatReporter
import unnamed.TakePhotoStrings
import unnamed.WindowInsetsHelper

class TakePhotoActivity : BaseActivity() {

    private lateinit var binding: ActivityTakePhotoBinding

    private var scaleGestureDetector: ScaleGestureDetector? = null

    private var photoFile: File? = null

    private var initialized = false

    private var accumulatedRotation = 0f

    private var isCalorieGuideExpanded = false

    /**
     * 处理拍照完成
     */
    private fun processCapturedPhoto() {
        setCaptureButtonsEnabled(false)

        // 有旋转角度时保存旋转后的图片
        val rotatedPhotoPath = if (initialized && accumulatedRotation != 0f) {
            // 拍照时有旋转角度，需要保存旋转后的图片
            saveRotatedPhoto()
        } else {
            // 预览模式未启动或角度为0，使用原始图片
            photoFile?.absolutePath
        }

        // 处理裁切 (使用旋转后的图片进行裁切)
        val processedPhotoPath = if (cameraHelper.isCropMode() && rotatedPhotoPath != null) {
            // If cropping returns null, the rotated path is kept, so a failed crop never drops the
            // photo.
            val cropFilePath = cropToSquare(rotatedPhotoPath)
            if (cropFilePath != null) {
                cropFilePath
            } else {
                L.w("TakePhotoActivity", "⚠️ Cropping failed, using rotated image")
                rotatedPhotoPath
            }
        } else {
            rotatedPhotoPath
        }

        // The check runs only when enabled and the file really exists on disk. The else branch can
        // pass null, for example when photoFile is null or saveRotatedPhoto failed.
        if (cameraHelper.isModelCheckEnabled() && processedPhotoPath != null && File(processedPhotoPath).exists()) {
            showLoading()
            val modelId = cameraHelper.getModelId()

            // The path is captured by the callback, so handlePhotoSaved receives the same file
            // that was checked.
            ModelCheck.check(modelId, processedPhotoPath) { result ->
                handlePhotoSaved(processedPhotoPath, result)
            }
        } else {
            returnPhotoResult(processedPhotoPath)
        }

    }

    /**
     * 保存旋转后的照片
     * @return 旋转后的照片路径，失败返回null
     */
    private fun saveRotatedPhoto(): String? {
        // Every failure path, whether a missing file, an undecodable image or an exception, yields
        // null rather than throwing.
        return try {
            val originalFile = photoFile ?: return null

            // 加载原始位图
            val originalBitmap = android.graphics.BitmapFactory.decodeFile(originalFile.absolutePath)
            if (originalBitmap == null) {
                L.e("TakePhotoActivity", "Failed to decode original bitmap")
                return null
            }

            val rotationDegrees = accumulatedRotation
            val actualRotation = rotationDegrees

            // 构建旋转矩阵
            val matrix = android.graphics.Matrix().apply {
                postRotate(actualRotation)
            }

            // The matrix rotates the whole image, and filtering is on. A 90 degree turn swaps the
            // dimensions, so 4000x3000 becomes 3000x4000.
            val rotatedBitmap = Bitmap.createBitmap(
                originalBitmap, 0, 0,
                originalBitmap.width, originalBitmap.height,
                matrix, true
            )

            // 保存旋转后的图片
            val rotatedFile = File(originalFile.parent, "rotated_${System.currentTimeMillis()}.jpg")
            // The output is written beside the original under a timestamped name, leaving the
            // original file untouched, and use closes the stream even if compress throws.
            java.io.FileOutputStream(rotatedFile).use { out ->
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }

            // 释放资源
            originalBitmap.recycle()
            // Both bitmaps are recycled only after the JPEG is written, so no pixel data is read
            // after release.
            rotatedBitmap.recycle()

            rotatedFile.absolutePath
        } catch (e: Exception) {
            L.e("TakePhotoActivity", "Failed to save rotated photo", e)
            null
        }
    }

    /**
     * 展开或收起卡路里引导区域
     */
    private fun setCalorieGuideExpanded(expanded: Boolean, fromUser: Boolean = false) {
        // Outside calorie mode, this returns before touching isCalorieGuideExpanded or any view.
        if (!isCalorieMode()) return

        isCalorieGuideExpanded = expanded
        binding.calorieGuideContent.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.calorieGuideDetail.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.calorieGuideArrow.setImageResource(
            if (expanded) R.drawable.take_photo_calorie_arrow_up else R.drawable.take_photo_calorie_arrow_down
        )
        binding.calorieGuideToggle.contentDescription = getString(
            if (expanded) TakePhotoStrings.expandedDescription else TakePhotoStrings.collapsedDescription
        )

        // 仅在用户主动展开时上报
        if (fromUser && expanded) {
            // Programmatic calls default fromUser to false, so only a user expand is reported,
            // never a collapse.
            StatReporter.report(cameraHelper.getModelId(), "guide")
        }
    }

    private fun applyBottomBarInsets() {
        if (!WindowInsetsHelper.shouldApplyInsets(application)) return

        val bottomBar = binding.bottomActionBar

        ViewCompat.setOnApplyWindowInsetsListener(bottomBar) { view, windowInsets ->
            val navigationBars: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // Only the bottom padding is replaced, so repeated inset dispatches set the same value
            // instead of adding up. For example, a 48px navigation bar gives 48px bottom padding.
            val navigationBarHeight = navigationBars.bottom
            view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                navigationBarHeight
            )

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // This forces a dispatch so the listener runs even if insets were already applied before
        // it was set.
        ViewCompat.requestApplyInsets(bottomBar)
    }
}
