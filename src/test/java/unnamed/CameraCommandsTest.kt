/*
 * Drives camera data-point commands against device data placed in the shared home data, and checks
 * both directions. Calling query reads a dp and posts a report on the event bus, and calling
 * formatDp turns a value into a one-entry dp JSON string. Reports is registered before each test
 * and unregistered after it, so events collects every report in posting order.
 */
package unnamed

import com.calverex.smart.camera.devicecontrol.bean.CameraSDInfoBean
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The camera data-point commands on their one base: what each reads from the
 * camera and reports, and the dps each makes from a value.
 */
@RunWith(RobolectricTestRunner::class)
class CameraCommandsTest {
    /**
     * Receives the bus's reports. The tests read events right after each query without waiting, so
     * they rely on the report being posted before query returns.
     */
    class Reports {
        val events = mutableListOf<CameraDpTypes>()
        fun onEvent(event: CameraDpTypes) {
            events.add(event)
        }
    }

    private val reports = Reports()

    @Before
    fun listen() = ThingSdk.getEventBus().register(reports)

    @After
    fun stop() = ThingSdk.getEventBus().unregister(reports)

    /**
     * Returns the command's device bean and, as a side effect, puts a home holding one device with
     * these dps into the data instance, which is where the queries read them.
     */
    private fun camera(devId: String, dps: Map<String, Any>) = CameraDeviceBean(devId).also {
        val device = DeviceBean().apply { this.devId = devId; this.dps = dps.toMutableMap() }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 9350; deviceList = listOf(device) })
    }

    @Test
    fun sdCardStorageIsReportedAsItsThreeFiguresOrAsAParseError() {
        // The three fields split on | become total, video and free space in that order. The
        // two-field value on the next line gives a failure report with error code 11011 and that
        // query's tag, 8.
        SdCardStorageInfo(camera("sd1", mapOf("sd_storge" to "100|20|80"))).query(7)
        SdCardStorageInfo(camera("sd2", mapOf("sd_storge" to "1|2"))).query(8)

        // Destructuring takes the first two events, so the success from query 7 must be posted
        // before the failure from query 8.
        val (stored, failed) = reports.events
        val sd = stored.value as CameraSDInfoBean
        assertEquals(listOf("100", "20", "80"), listOf(sd.totalSpace, sd.videoSpace, sd.freeSpace))
        assertEquals(listOf<Any?>("sd1", CameraDpTypes.CameraDpType.SDCARD, CameraDpTypes.EventAction.REQUEST_STORAGE, 7),
            listOf(stored.devId, stored.type, stored.action, stored.tag))
        assertEquals(listOf<Any?>("11011", CameraDpTypes.CameraDpType.SDCARD, 8), listOf(failed.errorCode, failed.type, failed.tag))
    }

    @Test
    fun eachCommandReadsItsOwnPointUnderItsOwnKind() {
        CameraVolumeFeature(camera("vol1", mapOf("basic_device_volume" to 6, "sd_umount" to false))).query(1)
        // This bean is new and carries no dps. It still reports sd_umount as false, which shows
        // the command looks the device up by id in the home data put on the previous line.
        SdCardUnmountOperation(CameraDeviceBean("vol1")).query(2)

        assertEquals(listOf<Any?>(CameraDpTypes.CameraDpType.VOICE_VOLUME_SETTING, null, 6, CameraDpTypes.CameraDpType.SDCARD, CameraDpTypes.EventAction.UMOUNT, false),
            reports.events.flatMap { listOf(it.type, it.action, it.value) })
    }

    @Test
    fun aValueBecomesThePointsDps() {
        val device = CameraDeviceBean("bell1")
        // A DpValueBean is written as its string under the point's code, a Boolean stays a JSON
        // boolean, and a DpMessage passes its own map through unchanged.
        assertEquals("{\"ipc_doorbell_fb\":\"1\"}", IpcDoorbellFeedbackDp(device).formatDp(DpValueBean("1")))
        assertEquals("{\"ipc_doorbell_fb\":\"\"}", IpcDoorbellFeedbackDp(device).formatDp(3))
        assertEquals("{\"basic_indicator\":true}", IndicatorLightOperation(device).formatDp(true))
        assertEquals("{\"decibel_sensitivity\":\"1\"}", SoundSensitivityFeature(device).formatDp(DpMessage(mapOf("decibel_sensitivity" to "1"))))
    }
}
