/*
 * Checks that the app start registers the Lynx image behaviours once and that the image service in
 * the service center is the `LynxServiceProvider` singleton. It then shows an image element
 * loading a local PNG through Glide. A second `LynxImageRegistrar.init()` must leave the
 * registered `image` behaviour and the single `inline-image` entry unchanged. The load part swaps
 * in a Glide instance whose executors run on the calling thread, so one main-looper idle is enough
 * to see the drawable.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.DirectGlideExecutor
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.image.UIImage
import com.zenlafen.tasm.service.ILynxImageService
import com.zenlafen.tasm.service.LynxServiceCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LynxImageSupportTest {

    @Test
    fun appStartRegistersImageElementsOnceAndTheyLoadThroughTheGlideImageService() {
        // the app start ran LynxImageRegistrar.init through SelfRenderLynxInitializer
        val image = LynxEnv.inst().getBehavior("image")
        val service = LynxServiceCenter.inst().getService(ILynxImageService::class.java)
        // The service center hands back the very same provider object, not a copy or a wrapper.
        assertSame(LynxServiceProvider.getInstance(), service)
        // A repeated init must be a no-op: the next two assertions fail if it re-registers or adds
        // a second `inline-image`.
        LynxImageRegistrar.init()
        assertSame(image, LynxEnv.inst().getBehavior("image"))
        assertEquals(1, LynxEnv.inst().behaviors.count { it.name == "inline-image" })

        // Only the `thingfile` scheme and https are accepted here; ftp is refused.
        assertTrue(service.canParseUrl("thingfile://usr/a.png"))
        assertTrue(service.canParseUrl("https://example.org/a.png"))
        assertFalse(service.canParseUrl("ftp://example.org/a.png"))

        // the image element loads its src through that service (Glide, run on the calling thread)
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "img.png")
        // A 6×4 bitmap is written, so the later width check of 6 proves this file's pixels were
        // decoded.
        file.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val direct = DirectGlideExecutor.create()
        // `Glide.init` replaces the global instance, so `tearDown` in `finally` must run even when
        // an assertion fails, or later tests would inherit it.
        Glide.init(app, GlideBuilder().setSourceExecutor(direct).setDiskCacheExecutor(direct).setAnimationExecutor(direct))
        try {
            val ui = LynxEnv.inst().getBehavior("image").createUI(LynxContext(app)) as UIImage
            ui.updatePropertiesInterval(StylesDiffMap(mapOf<String, Any?>("src" to file.path)))
            // The decoded drawable is set through main-looper work, so the looper is drained
            // before the view is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(6, ui.view.drawable.intrinsicWidth)
        } finally {
            Glide.tearDown()
        }
    }
}
