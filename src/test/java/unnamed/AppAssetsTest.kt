/*
 * Checks code that reads assets shipped with the app. A bundled font must load and be served with
 * its MIME type, while a missing file gives null. A parsed pairing code must open a mini-app URL
 * built from its data.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.calverex.smart.android.common.utils.SafeHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs that read files the app ships in its assets. */
@RunWith(RobolectricTestRunner::class)
class AppAssetsTest {

    @Test
    fun aBundledFontIsServedFromTheAssetsAndAMissingOneIsDeclined() {
        val context = RuntimeEnvironment.getApplication()
        assertNotNull(AssetFontHolder(context).typeface)
        val font = BundledWebFont("numbers", "truetype", 400, "font/light_number_iconfont.ttf")
        // !! fails the test if the existing font file cannot be opened.
        val response = font.fontLocator().open(font, context)!!
        assertEquals("font/ttf", response.mimeType)
        // read returns a byte, not -1, so the stream has content.
        assertTrue(response.data.read() >= 0)
        val missing = BundledWebFont("numbers", "truetype", 400, "font/none.ttf")
        assertNull(missing.fontLocator().open(missing, context))
    }

    @Test
    fun anEnhancedPairingCodeOpensTheConfiguredMiniApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parsed = mapOf("actionName" to "device_net_conn_enhance_qrcode",
            "actionData" to mapOf("pid" to "p1", "uuid" to "u1", "pin" to "9", "priority" to "1"))
        // FakeCloud answers m.qrcode.parse with the map above and is closed by use.
        FakeCloud(mapOf("m.qrcode.parse" to parsed)).use {
            ScanModel(activity, SafeHandler { _: Message -> true }).handleScanResult("s1")
            // The scan is handled off the calling path; the test waits until the activity
            // finishes.
            FakeCloud.await { activity.isFinishing }
        }
        val url = shadowOf(activity).nextStartedActivity.dataString!!
        // pid, priority, uuid and pin fill bizValue, bizType, uuid and pin, and the scanned s1
        // becomes shortLink.
        assertTrue(url, url.endsWith("miniApp?uniqueCode=ble_wifi_pairing&bizValue=p1&bizType=1&linkMode=20&uuid=u1&pin=9&shortLink=s1"))
    }
}
