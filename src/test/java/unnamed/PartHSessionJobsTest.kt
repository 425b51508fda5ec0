package unnamed

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.sdk.security.enums.ModeType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import android.app.Activity
import android.os.Message
import com.calverex.smart.activator.scan.qrcode.bean.ScanBean
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.sdk.api.IResultCallback

@RunWith(RobolectricTestRunner::class)
class PartHSessionJobsTest {

    @Test
    fun securityModesMapToTheirIconsAndTitleRowsCentre() {
        val icons = SecurityModeMapper.getModeIdMap()
        assertEquals(ModeConstants.stayResId, icons[ModeType.MODE_STAY.value.toString()])
        assertEquals(ModeConstants.disarmedResId, icons[null])
        assertNull(icons["99"])

        val root = FrameLayout(RuntimeEnvironment.getApplication())
        root.addView(TextView(root.context).apply { id = R.id.tv_title })
        val row = TitleViewHolder(root)
        row.bindData(RoomTitleItem("Rooms", isCentered = true))
        val title = root.findViewById<TextView>(R.id.tv_title)
        assertEquals("Rooms", title.text.toString())
        assertEquals(Gravity.CENTER, title.gravity)
        assertEquals("Rooms", row.data?.title)
    }

    @Test
    fun anUnknownDeviceIsAFailedResult() = runBlocking {
        val result = UserDeviceInfo.getDeviceBean("no-such-device")
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("DEVICE_NOT_FOUND"))
    }

    @Test
    fun aPasswordChangeTheServerRefusesReportsItsError() {
        var failure: String? = null
        UserPasswordModel(RuntimeEnvironment.getApplication(), null).updatePassword("new-pass", object : IResultCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) { failure = code }
        })
        assertEquals("NETWORK_ERROR", failure)
    }

    @Test
    fun aScannedPairingCodeIsHandedToThePresenterAsMessage5() {
        val messages = mutableListOf<Message>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FakeCloud(mapOf("m.qrcode.parse" to mapOf("actionName" to "device_net_conn", "actionData" to mapOf("uuid" to "u1")))).use { cloud ->
            val model = ScanModel(activity, SafeHandler { msg -> messages.add(Message.obtain(msg)); true })
            model.handleScanResult("code-1")
            FakeCloud.await { messages.isNotEmpty() }
            assertEquals("code-1", cloud.calls[0].getJSONObject("postData").getString("code"))
        }
        // With no cloud to ask, the request fails and the presenter gets the error message 4.
        ScanModel(activity, SafeHandler { msg -> messages.add(Message.obtain(msg)); true }).handleScanResult("code-2")
        FakeCloud.await { messages.size == 2 }
        assertEquals(5, messages[0].what)
        assertEquals("device_net_conn", ((messages[0].obj as Result).obj as ScanBean).actionName)
        assertEquals(4, messages[1].what)
    }
}
