/*
 * Shows the Wi-Fi guide dialog with link mode 4 and checks its text. One button should open the
 * system Wi-Fi settings and another should dismiss the dialog. Each of the two actions should log
 * a message carrying the link mode.
 */
package unnamed

import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WifiGuideDialogTest {

    @Test
    fun aTwoFourGigaHertzGuideSendsTheUserToTheWifiSettingsAndReportsItsLinkMode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = WifiGuideDialog(activity, false, null, 4)
        dialog.show()

        assertEquals(activity.getString(StringIds.S), dialog.findViewById<TextView>(ViewIds6.S1).text.toString())
        dialog.findViewById<TextView>(ViewIds6.r).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        dialog.findViewById<android.view.View>(ViewIds6.Z).performClick()
        assertFalse(dialog.isShowing)
        // Only messages starting with "wifi guide" are kept, since other code logs during the test
        // too.
        assertEquals(listOf("wifi guide connect, linkMode=4", "wifi guide closed, linkMode=4"),
            ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("wifi guide") })
    }
}
