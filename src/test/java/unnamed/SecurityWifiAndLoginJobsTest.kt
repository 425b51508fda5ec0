/*
 * Small units, each checked on its own: a mode icon map, a title row, a device lookup and a
 * password change with no cloud, a scan handler message, the Wi-Fi pick list and a social login
 * button. Views are built by hand with only the ids the holders look up. Asynchronous results are
 * waited for with FakeCloud.await or a main-looper idle.
 */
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.widget.ImageView
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem
import android.app.Activity
import android.os.Message
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.sdk.api.IResultCallback

@RunWith(RobolectricTestRunner::class)
class SecurityWifiAndLoginJobsTest {

    @Test
    fun securityModesMapToTheirIconsAndTitleRowsCentre() {
        val icons = SecurityModeMapper.getModeIdMap()
        // Keys are mode values as strings; a null key maps to the disarmed icon, and an unknown
        // "99" maps to nothing.
        assertEquals(ModeConstants.stayResId, icons[ModeType.MODE_STAY.value.toString()])
        assertEquals(ModeConstants.disarmedResId, icons[null])
        assertNull(icons["99"])

        val root = FrameLayout(RuntimeEnvironment.getApplication())
        // The holder finds its title by id, so the bare root needs only this one TextView.
        root.addView(TextView(root.context).apply { id = R.id.tv_title })
        val row = TitleViewHolder(root)
        row.bindData(RoomTitleItem("Rooms", isCentered = true))
        val title = root.findViewById<TextView>(R.id.tv_title)
        assertEquals("Rooms", title.text.toString())
        assertEquals(Gravity.CENTER, title.gravity)
        // The holder keeps the last bound item in data.
        assertEquals("Rooms", row.data?.title)
    }

    @Test
    fun anUnknownDeviceIsAFailedResult() = runBlocking {
        val result = UserDeviceInfo.getDeviceBean("no-such-device")
        // The failure is returned inside Result rather than thrown, and its message starts with
        // the error code.
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("DEVICE_NOT_FOUND"))
    }

    @Test
    fun aPasswordChangeTheServerRefusesReportsItsError() {
        var failure: String? = null
        UserPasswordModel(RuntimeEnvironment.getApplication(), null).updatePassword("new-pass", object : IResultCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) { failure = code }
        })
        // No waiting is needed: onError has already run by the time updatePassword returns.
        assertEquals("NETWORK_ERROR", failure)
    }

    @Test
    fun aScanTheCloudCannotCheckIsAnErrorMessage4() {
        // With no cloud to ask, the request fails and the presenter gets the error message 4.
        val messages = mutableListOf<Message>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Message.obtain(msg) copies the message because Android recycles the original once the
        // handler returns.
        ScanModel(activity, SafeHandler { msg -> messages.add(Message.obtain(msg)); true }).handleScanResult("code-2")
        FakeCloud.await { messages.size == 1 }
        assertEquals(4, messages[0].what)
    }

    @Test
    fun theWifiPickListPuts2_4GhzFirstAndHides5GhzBehindAnEntry() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only SSID, frequency, level and capabilities are set; the WPA2-PSK capability is what
        // makes the network need a password.
        fun network(ssid: String, mhz: Int) = ScanResult().apply { SSID = ssid; frequency = mhz; level = -50; capabilities = "[WPA2-PSK]" }
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 5180 MHz is in the 5 GHz band and 2412 MHz in the 2.4 GHz band, listed with the 5 GHz
        // one first so the reordering shows.
        shadowOf(wifi).setScanResults(listOf(network("A", 5180), network("B", 2412)))
        var items: List<WifiPopItem.WifiItem>? = null
        // Cleared so that results cached by an earlier test cannot be returned.
        WifiScanCacheManager.clearCache()
        WifiScanCacheManager.requestWifiItems(activity, false) { items = it }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("B", "A"), items!!.map { it.ssid })
        // B is the only network in its band, so it is both first and bottom.
        assertTrue(items!![0].isNeedPwd && items!![0].isFirst && items!![0].isBottom)

        val list = WifiPopListBuilder.buildPopList(items!!, false, true, false)
        // With these flags only the 2.4 GHz row is shown, and the 5 GHz network sits behind the
        // expand entry.
        assertEquals(listOf("wifi_B_1_0", "expand_5g"), list.uiItems.map { it.id })
        assertEquals("2.4GHz", (list.uiItems[0] as PopListItem.PrimarySecondary).subtitle)
        // idToData maps each row id back to its Wi-Fi item.
        assertEquals("B", list.idToData["wifi_B_1_0"]!!.ssid)
    }

    @Test
    fun aSocialLoginButtonDropsASecondTapWithinASecond() {
        val root = FrameLayout(RuntimeEnvironment.getApplication())
        val icon = ImageView(root.context).apply { id = ButtonIds.icon }
        root.addView(icon)
        var taps = 0
        // The holder finds its icon by ButtonIds.icon, and the item key sets the icon's content
        // description.
        SocialLoginViewHolder(root).bind(SocialLoginItem("social_google", null)) { taps++ }
        assertEquals("Log in with Google", icon.contentDescription)
        icon.performClick()
        icon.performClick()
        // The second click comes within a second of the first, so only one tap reaches the lambda.
        assertEquals(1, taps)
    }
}
