/*
 * Checks the snapshot area screen. It loads the camera's saved snapshot from the files directory
 * and sizes the image view to the picture's aspect ratio. A rectangle dragged on the area view is
 * turned into percentages of the view's size, which are written to the ipc_snapshot_area data
 * point.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.calverex.smart.R
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CameraScreenNapShotActivityTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun markedAreaIsStoredInPercent() {
        val app = RuntimeEnvironment.getApplication()
        // The picture is written to camera/<devId>/thing_camera.jpg under filesDir, where the
        // screen reads it.
        val dir = File(app.filesDir, "camera/cam5").apply { mkdirs() }
        File(dir, "thing_camera.jpg").outputStream().use {
            Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        val camera = DeviceBean().apply {
            devId = "cam5"
            isOnline = true
            // The earlier area of 60,60,90,90 must be replaced by the drag.
            dps = mutableMapOf<String, Any>("ipc_snapshot_area" to "60,60,90,90")
        }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 55; deviceList = listOf(camera) })

        val screen = Robolectric.buildActivity(CameraScreenNapShotActivity::class.java,
            CameraScreenNapShotActivity.getStartIntent("cam5", app)).setup().get()
        // Runs work posted during setup before view sizes are read.
        ShadowLooper.idleMainLooper()
        val area = screen.findViewById<View>(R.id.napShotView)
        val image = screen.findViewById<View>(R.id.napShotImage)
        // Height follows width times 1080 / 1920, within 2 px: a width of 960 expects 540.
        assertEquals(image.width * 1080 / 1920.0, image.height.toDouble(), 2.0)

        val w = area.width.toFloat()
        val h = area.height.toFloat()
        // The drag runs from near the top-left corner to the centre; 1 px out of 1000 is 0.1 %,
        // which is stored as 0.
        touch(area, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(area, MotionEvent.ACTION_MOVE, w / 2, h / 2)
        touch(area, MotionEvent.ACTION_UP, w / 2, h / 2)
        screen.findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper()
        // Stored as whole percentages of the area view, not pixels.
        assertEquals("0,0,50,50", camera.dps["ipc_snapshot_area"])
        assertTrue(screen.isFinishing)
    }
}
