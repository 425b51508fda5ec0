/*
 * Tests which push channels PushChannelInitializer registers for a phone brand and a set of
 * feature switches. Channels already registered are subtracted, so only the ones added by each
 * start are compared.
 */
package unnamed

import android.content.Context
import com.calverex.smart.push.api.HonorPushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PushChannelChoiceTest {

    /**
     * Clears every feature switch and then turns on only the named ones, so earlier tests leave no
     * switches behind.
     */
    private fun switches(vararg on: String) {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit().clear()
        on.forEach { prefs.putBoolean(it, true) }
        prefs.commit()
    }

    /**
     * Sets the brand through ShadowBuild and returns only the channels added by this start.
     */
    private fun newChannels(brand: String): List<String> {
        val before = PushRegistrar.getChannels()
        ShadowBuild.setBrand(brand)
        PushChannelInitializer.startPushChannels()
        return PushRegistrar.getChannels() - before.toSet()
    }

    @Test
    fun theBrandOrTheHuaweiSwitchPicksOneVendorChannelBesideThingPush() {
        switches()
        // A Xiaomi brand with no switches adds just the xiaomi channel, and ThingPush is
        // registered as well.
        assertEquals(listOf("xiaomi"), newChannels("Xiaomi"))
        assertTrue("ThingPush" in PushRegistrar.getChannels())

        // Huawei turned off with the Huawei channel switch on: the Honor channel, when the phone takes it
        ServiceLocator.register(HonorPushService::class.java) { object : HonorPushService() { override fun x2(context: Context) = true } }
        // The Honor service registered above reports support through x2, and this switch set tells
        // the Huawei phone to use Honor.
        switches("push_huawei_disabled", "push_huawei_channel_enabled", "push_honor_supported")
        // Even on a HUAWEI brand, these switches yield the honor channel instead of a Huawei one.
        assertEquals(listOf("honor"), newChannels("HUAWEI"))
    }
}
