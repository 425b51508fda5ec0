/*
 * Drives the adorn message handler with hand-built messages against a frame bundle written into
 * the cache directory. The first test checks the overlay controller's running state and the stats
 * events for protocol 9000. The second checks which colour the pet view draws as the main looper's
 * clock advances. A bundle is a folder of PNG frames plus a manifest listing the frame files and a
 * duration for each. The handler finds it under the cache root at the message's bizCode and then
 * idle, as AdornState.idleDir confirms.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.desktop.adorn.mqtt.AdornMessage
import com.calverex.smart.desktop.adorn.overlay.OverlayController
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/** The pet-overlay (adorn) message: a cached bundle shows the overlay, a repeat is dropped, HIDE_ACTION stops it. */
@RunWith(RobolectricTestRunner::class)
class AdornMessageTest {

    @Test
    fun messageShowsTheCachedBundleDropsARepeatAndHides() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPaused(true) // the pet's frame loop runs only when the clock moves
        // The cache root is used when it is set; an empty root falls back to a deletable folder
        // inside the app's cache directory.
        val dir = File(CachePathProvider.cacheRootPath().ifEmpty { File(app.cacheDir, "deletable").path }, "biz/idle").apply { mkdirs() }
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, File(dir, "f0.png").outputStream())
        File(dir, "manifest.json").writeText("""{"version":3,"frames":["f0.png"],"frameDurationsMs":[100]}""")
        // msgId is derived from the action, so both SHOW messages carry the same id; the second
        // one is reported as dropped_dup.
        fun message(action: String) = JSON.parseObject(
            """{"action":"$action","data":{"msgId":"adorn-$action","sendAt":${System.currentTimeMillis()},"bizCode":"biz","idleZip":"https://h/idle.zip"}}""",
            AdornMessage::class.java
        )
        val stats = serviceOf(StatService::class) as StatServiceStandIn
        // Pairs each protocol 9000 stat event's result with its pkgHit, in the order the events
        // were sent.
        fun results() = stats.events.filter { it.params["protocol"] == 9000 }.map { it.params["result"] to it.params["pkgHit"] }

        AdornMessageHandler.handleMessage(app, message("SHOW"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(OverlayController.isRunning())
        assertEquals(dir, AdornState.idleDir)
        AdornMessageHandler.handleMessage(app, message("SHOW"))
        AdornMessageHandler.handleMessage(app, message("HIDE_ACTION"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(OverlayController.isRunning())
        // The first SHOW executes with pkgHit set to hit. The repeat is dropped with no pkgHit,
        // and the hide executes with none.
        assertEquals(listOf("executed" to "hit", "dropped_dup" to null, "executed" to null), results())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theShownPetPlaysItsFramesEachForItsDuration() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPaused(true)
        val dir = File(CachePathProvider.cacheRootPath().ifEmpty { File(app.cacheDir, "deletable").path }, "wiggle/idle").apply { mkdirs() }
        listOf(Color.RED, Color.BLUE).forEachIndexed { i, color ->
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.PNG, 100, File(dir, "f$i.png").outputStream())
        }
        File(dir, "manifest.json").writeText("""{"version":1,"frames":["f0.png","f1.png"],"frameDurationsMs":[100,100]}""")
        val message = JSON.parseObject(
            """{"action":"SHOW","data":{"msgId":"wiggle-show","sendAt":${System.currentTimeMillis()},"bizCode":"wiggle","idleZip":"https://h/idle.zip"}}""",
            AdornMessage::class.java
        )
        AdornMessageHandler.handleMessage(app, message)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        looper.idleFor(Duration.ofMillis(20)) // the first frame lays the overlay out and attaches the pet
        val wm = app.getSystemService(WindowManager::class.java)
        // The window manager must hold exactly one view, the pet overlay, and its petView draws
        // the frames.
        val pet = (Shadow.extract<ShadowWindowManagerImpl>(wm).views.single() as PetOverlayView).petView
        // Draws the pet into a new bitmap of the same size and reads the centre pixel, which shows
        // the current frame's colour.
        fun shownColor(): Int {
            val bitmap = Bitmap.createBitmap(pet.width, pet.height, Bitmap.Config.ARGB_8888)
            pet.draw(Canvas(bitmap))
            return bitmap.getPixel(pet.width / 2, pet.height / 2)
        }
        assertEquals(Color.RED, shownColor())
        // Times are counted from the idle before the first check. At 70 ms the first 100 ms frame
        // is still shown, at 140 ms the second frame is shown, and at 260 ms both 100 ms frames
        // have passed, so the loop is back on the first.
        looper.idleFor(Duration.ofMillis(50))
        assertEquals(Color.RED, shownColor())
        looper.idleFor(Duration.ofMillis(70))
        assertEquals(Color.BLUE, shownColor())
        looper.idleFor(Duration.ofMillis(120))
        assertEquals(Color.RED, shownColor())
        // Stopping the overlay and draining the looper ends the pet's frame loop before the test
        // returns.
        OverlayController.stop(app)
        looper.idle()
    }
}
