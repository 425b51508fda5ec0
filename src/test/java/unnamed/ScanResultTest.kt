/*
 * Drives the QR capture screen with decoded text and checks where each kind of code leads. The
 * scan helper registers one empty page for every route name and builds the capture activity with
 * an optional source extra. It then hands the text to onDecoded, drains the main looper, and
 * returns the activity with the next started intent. Codes the cloud must parse are answered by
 * FakeCloud and arrive on another thread, so that case polls for the intent. A rejected Matter
 * code opens no page and leaves a dialog and a disabled button.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** QR scan routing: codes typed into the capture screen reach ScanResultPresenter and its routes. */
@RunWith(RobolectricTestRunner::class)
class ScanResultTest {

    /**
     * Empty activity registered as the target of each route, so starting a route only leaves an
     * intent whose extras can be read.
     */
    class Page : Activity()

    private fun scan(text: String, type: String? = null): Pair<CaptureActivity, Intent?> {
        /**
         * Registering on every call keeps each scan independent of test order; all routes point at
         * the same class, so the checks read extras rather than components.
         */
        listOf("device_scan_add", "scan_matter_dev_active", "scan_zigbee_install_code_active", "scan_parse_qrcode_device_bind")
            .forEach { Router2.register(it, Page::class.java) }
        /**
         * The "source" extra stays null unless a type is passed, as the Matter check below does.
         */
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, Intent().putExtra("source", type)).setup().get()
        capture.onDecoded(text)
        /**
         * Routing after onDecoded is posted to the main looper; without idling,
         * nextStartedActivity would still be null.
         */
        ShadowLooper.idleMainLooper()
        /**
         * nextStartedActivity removes the intent it returns, so each later scan sees only the
         * intents its own code started.
         */
        return capture to shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun scannedCodesOpenTheirPages() {
        val (add, addPage) = scan(Router2.getScheme() + "://addDevice?uuid=u1&devId=d1")
        assertEquals("d1", addPage!!.getStringExtra("devId"))
        assertEquals("u1", addPage.getStringExtra("uuid"))
        // A scheme link opens the add page but leaves the capture screen open, unlike the Matter
        // code below, which finishes it.
        assertFalse(add.isFinishing)

        val (matter, matterPage) = scan("MT:Y.K9042C00KA0648G00")
        val payload = matterPage!!.getSerializableExtra("scan_matter_result") as SetupPayload
        // Joins the three parsed fields into one string so that a single assertion shows all of
        // them on failure.
        assertEquals("3840 65521 20202021", "${payload.discriminator.value} ${payload.vendorId} ${payload.setupPinCode}")
        assertEquals("34970112332", payload.manualCode)
        assertTrue(matter.isFinishing)

        // The dollar sign is escaped so that Kotlin keeps it literally instead of starting a
        // string template.
        val (_, zigbeePage) = scan("Z:0011223344556677\$I:83FED3407A939723A5C639B26916D505C3B5")
        assertEquals("83FED3407A939723A5C639B26916D505C3B5", zigbeePage!!.getStringExtra("extra_install_code"))

        // FakeCloud answers the parse API with an action name and data; use closes it when the
        // block ends.
        FakeCloud(mapOf("m.qrcode.parse" to mapOf("actionName" to "device_net_conn", "actionData" to mapOf("uuid" to "u2")))).use {
            val (_, none) = scan("code-1")
            // The cloud reply comes later on another thread, so nothing has started yet when scan
            // returns.
            assertEquals(null, none)
            var bind: Intent? = null
            // The elvis operator keeps the first intent seen, because nextStartedActivity is empty
            // once it has been read.
            FakeCloud.await { bind = bind ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; bind != null }
            assertEquals("device_net_conn", bind!!.getStringExtra("action_name"))
        }
    }

    @Test
    fun aGprsScanOpensOnlyTheGprsConfigPage() {
        listOf("scan_gprs_dev_config", "device_scan_add").forEach { Router2.register(it, Page::class.java) }
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, Intent().putExtra("extra_source_from", "gprs")).setup().get()
        capture.onDecoded(Router2.getScheme() + "://addDevice?uuid=u3&devId=d3")
        ShadowLooper.idleMainLooper()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals("u3", app.nextStartedActivity!!.getStringExtra("uuid"))
        assertEquals(null, app.nextStartedActivity)
        assertTrue(capture.isFinishing)
    }

    @Test
    fun aBadMatterCodeAsksToScanAgain() {
        // A wrong check digit: the code is no Matter code, and the screen waits for the user.
        val (capture, page) = scan("34970112331", "matter")
        assertEquals(null, page)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(capture.getString(StringRes2.invalidMatterCodeTitle), shadowOf(dialog).title)
        // Takes the second child of the layout root as the done button, which depends on the
        // layout's child order.
        val done = (capture.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)
        assertFalse(done.isEnabled || capture.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The scan service lets the capture screen take a code again.
        assertTrue(done.isEnabled)
    }
}
