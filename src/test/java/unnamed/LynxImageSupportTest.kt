package unnamed

import com.zenlafen.tasm.LynxEnv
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LynxImageSupportTest {

    @Test
    fun appStartRegistersImageElementsAndTheGlideImageServiceOnce() {
        // the app start ran LynxImageRegistrar.init through SelfRenderLynxInitializer
        val image = LynxEnv.inst().getBehavior("image")
        val service = LynxServiceCenter.inst().getService(ILynxImageService::class.java)
        assertSame(LynxServiceProvider.getInstance(), service)
        LynxImageRegistrar.init()
        assertSame(image, LynxEnv.inst().getBehavior("image"))
        assertEquals(1, LynxEnv.inst().behaviors.count { it.name == "inline-image" })
        assertTrue(LynxEnv.inst().getBehavior("image").createUI(LynxContext(RuntimeEnvironment.getApplication())) is UIImage)

        assertTrue(service.canParseUrl("thingfile://usr/a.png"))
        assertTrue(service.canParseUrl("https://example.org/a.png"))
        assertFalse(service.canParseUrl("ftp://example.org/a.png"))
        assertEquals(File("/data/a.png"), LynxServiceProvider.toLoadModel("file:///data/a.png"))
        assertEquals("https://example.org/a.png", LynxServiceProvider.toLoadModel("https://example.org/a.png"))
    }
}
