/*
 * Checks that a mini-app's channel dispatches async and sync calls to a registered storage plugin,
 * and that an unknown module fails with error code 6.
 */
package unnamed

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MiniAppApiChannelTest {

    /**
     * Wraps data in the `className`/`data` envelope, naming the storage bean class the argument is
     * read into.
     */
    private fun bean(name: String, data: String) =
        """{"className":"com.calverex.smart.plugin.tunistoragemanager.bean.$name","data":$data}"""

    @Test
    fun pageCallsReachTheRegisteredPluginAndUnknownModulesFail() {
        val channel = MiniApp("app2", null).uniContext.channel
        val answers = mutableListOf<String>()
        val record = ITUNIChannelCallback<String> { answers += it }

        // The success callback records the storage reply and the failure one is null. The
        // unknown-module call swaps them, so each recorded answer came through the expected path.
        channel.invokeAsync("TUNIStorageManager", "setStorage", bean("StorageDataBean", """{"key":"k","data":"v"}"""), record, null)
        channel.invokeAsync("NoSuchModule", "x", null, null, record)
        // Async replies are delivered via the main looper, so it is drained before counting them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, answers.size)
        assertTrue(answers[0], answers[0].contains("\"errorCode\":0"))
        assertTrue(answers[1], answers[1].contains("\"errorCode\":6"))
        // The sync read returns its reply directly and sees the value the async `setStorage`
        // stored.
        val read = channel.invokeSync("TUNIStorageManager", "getStorageSync", bean("StorageKeyBean", """{"key":"k"}"""))
        assertTrue(read, read.contains("\"data\":\"v\""))
    }
}
