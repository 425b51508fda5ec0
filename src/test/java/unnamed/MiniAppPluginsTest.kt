/*
 * Calls several mini-app plugin modules through the channel and compares each reply's `errorCode`
 * in call order. The first test uses a mini-app with no host activity. In the second, after
 * `setHostActivity`, the screen plugin changes that activity's window. Replies arrive through
 * main-looper work, so each test drains the looper before asserting.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiniAppPluginsTest {
    /**
     * The class name is given relative to the plugin package, so callers pass the sub-package and
     * bean name.
     */
    private fun bean(className: String, data: String) = """{"className":"com.calverex.smart.plugin.$className","data":$data}"""

    @Test
    fun theScreenMapMediaAndVideoCodecModulesAnswerTheirCalls() {
        val channel = MiniApp("plugins", null).uniContext.channel
        val codes = mutableListOf<Int>()
        // One callback serves both success and failure, keeping only the `errorCode`, so `codes`
        // follows the order of replies.
        val record = ITUNIChannelCallback<String> { codes += JSON.parseObject(it).getIntValue("errorCode") }
        channel.invokeAsync("TUNIPhoneScreenManager", "getScreenBrightness", null, record, record)
        channel.invokeAsync("TUNIMapSearchManager", "searchAddressList",
            bean("tunimapsearchmanager.bean.AddressRequestParams", """{"keyword":""}"""), record, record)
        channel.invokeAsync("TUNICommonMediaManager", "clearVideoThumbnails",
            bean("tunicommonmediamanager.bean.ClearVideoThumbnailsBean", """{"videoName":"v.mp4"}"""), record, record)
        channel.invokeAsync("VideoCodecPlugin", "A", null, record, record)
        shadowOf(Looper.getMainLooper()).idle()
        // The four calls answer 5, 3, 0 and 1 respectively. Reading brightness with no host
        // activity, searching with an empty keyword, clearing a thumbnail by name, and calling
        // method "A" on `VideoCodecPlugin` each give their own code.
        assertEquals(listOf(5, 3, 0, 1), codes)
    }

    @Test
    fun pluginsOfAMiniAppShownOnAScreenWorkOnThatScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val app = MiniApp("screenApp", null)
        // With a host activity set, setting brightness succeeds and 0.5 is written into that
        // activity's window attributes.
        app.setHostActivity(activity)
        val codes = mutableListOf<Int>()
        val record = ITUNIChannelCallback<String> { codes += JSON.parseObject(it).getIntValue("errorCode") }
        app.uniContext.channel.invokeAsync("TUNIPhoneScreenManager", "setScreenBrightness",
            bean("tuniphonescreenmanager.bean.ScreenBean", """{"value":0.5}"""), record, record)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0), codes)
        assertEquals(0.5f, activity.window.attributes.screenBrightness)
    }
}
