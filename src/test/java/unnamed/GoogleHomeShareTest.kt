/*
 * Drives the share-manager plug-in service with one reachable and one unreachable Matter device.
 * Each device goes into the Matter device cache and into its own home. A reachable device is also
 * paired on the controller, so a session exists for its node. For the reachable device the test
 * checks support, starts commissioning from a real activity, and compares the manual pairing code
 * in the started intent with the PIN and discriminator of the window the controller opened. For
 * the unreachable one it expects an error code, a toast and no intent.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageInfo
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matterlib.MatterControllerHolder
import com.calverex.sdk.matterlib.MatterDeviceCache
import com.calverex.sdk.matterlib.SetupPayloadParser
import com.calverex.smart.R
import com.calverex.smart.device.sharedevice.sdk.IGoogleHomeShareManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sharing a commissioned Matter device with Google Home: the plug-in opens a window on the controller stand-in. */
@RunWith(RobolectricTestRunner::class)
class GoogleHomeShareTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The service is resolved through the plug-in manager once per test instance.
     */
    private val share = PluginManager.service(IGoogleHomeShareManager::class.java)
    /**
     * Holds "ok" for each success and the code for each error, in call order, so a test can
     * compare the whole sequence.
     */
    private val results = mutableListOf<String>()
    private val callback = object : IResultCallback {
        override fun onSuccess() { results.add("ok") }
        override fun onError(code: String, error: String) { results.add(code) }
    }

    @Before
    fun googleHomeOn() {
        // commit writes synchronously, so the switch is on before any service reads it.
        app.getSharedPreferences("feature_switch", 0).edit().putBoolean("is_support_google_home_app_api", true).commit()
        // Installs the package that the commissioning intent is later addressed to.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.chromecast.app" })
    }

    /** A Matter device of the home; reachable when the controller still holds a session with its node. */
    private fun matterDevice(devId: String, nodeId: Long, reachable: Boolean) {
        // Pairing on loopback with a fixed port, discriminator and setup PIN gives the controller
        // a session for nodeId. An unreachable device skips this, so no session exists for it.
        if (reachable) MatterControllerHolder.getInstance().controller.pairDeviceWithAddress(nodeId, "127.0.0.1", 5540, 3840, 20202021, null)
        MatterDeviceCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean().apply { this.devId = devId; this.nodeId = nodeId })
        val device = DeviceBean().apply { this.devId = devId; isThingMatter = true }
        // Using the node id as the home id gives each device its own home.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = nodeId; deviceList = listOf(device) })
    }

    @Test
    fun supportedDeviceOpensAWindowAndGoogleHomeGetsItsCode() {
        matterDevice("gh1", 0x6A01, reachable = true)
        var supported: Boolean? = null
        share.checkSupport("gh1", object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) { supported = result }
            override fun onError(code: String?, error: String?) {}
        })
        // The result is read right after the call, so checkSupport has to answer before it
        // returns.
        assertEquals(true, supported)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        share.startCommissioning(activity, "gh1", callback)

        // The session for the node now holds the commissioning window that was opened; the code in
        // the intent must match it.
        val window = MatterControllerHolder.getInstance().controller.getSession(0x6A01)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE", intent.action)
        assertEquals("com.google.android.apps.chromecast.app", intent.component!!.packageName)
        val code = SetupPayloadParser.parse(intent.getStringExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE"))
        assertEquals(window.windowPinCode, code.setupPinCode)
        // A manual pairing code carries only the short discriminator, the top 4 bits of the 12-bit
        // value, hence shr 8. For example, a window discriminator of 3840 (0xF00) gives 15.
        assertEquals(window.windowDiscriminator shr 8, code.discriminator.value)
        assertEquals(listOf("ok"), results)
        // Once the intent has started, the latest dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun unreachableDeviceReportsTheFailure() {
        matterDevice("gh2", 0x6A02, reachable = false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        share.startCommissioning(activity, "gh2", callback)

        // The failure reaches the callback as a single error code, with no success before it.
        assertEquals(listOf("3005"), results)
        assertEquals(app.getString(R.string.google_home_share_failed), ShadowToast.getTextOfLatestToast())
        // A null next intent means the activity started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
