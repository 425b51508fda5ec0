package unnamed

import android.os.Vibrator
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartHSmallJobsTest {

    @Test
    fun valueHelpersComputeTheirResults() {
        assertEquals(3, 270.rotationToIndex())
        assertNull(45.rotationToIndex())
        assertEquals(16, TableCapacity.capacityFor(10, 0.75))
        assertEquals(12, XteaCipher.encrypt(ByteArray(10) { it.toByte() }, byteArrayOf(1, 2, 3, 4)).size)
        assertThrows(IllegalStateException::class.java) { StringBytes.getBytes("a", "nope") }
        assertEquals("é", StringBytes.newUtf8String(StringBytes.getUtf8Bytes("é")))
        assertEquals("s://home?a=1&b=2", UrlBuilder.buildUrlWithParams("s://", "home", linkedMapOf("a" to "1", "b" to "2")))
        assertEquals("s://home", UrlUtils.buildUrlWithParams("s://", "home", emptyMap()))
        val first = UuidCache.getOrCreateUuid("a")
        assertEquals(first, UuidCache.getOrCreateUuid("a"))
        assertNotEquals(first, UuidCache.replaceUuid("a"))
        assertEquals("3.53.35", VersionInfo.getVersion())
    }

    @Test
    fun androidHelpersDoTheirWork() {
        val context = RuntimeEnvironment.getApplication()
        VibrationHelper.vibrate(context, 100)
        assertEquals(100L, shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds)

        val builder = ShortcutParams.Builder(context, "abc", "")
        assertThrows(IllegalArgumentException::class.java) { builder.build() }
        assertEquals("common_shortcut_abc", ShortcutParams.Builder(context, "abc", "s://home").build().shortcutId())

        SecurePrefs.putLong("h_key", 7)
        assertEquals(7L, SecurePrefs.getLong("h_key"))

        var successes = 0
        runBlocking {
            SyncCallbackCoroutine(object : IResultCallback {
                override fun onSuccess() { successes++ }
                override fun onError(code: String?, error: String?) {}
            }).invoke(this)
        }
        assertEquals(1, successes)
    }
}
