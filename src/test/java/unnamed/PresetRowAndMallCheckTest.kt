/*
 * Tests three camera and device management pieces against devices placed in ThingHomeSdk's data
 * cache. The preset row is checked through MqttPresetFunc, max record days through
 * MaxRecordDaysModel and a SafeHandler, and the removal credential check through
 * MallCheckListener. Handler messages and dialogs run on Robolectric's main looper, so the tests
 * idle it before checking results.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager
import com.calverex.smart.device.management.bean.MallCredentialResult
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The camera preset row's support check, the camera's max-record-days model, and the mall
 * credential check before a removal.
 */
@RunWith(RobolectricTestRunner::class)
class PresetRowAndMallCheckTest {

    @Test
    fun presetRowFollowsTheCamerasPresetDataPoint() {
        // Only this device carries the "ipc_preset_set" data point; the other has an unrelated
        // one.
        val preset = DeviceBean().apply { devId = "pre1"; dps = mutableMapOf("ipc_preset_set" to "1") }
        val plain = DeviceBean().apply { devId = "pre2"; dps = mutableMapOf("motion_switch" to true) }
        // Putting the home into the data cache lets the camera manager find both devices by id.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8801; deviceList = listOf(preset, plain) })
        val func = MqttPresetFunc(ThingMqttCameraDeviceManager("pre1"), 5)
        assertTrue(func.isSupport())
        assertFalse(MqttPresetFunc(ThingMqttCameraDeviceManager("pre2"), 5).isSupport())
        // Without a device manager the row reports unsupported instead of failing.
        assertFalse(MqttPresetFunc(null, 5).isSupport())
        assertEquals("preset", func.id)
    }

    @Test
    fun maxRecordDaysAreReadAndSavedThroughTheCamera() {
        val camera = DeviceBean().apply { devId = "rec1"; isOnline = true; dps = mutableMapOf("ipc_max_record" to 7) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8803; deviceList = listOf(camera) })
        val messages = mutableListOf<Message>()
        // Message.obtain(it) copies each message, because the handler may recycle the original
        // after dispatch.
        val model = MaxRecordDaysModel(Activity(), "rec1", SafeHandler { messages.add(Message.obtain(it)); true })
        assertEquals(7, model.getMaxRecordDays())

        model.setMaxRecordDays(30)
        // Runs the posted publish result so the handler receives its messages before the checks.
        ShadowLooper.idleMainLooper()
        assertEquals(30, model.getMaxRecordDays())
        // Saving sends exactly two messages in order: 1000001, carrying the publish-success
        // resource, and then 1203.
        assertEquals(listOf(1000001, 1203), messages.map { it.what })
        assertEquals(ResourceIds20.publishSuccess, messages[0].obj)
        model.onDestroy()
        // A device id missing from the cache reports unsupported.
        assertFalse(MaxRecordDaysModel(Activity(), "nothing", SafeHandler()).isSupported())
    }

    @Test
    fun aHeldCredentialAsksBeforeTheRemoval() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8802 })
        PreferencesUtil.set("current_home_id", 8802L)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = 0
        // done counts how often the removal proceeds; the listener is built with the device id
        // "d1".
        val listener = MallCheckListener({ done++ }, DevManagerViewModel(), listOf("d1"), activity, false)
        fun credential(owner: String) = MallCredentialResult("c", "e", 0, 1, 1, "d1", owner, 1, "used")

        // A credential owned by another home does not block removal, and a failed check proceeds
        // too, giving two.
        listener.onSuccess(null, arrayListOf(credential("other-home")), "api")
        listener.onFailure(null, null, "api")
        assertEquals(2, done)

        // An owner equal to the current home id 8802 shows a dialog instead of proceeding, so done
        // stays 2.
        listener.onSuccess(null, arrayListOf(credential("8802")), "api")
        assertEquals(2, done)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        val list = dialog.listView
        // Clicking the list item at position 1 proceeds with the removal and dismisses the dialog.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        assertEquals(3, done)
        assertFalse(dialog.isShowing)
    }
}
