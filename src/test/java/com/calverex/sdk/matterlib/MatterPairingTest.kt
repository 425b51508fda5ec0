package com.calverex.sdk.matterlib

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.sdk.matter.discover.DiscoverServiceImp
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager
import com.calverex.sdk.matter.util.CountdownUtil
import chip.devicecontroller.model.ChipAttributePath
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.MatterActivatorCallback
import com.calverex.smart.sdk.api.MatterDiscoveryCallback
import com.calverex.smart.sdk.bean.CommissioningParameters
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.DiscoveryResult
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.sdk.enums.DiscoveryCapability
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud
import java.net.InetAddress
import java.time.Duration
import java.util.EnumSet

/** Matter pairing through the plug-in's activator: discovery, commissioning on the controller stand-in, cloud activation. */
@RunWith(RobolectricTestRunner::class)
class MatterPairingTest {
    /**
     * JUnit creates a new test instance for every test, so errors and added start empty each time.
     */
    private val activator = PluginManager.service(IThingMatterDevicePlugin::class.java).matterDevActivatorInstance
    private val errors = mutableListOf<String>()
    private var added: DeviceBean? = null
    private val callback = object : MatterActivatorCallback {
        override fun onActivatorSuccess(deviceBean: DeviceBean) { added = deviceBean }
        override fun onError(errorCode: String, errorMessage: String) { errors.add(errorCode) }
        override fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int) {}
    }

    /** A search left running holds another Application's NsdManager and the shared LE scanner. */
    @Before
    @After
    fun endSearches() = DiscoveryDeviceManager.INSTANCE.stopDiscovery()

    private fun payload() = SetupPayload().apply {
        discoveryCapabilities = EnumSet.of(DiscoveryCapability.ON_NETWORK)
        discriminator = SetupPayload.Discriminator(3840, false)
        setupPinCode = 20202021
    }

    @Test
    fun foundOnTheNetworkCommissionedAndAddedWithTheToken() {
        var found: DiscoveryResult? = null
        activator.startDiscover(payload(), 30_000L, 7L, object : MatterDiscoveryCallback {
            override fun onFound(result: DiscoveryResult) { found = result }
            override fun onError(errorCode: String, errorMessage: String) { errors.add(errorCode) }
        })
        val nsd = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE) as NsdManager)
        // single() fails unless exactly one discovery listener is registered for the Matter
        // service type.
        val search = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE)!!.single()
        val service = NsdServiceInfo().apply { serviceName = "lamp"; serviceType = DiscoverServiceImp.SERVICE_TYPE }
        search.onServiceFound(service)
        // The resolve listener exists only because onServiceFound was delivered first. Answering
        // it with a host, port 5540 and D=3840 is what lets onFound run with an MDNS result.
        nsd.getResolveListeners(service)!![0].onServiceResolved(NsdServiceInfo().apply {
            serviceName = "lamp"; serviceType = DiscoverServiceImp.SERVICE_TYPE
            host = InetAddress.getByName("127.0.0.1"); port = 5540; setAttribute("D", "3840")
        })
        val result = found!!
        assertEquals(DiscoveryResult.DiscoveryType.MDNS, result.discoveryType)
        // The test sets these flags and the Wi-Fi type on the result itself, rather than having
        // discovery report them, to choose the path that commissioning takes.
        result.isThingMatter = true
        result.containTCAS = true
        result.mdnsResult.establishResult.typeEnum = MatterDeviceTypeEnum.WIFI

        // FakeCloud answers the token-result call with device d1. use closes it once the block
        // ends.
        FakeCloud(mapOf("matter.device.token.result" to listOf(mapOf("devId" to "d1", "uuid" to "u1")))).use { cloud ->
            activator.commissionDevice(CommissioningParameters.Builder().discoveryResult(result).setupPayload(payload())
                .token("tk").spaceId(7L).timeOut(120L).build(), callback)
            val controller = MatterControllerHolder.getInstance().controller
            val session = controller.getSession(result.nodeId)
            // The controller session must carry the address and port taken from the resolved
            // service.
            assertEquals("127.0.0.1:5540", "${session.address}:${session.port}")
            // The device answers the controller: its ids, then commissioning complete.
            controller.completionListener.onReadCommissioningInfo(0xFFF1, 0x8000, 1, 0)
            controller.completionListener.onCommissioningComplete(result.nodeId, 0L)
            // Activation completes asynchronously, so the test waits until the shared callback has
            // set added.
            FakeCloud.await { added != null }
            assertEquals("d1", added!!.devId)
            // The token given to CommissioningParameters has to reach the cloud in the postData of
            // the token-result call.
            assertEquals("tk", cloud.calls.first { it.getString("a") == "matter.device.token.result" }
                .getJSONObject("postData").getString("token"))
            assertEquals(emptyList<String>(), errors)
        }
    }

    @Test
    fun failuresReachTheCallbackOnce() {
        val discoveryErrors = mutableListOf<String>()
        // With a null payload, discovery fails with "3013". The assertion comes straight after,
        // with no looper idle, so this error is synchronous.
        activator.startDiscover(null, 1000L, 1L, object : MatterDiscoveryCallback {
            override fun onFound(result: DiscoveryResult) {}
            override fun onError(errorCode: String, errorMessage: String) { discoveryErrors.add(errorCode) }
        })
        assertEquals(listOf("3013"), discoveryErrors)

        // Parameters without a discovery result fail with "3029". This error is delivered through
        // the main looper, so the looper is idled before the check.
        activator.commissionDevice(CommissioningParameters.Builder().setupPayload(payload()).build(), callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("3029"), errors)

        errors.clear()
        // A device that never answers the controller: the countdown ends the attempt.
        val silent = wifiDeviceOnThisMachine(0x51L)
        activator.commissionDevice(CommissioningParameters.Builder().discoveryResult(silent).setupPayload(payload())
            .timeOut(60L).build(), callback)
        // The first idle passes the 60-second timeout. The second runs anything the expiry posted.
        // The list still holding a single "3008" shows the timeout is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(listOf("3008"), errors)
    }

    /** A Wi-Fi device found by mDNS at 127.0.0.1, where nothing answers the controller. */
    private fun wifiDeviceOnThisMachine(node: Long) = DiscoveryResult().apply {
        // Each caller passes its own node id, so the controller sessions of separate tests stay
        // apart.
        nodeId = node
        discoveryType = DiscoveryResult.DiscoveryType.MDNS
        mdnsResult = MatterDiscoveryInfo().apply { ipAddress = "127.0.0.1"; port = 5540 }
        mdnsResult.establishResult.typeEnum = MatterDeviceTypeEnum.WIFI
    }

    @Test
    fun anAttemptThatTimedOutIgnoresTheDevicesLateAnswer() {
        val slow = wifiDeviceOnThisMachine(0x52L)
        activator.commissionDevice(CommissioningParameters.Builder().discoveryResult(slow).setupPayload(payload())
            .token("tk").timeOut(60L).build(), callback)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(listOf("3008"), errors)
        // The device finishes commissioning only after the attempt ended: nothing more happens.
        MatterControllerHolder.getInstance().controller.completionListener.onCommissioningComplete(slow.nodeId, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("3008"), errors)
        // Neither a second error nor an added device may result from the late answer.
        assertEquals(null, added)
    }

    @Test
    fun threadGatewayDatasetAndSubDeviceBindPoll() {
        // The task is built directly, with empty parameters, so the test can call its Thread
        // methods without running a commissioning.
        val task = ThingCommissionMatterDevice(CommissioningParameters.Builder().build(), callback)
        val datasets = mutableListOf<String?>()
        val datasetCallback = object : IThingDataCallback<ThreadNetworkInfoBean> {
            override fun onSuccess(result: ThreadNetworkInfoBean) { datasets.add(result.dataSet) }
            override fun onError(errorCode: String, errorMessage: String) { datasets.add(errorCode) }
        }
        FakeCloud(mapOf("matter.thread.dataset.get" to mapOf("data" to mapOf("dataset" to "0e0800")))).use {
            task.queryDatasetAndCommissioningThreadDevice("gw1", datasetCallback)
            FakeCloud.await { datasets.size == 1 }
        }
        FakeCloud(mapOf("matter.thread.dataset.get" to mapOf("data" to emptyMap<String, Any>()))).use {
            task.queryDatasetAndCommissioningThreadDevice("gw1", datasetCallback)
            FakeCloud.await { datasets.size == 2 }
        }
        assertEquals(listOf("0e0800", "3054"), datasets)

        // The gateway's bind poll returns another device; this one was already added over BLE.
        ActivatorStopper.getInstance().register(task)
        val bleDevice = DeviceBean().apply { devId = "ble1" }
        // The gateway's bind poll returns a different device, with uuid "other".
        FakeCloud(mapOf("matter.thread.sub.bind.result" to listOf(mapOf("devId" to "x", "uuid" to "other")))).use {
            task.deviceBean = ThingMatterDeviceBean().apply { deviceTypeEnum = MatterDeviceTypeEnum.THREAD }
            task.connectResult = ConnectResult()
            // Starts the countdown in the way a live commissioning attempt would have.
            CountdownUtil.INSTANCE.startCountdown(120L)
            ThreadBindCallback(ActivatorStopper.getInstance(), bleDevice, "thread_network_params_req", "gw1", 60L, "u1").onSuccess()
            FakeCloud.await { added != null }
        }
        // The device added is the BLE one handed to the bind callback, not the device "x" from the
        // poll.
        assertEquals("ble1", added!!.devId)
    }

    @Test
    fun theNetworksOfADeviceThatReportedNoneAreReadFromIt() {
        val controller = MatterControllerHolder.getInstance().controller
        // Pairing opens session 0x53. The networks attribute (cluster 0x0031, attribute 0x0001) is
        // then filled in for it.
        controller.pairDeviceWithAddress(0x53L, "127.0.0.1", 5540, 3840, 20202021, null)
        // The Network Commissioning cluster's networks attribute: NetworkInfoStruct entries.
        controller.getSession(0x53L).attributes[ChipAttributePath.newInstance(0, 0x0031, 0x0001).toString()] =
            listOf(mapOf("networkID" to "home-5G".toByteArray(), "connected" to false))
        val ssids = mutableListOf<String?>()
        try {
            // The ConnectResult carries only the node id and no networks. The list is therefore
            // read from the device's attribute, and the networkID bytes come back as the SSID
            // "home-5G".
            activator.searchMatterDeviceAvailableWiFiList(ConnectResult().apply { nodeId = 0x53L },
                object : IThingMatterAvailableWiFiListCallback {
                    override fun onSuccess(list: List<WiFiScanResult>) { list.forEach { ssids.add(it.ssid) } }
                    override fun onError(errorCode: String, errorMsg: String) { ssids.add(errorCode) }
                })
            assertEquals(listOf("home-5G"), ssids)
        } finally {
            // Closes the session so node 0x53 does not remain open on the shared controller.
            controller.closeSession(0x53L)
        }
    }
}
