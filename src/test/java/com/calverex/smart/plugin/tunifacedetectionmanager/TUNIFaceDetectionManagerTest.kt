/*
 * Runs the face-detection plugin's photo path twice. The first call comes before FoundFace is
 * registered and uses empty parameters, and it must end in exactly one error with code -1. The
 * second call comes after FoundFace is registered through ServiceLocator, and it must reach the
 * success callback. FoundFace answers any image with a blank bitmap, so the test checks only what
 * the plugin does with the returned face: it must write a .jpg file of at most maxSize kilobytes.
 */
package com.calverex.smart.plugin.tunifacedetectionmanager

import android.app.Activity
import android.graphics.Bitmap
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.facedetection.api.IThingFaceDetectionService
import com.calverex.smart.facedetection.api.ThingFaceDetectionParams
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceFromPhotoParams
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceSuccessResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PluginContext
import unnamed.ServiceLocator
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TUNIFaceDetectionManagerTest {

    /** The SDK's detector, answering with a face image of the asked width. */
    private class FoundFace : IThingFaceDetectionService {
        /**
         * Does nothing and never calls either callback; only the image path is exercised here.
         */
        override fun detectFaceFromCapture(activity: Activity, params: ThingFaceDetectionParams, onFace: IThingFaceDetectionService.FaceCallback, onError: IThingFaceDetectionService.ErrorCallback) = Unit

        /**
         * Bitmap.createBitmap throws for a zero or negative size, so this passes only if the
         * plugin passes on a positive width and height; the test sets only imageWidth.
         */
        override fun detectFaceWithImage(activity: Activity, image: Bitmap, params: ThingFaceDetectionParams, onFace: IThingFaceDetectionService.FaceCallback, onError: IThingFaceDetectionService.ErrorCallback) =
            onFace.onFace(Bitmap.createBitmap(params.imageWidth, params.imageHeight, Bitmap.Config.ARGB_8888))
    }

    @Test
    fun photoFaceIsSavedAsJpegWithinMaxSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = TUNIFaceDetectionManager(PluginContext(activity, "app1"))
        val errors = mutableListOf<ThingPluginResult<*>>()
        // The success callback is null, so this call can only be observed through the error
        // lambda, which appends to errors.
        plugin.detectFaceFromPhoto(DetectFaceFromPhotoParams(), null) { errors += it }
        // Exactly one error, with code -1, and no success.
        assertEquals(listOf(-1), errors.map { it.errorCode })

        ServiceLocator.register(IThingFaceDetectionService::class.java) { FoundFace() }
        val photo = File(activity.cacheDir, "photo.png")
        // Writes a real 8×8 PNG into the cache directory so the plugin has a file to load from
        // imagePath.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var saved: DetectFaceSuccessResponse? = null
        // maxSize 20 is compared with 20 * 1024 bytes below, so it is read as kilobytes.
        val params = DetectFaceFromPhotoParams().apply { imagePath = photo.path; imageWidth = 32; maxSize = 20 }
        plugin.detectFaceFromPhoto(params, { saved = it.data }) { errors += it }
        // Still one error, so the second call added none.
        assertEquals(1, errors.size)
        val jpeg = File(saved!!.imagePath)
        // The JPEG must be non-empty and no larger than 20480 bytes; a blank 32-pixel-wide face
        // compresses far below that.
        assertTrue(jpeg.name.endsWith(".jpg") && jpeg.length() in 1..20 * 1024)
    }
}
