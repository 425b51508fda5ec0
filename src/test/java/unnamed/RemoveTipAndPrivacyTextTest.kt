/*
 * Runs two Robolectric tests. The first drives RemoveTipChooseListener.onChoose in a single-action
 * setup and in a two-option setup with a URL, and checks whether each choice runs the confirm
 * callback or starts an activity through Router2. The second seeds the plain and secure preference
 * stores under the same keys to see which value PrivacyUtils returns.
 */
package unnamed

import android.app.Activity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The remove tip's choice and the privacy text's fallback, each run once on one input. */
@RunWith(RobolectricTestRunner::class)
class RemoveTipAndPrivacyTextTest {

    @Test
    fun removeTipChoiceConfirmsOrOpensTheMiniApp() {
        val app = RuntimeEnvironment.getApplication()
        var confirmed = 0
        // With the first flag true and no URL, choosing index 1 is expected to return true and run
        // the confirm callback once.
        val simple = RemoveTipChooseListener(true, { confirmed++ }, null, arrayOf("a", "b"), app)
        assertTrue(simple.onChoose(1))
        assertEquals(1, confirmed)
        // The counter is shared with the first listener, so still expecting 1 after this call
        // means index 1 here does not run the callback.
        val twoOptions = RemoveTipChooseListener(false, { confirmed++ }, "https://m/x", arrayOf("a", "b"), app)
        assertTrue(twoOptions.onChoose(1))
        assertEquals(1, confirmed)
        // The miniApp route is registered before index 0 is chosen. The test then expects onChoose
        // to return false and the next started activity to carry the listener's URL in its "url"
        // extra.
        Router2.register("miniApp", Activity::class.java)
        assertFalse(twoOptions.onChoose(0))
        assertEquals("https://m/x", shadowOf(app).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun privacyTextFallsBackToTheSecurePreference() {
        // An empty plain value for the privacy key is expected to fall back to the secure store's
        // "x". For the service agreement key, a non-empty plain value wins over the secure one.
        PreferencesUtil.set("common_config_privacy", "")
        ThingSecurityPreferenceGlobalUtil.set("common_config_privacy", "x")
        assertEquals("x", PrivacyUtils.getPrivacyContent())
        PreferencesUtil.set("common_config_serviceagreement", "plain")
        ThingSecurityPreferenceGlobalUtil.set("common_config_serviceagreement", "secure")
        assertEquals("plain", PrivacyUtils.getServiceAgreement())
        assertTrue(PrivacyUtils.isPrivacySettingsEnabled())
        assertFalse(PrivacyUtils.isPlugLoggedIn())
    }
}
