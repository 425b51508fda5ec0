/*
 * Drives the Matter device guide in three ways. First, a decoded code in CaptureActivity must
 * start the guide. The guide's network search is then fed one resolved service through the shadow
 * NsdManager, after which the guide shows its found title, gets a token from FakeCloud, starts the
 * activating page with that token and the device's address, and finishes. Second, a Google Home
 * commissioning intent must put the guide's view model into share mode, with the name and setup
 * payload taken from the extras. Third, LocationPermissionHelper must report only after the
 * permission result arrives.
 */
package com.calverex.smart.activator.matter.ui.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.sdk.blelib.search.le.BluetoothLESearcher
import com.calverex.sdk.matter.discover.DiscoverServiceImp
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager
import com.calverex.smart.activator.matter.ui.R
import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivatorNavigator
import unnamed.FakeCloud
import unnamed.LocationPermissionHelper
import unnamed.MatterGuideViewModel
import unnamed.Router2
import java.net.InetAddress

/** The Matter device guide: opened for a scanned Matter code or a Google Home hand-over. */
@RunWith(RobolectricTestRunner::class)
class MatterDeviceGuideTest {
    /**
     * An empty activity is registered for the activating route, so the guide's hand-over has a
     * real class to start.
     */
    private class Page : Activity()

    /**
     * Started intents are read from this Application's shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A search left running holds another Application's NsdManager and the shared LE scanner; the
     * scanner's work runs on the main looper (as the BLE tests have it), not on its own thread.
     */
    @Before
    @After
    fun endSearches() {
        BluetoothLESearcher.getInstance().attachWorkerHandler(Handler(Looper.getMainLooper()))
        /**
         * Running both before and after each test also ends a search that a failing test never
         * stopped.
         */
        DiscoveryDeviceManager.INSTANCE.stopDiscovery()
    }

    @Test
    fun scannedCodeOpensTheGuideWhichFindsTheDeviceAndGoesOnToActivation() {
        // With the source extra set to matter, a decoded code leads to the Matter guide.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, Intent().putExtra("source", "matter")).setup().get()
        capture.onDecoded("34970112332")
        // onDecoded posts its navigation, so the main looper must run before the started intent is
        // read.
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        // The intent itself is reused below to build the guide, just as the system would deliver
        // it.
        assertEquals(MatterDeviceGuideActivity::class.java.name, opened.component!!.className)

        Router2.register(ActivatorNavigator.ROUTE_ACTIVATING, Page::class.java)
        // FakeCloud answers activator.token.get with tk. use closes it when the block ends,
        // whether or not the test failed.
        FakeCloud(mapOf("activator.token.get" to "tk")).use {
            val guide = Robolectric.buildActivity(MatterDeviceGuideActivity::class.java, opened).setup().get()
            // The guide searches the network for the code's device and finds it.
            val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
            // single() asserts that the guide started exactly one discovery for the Matter service
            // type.
            val search = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE)!!.single()
            val service = NsdServiceInfo().apply { serviceName = "plug"; serviceType = DiscoverServiceImp.SERVICE_TYPE }
            search.onServiceFound(service)
            nsd.getResolveListeners(service)!![0].onServiceResolved(NsdServiceInfo().apply {
                serviceName = "plug"; serviceType = DiscoverServiceImp.SERVICE_TYPE
                host = InetAddress.getByName("127.0.0.1"); port = 5540; setAttribute("D", "3840")
            })
            ShadowLooper.idleMainLooper()
            // Comparing against the string resource keeps the check independent of locale.
            assertEquals(guide.getString(R.string.f_device_found_add_now), guide.findViewById<TextView>(R.id.title_text).text.toString())
            var activating: Intent? = null
            // nextStartedActivity removes each intent it returns, so the Elvis operator keeps the
            // first one found. await repeats the block until an intent appears, which follows the
            // token answer.
            FakeCloud.await { activating = activating ?: shadowOf(app).nextStartedActivity; activating != null }
            assertEquals("tk", activating!!.getStringExtra("token"))
            assertEquals("127.0.0.1", activating!!.getStringExtra("connect_ip"))
            // The guide finishes itself once it has handed over to activation.
            assertTrue(guide.isFinishing)
        }
    }

    @Test
    fun googleHomeHandOverOpensTheGuideInShareMode() {
        // Uses an explicit class plus the Google Home action and extras, in the form another app
        // would send them.
        val intent = Intent("com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE")
            .setClass(app, MatterDeviceGuideActivity::class.java)
            .putExtra("com.google.android.gms.home.matter.EXTRA_DEVICE_NAME", "Lamp")
            .putExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE", "34970112332")
        val guide = Robolectric.buildActivity(MatterDeviceGuideActivity::class.java, intent).setup().get()
        // The provider returns the model the guide already created, so its state reflects the
        // intent.
        val model = ViewModelProvider(guide)[MatterGuideViewModel::class.java]
        assertTrue(model.isShareSupported())
        // A manual pairing code carries the short discriminator (3840 >> 8).
        assertEquals("Lamp 15", "${model.getDeviceName()} ${model.getSetupPayload()!!.discriminator.value}")
    }

    @Test
    fun locationRequestReportsTheUsersAnswerOnceGiven() {
        // A bare ComponentActivity acts as the page that asks for the permission.
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        // The callbacks record a denial, a never-ask-again answer and the final result. The
        // trailing lambda receives the result as a Boolean.
        LocationPermissionHelper.request(page, "t", false, { heard += "denied" }, { heard += "never" }) { heard += "result $it" }
        // Nothing is reported while the request is outstanding.
        assertEquals(listOf<String>(), heard)
        // The shadow keeps the request's code and permissions, so the answer below is replayed
        // with the same code.
        val asked = shadowOf(page).lastRequestedPermission
        // The permission is granted in the shadow first, so a later check of the permission agrees
        // with the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        @Suppress("DEPRECATION")
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Expects exactly one report, the true result. Neither denial callback may have run.
        assertEquals(listOf("result true"), heard)
    }
}
