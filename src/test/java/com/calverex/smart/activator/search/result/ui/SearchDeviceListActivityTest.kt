/*
 * Tests SearchDeviceListActivity, which lists scanned devices and activates them through the
 * cloud. Each test opens the screen with a token and an optional gateway id. It feeds devices
 * through ActivatorModel.onDeviceFound or lets the screen's own nearby scan find them. It then
 * drives buttons, dialogs and presenter calls and checks row state, home data and the requests
 * FakeCloud recorded. Each recorded call is a JSON object whose a field names the API and whose
 * postData holds the parameters. The calls list is read under its own lock because it is written
 * from other threads. Tests that change the shared ActivatorConfig.currentRoomId reset it to 0 in
 * finally.
 */
package com.calverex.smart.activator.search.result.ui

import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.ActivatorConfig
import unnamed.ActivatorModel
import unnamed.ActiveMode
import unnamed.DeviceState
import unnamed.FakeCloud
import unnamed.ServiceLocator
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.OnPanelOpenListener

@RunWith(RobolectricTestRunner::class)
class SearchDeviceListActivityTest {

    /**
     * Builds a scan result whose uniqueId and uuid are both the given id, named Lamp plus the id.
     * The modes become supprotActivatorTypeList in the given order.
     */
    private fun found(uuid: String, vararg modes: ActiveMode) = ThingActivatorScanDeviceBean().apply {
        uniqueId = uuid
        this.uuid = uuid
        name = "Lamp $uuid"
        supprotActivatorTypeList = modes.toList()
    }

    /** The one activation call the cloud got (the screen's scan asks it too). */
    private fun activation(cloud: FakeCloud) = synchronized(cloud.calls) { cloud.calls.single { it.getString("a") == "activator.device.active" } }

    /**
     * Puts the token and gatewayId extras on the intent, including a null gatewayId. setup and
     * visible attach the screen to a shown window, so its dialogs and views behave as they do on a
     * device.
     */
    private fun open(gatewayId: String? = null, token: String = "tk1"): SearchDeviceListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchDeviceListActivity::class.java).putExtra("token", token)
            .putExtra("gatewayId", gatewayId)
        return Robolectric.buildActivity(SearchDeviceListActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun foundDevicesAddedAllAreActivatedThroughTheCloudAndTheFailedOneShowsItsError() {
        // In the first half, FakeCloud answers activation with devId d1 and name Desk lamp.
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d1", "name" to "Desk lamp"))).use { cloud ->
            val activity = open()
            val model = ViewModelProvider(activity)[ActivatorModel::class.java]
            // One BLE device is found. Until it is activated, it sits only in the not-activated
            // list.
            model.onDeviceFound(found("u1", ActiveMode.SINGLE_BLE))
            assertEquals(listOf("u1"), activity.getNotActivatedList().map { it.uniqueId })

            // Add all activates every listed device. This one goes to the cloud without any dialog
            // in between.
            activity.findViewById<View>(R.id.activator_search_add_all).performClick()
            // Waits until the row has moved into the activated list.
            FakeCloud.await { activity.getActivatedList().isNotEmpty() }

            // The activated device is still one row in the combined list, now holding the cloud's
            // devId and name.
            val row = activity.getAllList().single()
            assertEquals("d1", row.successDevId)
            assertEquals("Desk lamp", row.deviceName)
            assertEquals(DeviceState.DEVICE_SUCCESS_STATE, row.deviceState)
            // postData carries the token from the intent, tk1, and the device's mode by its enum
            // name.
            val call = activation(cloud).getJSONObject("postData")
            assertEquals("tk1", call.getString("token"))
            assertEquals("SINGLE_BLE", call.getString("mode"))
            // The done button appears once a device is activated.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activator_search_done).visibility)
        }
        // In the second half, the empty answer map gives FakeCloud no result for activation, so
        // the attempt fails.
        FakeCloud(emptyMap()).use {
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u2", ActiveMode.SINGLE_BLE))
            // The presenter is called directly for the single row, instead of using the add-all
            // button.
            activity.presenter.startActiveDevice(activity.getNotActivatedList().single())
            FakeCloud.await { activity.getAllList().single().isFailure }

            val row = activity.getAllList().single()
            assertNull(row.successDevId)
            // With no error text from the cloud, the row shows the default failure string.
            assertEquals(activity.getString(R.string.activator_failure_default), row.errorMsg)
            // A failed activation leaves the screen open.
            assertFalse(activity.isFinishing)
            // measure and layout give the RecyclerView a size, so it binds row 0. Without them,
            // findViewHolderForAdapterPosition would return null.
            val list = activity.findViewById<RecyclerView>(R.id.activator_search_list).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            // Tapping the failed row's subtitle opens a dialog that explains the error. Its title
            // is the row's error text.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.subtitleText).performClick()
            val explained = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
            assertEquals(row.errorMsg, explained.title)
            // The message starts with the possible-causes heading, a colon, a newline and a
            // bullet.
            assertTrue(explained.message.startsWith(activity.getString(R.string.activator_possible_causes) + ":\n·"))
        }
    }

    @Test
    fun theScreenListsTheDevicesItsScanFinds() {
        // These are the two devices the scan should return, in the cloud's form: keys match the
        // bean's field names, and mode names are strings.
        val nearby = listOf(mapOf("uniqueId" to "n1", "name" to "Smart bulb", "supprotActivatorTypeList" to listOf("SINGLE_BLE")),
            mapOf("uniqueId" to "n2", "name" to "Smart plug", "supprotActivatorTypeList" to listOf("EZ")))
        // The screen's own scan fetches this list. No device is fed in by hand.
        FakeCloud(mapOf("activator.device.nearby.list" to nearby)).use { cloud ->
            val activity = open(token = "tk9")
            // Waits for both rows. Their order and names follow the cloud's list.
            FakeCloud.await { activity.getAllList().size == 2 }

            assertEquals(listOf("Smart bulb", "Smart plug"), activity.getAllList().map { it.deviceName })
            // single() proves the scan was the only request, and that it carried the token from
            // the intent, tk9.
            assertEquals("tk9", synchronized(cloud.calls) { cloud.calls.single() }.getJSONObject("postData").getString("token"))
        }
    }

    @Test
    fun aWifiDeviceWaitsForTheWifiInputThenActivatesAndKeepsThePassword() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d3"))).use { cloud ->
            val activity = open()
            // An EZ device needs Wi-Fi credentials, so starting it opens the Wi-Fi dialog before
            // any request is sent.
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u3", ActiveMode.EZ))
            activity.presenter.startActiveDevice(activity.getNotActivatedList().single())
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // No activation request has gone out while the dialog is waiting.
            assertTrue(synchronized(cloud.calls) { cloud.calls.none { it.getString("a") == "activator.device.active" } })

            dialog.findViewById<EditText>(R.id.activator_wifi_ssid).setText("Home")
            dialog.findViewById<EditText>(R.id.activator_wifi_password).setText("pw1")
            // Confirming sends the activation with the network that was entered.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            FakeCloud.await { activity.getActivatedList().isNotEmpty() }

            assertEquals("d3", activity.getAllList().single().successDevId)
            // The password is stored under THING_WIFI_PASSWD followed by the SSID, which here
            // gives THING_WIFI_PASSWDHome.
            assertEquals("pw1", ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + "Home"))
        }
    }

    @Test
    fun addingAllAsksOnceForTheWifiThenActivatesTheDevicesThatNeedIt() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d13"))).use { cloud ->
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u13", ActiveMode.EZ))
            // Add all with an EZ device listed asks for Wi-Fi first. This dialog is the only one
            // the test fills in.
            activity.findViewById<View>(R.id.activator_search_add_all).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.activator_wifi_ssid).setText("Home")
            dialog.findViewById<EditText>(R.id.activator_wifi_password).setText("pw3")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            FakeCloud.await { activity.getActivatedList().isNotEmpty() }

            assertEquals("d13", activity.getAllList().single().successDevId)
            // The activation after the dialog still carries the intent's token, tk1.
            assertEquals("tk1", activation(cloud).getJSONObject("postData").getString("token"))
        }
    }

    @Test
    fun aWiredDeviceSetToWifiInTheChooserActivatesOverBluetoothWifi() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d12"))).use { cloud ->
            val activity = open()
            // The device offers both BLE_WIRED and BLE_WIFI. Starting it leads to the Wi-Fi dialog
            // and then to a wired-or-Wi-Fi chooser.
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u12", ActiveMode.BLE_WIRED, ActiveMode.BLE_WIFI))
            activity.presenter.startActiveDevice(activity.getNotActivatedList().single())
            val wifi = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            wifi.findViewById<EditText>(R.id.activator_wifi_ssid).setText("Home")
            wifi.findViewById<EditText>(R.id.activator_wifi_password).setText("pw2")
            wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The chooser is posted, so the looper must run before the chooser becomes the latest
            // dialog.
            shadowOf(Looper.getMainLooper()).idle()
            val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(activity.getString(R.string.activator_wired_title), shadowOf(chooser).title)
            // The negative button picks Wi-Fi, which the call's BLE_WIFI mode confirms below.
            chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            FakeCloud.await { activity.getActivatedList().isNotEmpty() }

            val call = activation(cloud).getJSONObject("postData")
            assertEquals("BLE_WIFI", call.getString("mode"))
        }
    }

    @Test
    fun leavingTheWiredChooserPutsTheDeviceBackSoAddingItAgainAsksAgain() {
        FakeCloud(emptyMap()).use {
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u19", ActiveMode.BLE_WIRED, ActiveMode.BLE_WIFI))
            val row = activity.getNotActivatedList().single()
            activity.presenter.startActiveDevice(row)
            val wifi = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            wifi.findViewById<EditText>(R.id.activator_wifi_ssid).setText("Home")
            // Only an SSID is entered. An empty password still moves on to the chooser.
            wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // Cancelling dismisses the chooser without pressing either choice.
            chooser.cancel()
            shadowOf(Looper.getMainLooper()).idle()
            // The same row object is back in the add state, ready to be started again.
            assertEquals(DeviceState.DEVICE_ADD_STATE, row.deviceState)

            // The second start goes straight to the chooser without asking for Wi-Fi again.
            activity.presenter.startActiveDevice(row)
            shadowOf(Looper.getMainLooper()).idle()
            val again = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // A new chooser is shown, not the cancelled one reused.
            assertTrue(again !== chooser)
            assertEquals(activity.getString(R.string.activator_wired_title), shadowOf(again).title)
        }
    }

    @Test
    fun cancellingASecondMatterDeviceAsksAboutThatDevice() {
        FakeCloud(emptyMap()).use {
            val activity = open()
            val model = ViewModelProvider(activity)[ActivatorModel::class.java]
            // Two Matter devices are found, so the test can check that the second cancel prompt is
            // about the second device.
            model.onDeviceFound(found("u20", ActiveMode.MATTER_DISCOVERY))
            model.onDeviceFound(found("u21", ActiveMode.MATTER_DISCOVERY))
            val (first, second) = activity.getAllList()
            // Both rows are shown as reading Wi-Fi information, so cancelling the first one
            // prompts. The positive button below answers that prompt.
            activity.showReadingWifiInfo(activity.getAllList())
            activity.presenter.cancelActiveDevice(first)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            activity.showReadingWifiInfo(listOf(second))
            // After this prompt is answered with the negative button, the second row must be back
            // in the add state and no longer activating.
            activity.presenter.cancelActiveDevice(second)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(DeviceState.DEVICE_ADD_STATE, second.deviceState)
            assertFalse(second.isActiving)
        }
    }

    @Test
    fun cancellingOneDeviceOfASharedSessionAsksThenStopsThemAll() {
        val activity = open()
        val model = ViewModelProvider(activity)[ActivatorModel::class.java]
        // Two LIGHTNING devices are found, and both are shown as reading Wi-Fi information
        // together.
        model.onDeviceFound(found("u4", ActiveMode.LIGHTNING))
        model.onDeviceFound(found("u5", ActiveMode.LIGHTNING))
        activity.showReadingWifiInfo(activity.getAllList())
        val list = activity.findViewById<RecyclerView>(R.id.activator_search_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        // Tapping row 0's action asks for confirmation. While the dialog is up, every row must
        // still be activating.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionText).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(activity.getAllList().all { it.isActiving })

        // Idling first runs work posted before the click. Confirming then stops every row, not
        // only the tapped one.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(activity.getAllList().all { !it.isActiving && it.deviceState == DeviceState.DEVICE_ADD_STATE })
        // The confirmation dialog closes after confirming.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backWhileDevicesAreListedAsksThenLeaves() {
        val activity = open()
        ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u14", ActiveMode.SINGLE_BLE))
        // Back with a device listed asks before leaving, so the activity is not finishing yet.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button is the leave answer. The finish is posted, hence the idle before the
        // check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeviceTheCloudAnswersTooLateFailsWithTheTimeoutTextAndItsLateAnswerIsDropped() {
        // release holds back the server's answer, and answered signals that the answer has been
        // written.
        val release = java.util.concurrent.CountDownLatch(1)
        val answered = java.util.concurrent.CountDownLatch(1)
        // A JDK HttpServer on a free local port is used instead of FakeCloud, so the answer can be
        // delayed.
        val late = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        late.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            release.await(30, java.util.concurrent.TimeUnit.SECONDS)
            val bytes = """{"success":true,"result":{"devId":"d15"}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            answered.countDown()
        }
        late.start()
        // Business is pointed at this server for this test only. finally clears the property and
        // stops the server.
        System.setProperty(com.calverex.smart.android.network.Business.URL_PROPERTY, "http://127.0.0.1:${late.address.port}/")
        try {
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u15", ActiveMode.SINGLE_BLE))
            activity.presenter.startActiveDevice(activity.getNotActivatedList().single())
            // After 119 seconds of main-looper time the row is still processing, so the time limit
            // lies above that.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(119))
            assertEquals(DeviceState.DEVICE_PROCESSING_STATE, activity.getAllList().single().deviceState)

            // Two more seconds, 121 in total, pass the limit, and the row fails with the timeout
            // text.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            val row = activity.getAllList().single()
            assertEquals(DeviceState.DEVICE_FAIL_STATE, row.deviceState)
            assertEquals(activity.getString(R.string.activator_active_timeout_error), row.errorMsg)

            // the cloud's answer comes after the time limit: the row stays failed
            release.countDown()
            // Waits until the server has written its late answer.
            answered.await(30, java.util.concurrent.TimeUnit.SECONDS)
            val end = System.currentTimeMillis() + 1500
            // For up to 1.5 seconds, keeps running posted work so a late success could land. The
            // loop ends early only if the row was marked successful.
            while (System.currentTimeMillis() < end && !row.isActiveSuccess) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The late devId d15 never reaches the row.
            assertNull(row.successDevId)
            assertTrue(row.isFailure)
        } finally {
            System.clearProperty(com.calverex.smart.android.network.Business.URL_PROPERTY)
            late.stop(0)
        }
    }

    /**
     * Stores a home with the given devices and two rooms, Kitchen with id 1 and Hall with id 2.
     * Each room's devIds holds gw plus its room id, so gw1 is in Kitchen and gw2 is in Hall.
     */
    private fun home(homeId: Long, vararg devices: DeviceBean) {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            rooms = listOf(1L to "Kitchen", 2L to "Hall").map { (id, n) -> RoomBean().apply { roomId = id; name = n; devIds = listOf("gw$id") } }
            deviceList = devices.toList()
        })
        // Makes this home current. A later call in the same test replaces that choice.
        PreferencesUtil.set("current_home_id", homeId)
    }

    /**
     * Finds one SINGLE_BLE device, starts it, waits for the cloud to activate it, and returns the
     * list laid out at 1000 by 2000, so row 0's view holder exists.
     */
    private fun activated(activity: SearchDeviceListActivity, uuid: String): RecyclerView {
        ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found(uuid, ActiveMode.SINGLE_BLE))
        activity.presenter.startActiveDevice(activity.getNotActivatedList().single())
        FakeCloud.await { activity.getActivatedList().isNotEmpty() }
        return activity.findViewById<RecyclerView>(R.id.activator_search_list).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    }

    @Test
    fun doneBindsTheAddedDevicesToTheCurrentRoomThenLeaves() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d6"), "m.room.devices.add" to true)).use { cloud ->
            ActivatorConfig.currentRoomId = 2L
            try {
                val activity = open()
                activated(activity, "u6")
                // Done binds the activated devices to the room and then closes the screen.
                activity.findViewById<View>(R.id.activator_search_done).performClick()
                FakeCloud.await { activity.isFinishing }

                val bind = synchronized(cloud.calls) { cloud.calls.single { it.getString("a") == "m.room.devices.add" } }
                // roomId 2 comes from ActivatorConfig, and devIds holds the one activated device,
                // d6.
                assertEquals(2L, bind.getJSONObject("postData").getLongValue("roomId"))
                assertEquals("d6", bind.getJSONObject("postData").getString("devIds"))
            } finally {
                ActivatorConfig.currentRoomId = 0L
            }
        }
    }

    @Test
    fun editingASubDeviceRenamesItTellsTheDeviceListenersAndPutsItIntoItsGatewaysRoom() {
        // Home 8801 holds d7 and the gateway gw2, which home() places in Hall, room 2.
        home(8801L, DeviceBean().apply { devId = "d7"; name = "Lamp" }, DeviceBean().apply { devId = "gw2" })
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d7", "name" to "Lamp"), "m.room.devices.add" to true)).use { cloud ->
            val renamed = mutableListOf<String>()
            // A dynamic proxy records onDeviceNameChanged as devId=name. It answers equals and
            // hashCode, so the service can hold and later remove it. Every other method returns
            // null.
            val watcher = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OnDeviceServiceListener::class.java)) { proxy, m, args ->
                when (m.name) { "onDeviceNameChanged" -> renamed.add("${args[0]}=${args[1]}"); "equals" -> proxy === args[0]; "hashCode" -> 0; else -> null }
            } as OnDeviceServiceListener
            serviceOf<AbsDeviceService>()!!.addDeviceListener(watcher)
            // The screen opens with gateway gw2, so the activated device goes into that gateway's
            // room.
            val activity = open("gw2")
            // Row 0's action on an activated device opens the edit dialog.
            activated(activity, "u7").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionText).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.activator_edit_name).setText("Desk lamp")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waits until the row shows its gateway's room name.
            FakeCloud.await { activity.getAllList().single().deviceRoomName == "Hall" }

            val row = activity.getAllList().single()
            assertEquals("Desk lamp", row.deviceName)
            // The new name also reaches the home data.
            assertEquals("Desk lamp", ThingHomeSdk.getDataInstance().getDeviceBean("d7").name)
            // The listener is removed before the assertions, so a failure does not leave the proxy
            // on the shared service.
            serviceOf<AbsDeviceService>()!!.removeDeviceListener(watcher)
            assertEquals(listOf("d7=Desk lamp"), renamed)
            val bind = synchronized(cloud.calls) { cloud.calls.single { it.getString("a") == "m.room.devices.add" } }
            // roomId 2 is gw2's room, Hall.
            assertEquals(2L, bind.getJSONObject("postData").getLongValue("roomId"))
        }
    }

    @Test
    fun anAddedDeviceJoinsTheCurrentHomeSoEditOpens() {
        // Home 8806 starts with no devices.
        home(8806L)
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d16", "name" to "Fan"))).use {
            val activity = open()
            activated(activity, "u16").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionText).performClick()

            // Activation added d16 to the current home, and the edit dialog opened with its name,
            // Fan.
            assertEquals(listOf("d16"), ThingHomeSdk.getDataInstance().getHomeDeviceList(8806L).map { it.devId })
            assertEquals("Fan", (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<EditText>(R.id.activator_edit_name).text.toString())
        }
    }

    @Test
    fun aThreadDeviceAsksForItsGatewayOnceThenActivatesThroughIt() {
        home(8804L, DeviceBean().apply { devId = "gw0"; isOnline = true }) // another home's hub
        // This home is written second, so 8802 becomes current and only its online gateway, Hub,
        // should be offered.
        home(8802L, DeviceBean().apply { devId = "gw1"; name = "Hub"; isOnline = true })
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d8"))).use { cloud ->
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u8", ActiveMode.MATTER_DISCOVERY))
            // isMatterThreadSub is set on the row by hand, which makes starting it ask for a
            // gateway.
            val row = activity.getNotActivatedList().single().apply { isMatterThreadSub = true }
            activity.presenter.startActiveDevice(row)
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // The list holds only gw1's name. gw0 is online too, but it belongs to the other home.
            assertEquals(listOf("Hub"), shadowOf(dialog).items.map { it.toString() })
            // Starting the row again while the picker is showing must not open a second picker.
            activity.presenter.startActiveDevice(row)
            assertTrue(dialog === ShadowAlertDialog.getLatestAlertDialog())

            // Picking item 0 activates the device through gw1, which is sent as gwId.
            shadowOf(dialog).clickOnItem(0)
            FakeCloud.await { activity.getActivatedList().isNotEmpty() }
            val call = activation(cloud).getJSONObject("postData")
            assertEquals("gw1", call.getString("gwId"))
            assertEquals("d8", row.successDevId)
        }
    }

    @Test
    fun doneBindsAnAddedMeshSubDeviceThroughTheOneGatewayThatTakesIt() {
        // d9 is a Sig Mesh device. gw2 is configured for Sig Mesh, online, and placed in Hall by
        // home().
        home(8803L, DeviceBean().apply { devId = "d9"; isSigMesh = true },
            DeviceBean().apply { devId = "gw2"; setConfigSigMesh(true); isOnline = true })
        // The gateway property list offers gw2 with gwAutoRelation set and a blu sub-device limit
        // of 5.
        val gateways = listOf(mapOf("gwId" to "gw2", "gwAutoRelation" to true, "subMaximum" to mapOf("blu" to 5)))
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d9", "sigMesh" to true), "m.room.devices.add" to true,
            "activator.gateway.property.list" to gateways, "activator.gateway.sub.bind" to true)).use { cloud ->
            try {
                val activity = open()
                activated(activity, "u9")
                activity.findViewById<View>(R.id.activator_search_done).performClick()
                FakeCloud.await { activity.isFinishing }

                // Expects exactly one sub-bind request, naming gw2 as gateway and d9 as the
                // sub-device.
                val bind = synchronized(cloud.calls) { cloud.calls.single { it.getString("a") == "activator.gateway.sub.bind" } }
                assertEquals("gw2", bind.getJSONObject("postData").getString("gwId"))
                assertEquals("d9", bind.getJSONObject("postData").getString("subDevIds"))
            } finally {
                ActivatorConfig.currentRoomId = 0L
            }
        }
    }

    @Test
    fun doneWithAMeshSubDeviceAndNoGatewayOpensItsPanelOnTheMainThread() {
        // A mesh device in a home with no gateway.
        home(8808L, DeviceBean().apply { devId = "d19"; isSigMesh = true })
        // The list is synchronized because goUniversalPanel may run on any thread.
        val panelThreads = java.util.Collections.synchronizedList(mutableListOf<Thread>())
        // Registers a panel service that only records which thread called goUniversalPanel.
        ServiceLocator.register(AbsPanelCallerService::class.java) {
            object : AbsPanelCallerService() {
                override fun registerPanelOpenListener(listener: OnPanelOpenListener) {}
                override fun unregisterPanelOpenListener(listener: OnPanelOpenListener) {}
                override fun goUniversalPanel(activity: android.app.Activity, uiInfo: Any?, pid: String?, i18nTime: Long, extras: android.os.Bundle?, requestCode: Int?) {
                    panelThreads.add(Thread.currentThread())
                }
            }
        }
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d19", "sigMesh" to true), "m.room.devices.add" to true)).use {
            val activity = open()
            activated(activity, "u19")
            activity.findViewById<View>(R.id.activator_search_done).performClick()
            FakeCloud.await { activity.isFinishing }

            // The panel opens exactly once, on the main looper's thread.
            assertEquals(listOf(Looper.getMainLooper().thread), panelThreads.toList())
        }
    }

    @Test
    fun doneThroughAnInstallCodeGatewayHandsTheDevicesOnOnce() {
        // d17, with uuid u17, is already in home 8807. gw4 is flagged as taking Zigbee install
        // codes.
        home(8807L, DeviceBean().apply { devId = "d17"; uuid = "u17" },
            DeviceBean().apply { devId = "gw4"; deviceBizPropBean = com.calverex.smart.sdk.bean.DeviceBizPropBean().apply { isZigbeeInstallCode = true } })
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d18"), "activator.token.purge" to true)).use { cloud ->
            val activity = open("gw4", token = "ab12345678cd")
            // u18 is activated through gw4. u17 is then found, although it is already in the home.
            activated(activity, "u18")
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u17", ActiveMode.SINGLE_BLE))

            activity.findViewById<View>(R.id.activator_search_done).performClick()
            // Waits for the first purge request.
            FakeCloud.await { synchronized(cloud.calls) { cloud.calls.any { it.getString("a") == "activator.token.purge" } } }
            // Keeps running posted work for another second, so a second purge would also be
            // recorded.
            val end = System.currentTimeMillis() + 1000
            while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

            // Done covered both devices, yet the token is purged exactly once.
            assertEquals(1, synchronized(cloud.calls) { cloud.calls.count { it.getString("a") == "activator.token.purge" } })
        }
    }

    @Test
    fun doneHandsTheAlreadyActiveDevicesToTheActivatorWhichPurgesTheTokenAndResetsTheSubDevice() {
        // d10 and d11 are already in home 8805 under the uuids u10 and u11.
        home(8805L, DeviceBean().apply { devId = "d10"; uuid = "u10" }, DeviceBean().apply { devId = "d11"; uuid = "u11" })
        FakeCloud(mapOf("activator.token.purge" to true)).use { cloud ->
            val activity = open(token = "ab12345678cd")
            val model = ViewModelProvider(activity)[ActivatorModel::class.java]
            model.onDeviceFound(found("u10", ActiveMode.SINGLE_BLE))
            // u11 is a SUB device. After done, it must be gone from the home data.
            model.onDeviceFound(found("u11", ActiveMode.SUB))

            activity.findViewById<View>(R.id.activator_search_done).performClick()
            FakeCloud.await { synchronized(cloud.calls) { cloud.calls.any { it.getString("a") == "activator.token.purge" } } }
            // Waits until the home data no longer holds d11.
            FakeCloud.await { ThingHomeSdk.getDataInstance().getDeviceBean("d11") == null }

            val purge = synchronized(cloud.calls) { cloud.calls.single { it.getString("a") == "activator.token.purge" } }
            // The test expects tokens to be 12345678 when the screen's token is ab12345678cd.
            assertEquals("12345678", purge.getJSONObject("postData").getString("tokens"))
            // devIds carries the uuid u10 alone. The SUB device u11 is left out.
            assertEquals("u10", purge.getJSONObject("postData").getString("devIds"))
            assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("d11"))
        }
    }
}
