/*
 * Drives the shared ApSlConfigManager instance through one session for uuid u1, with discovery
 * batches passed to onFind. Only a device whose uuid matches reaches the listener, with true as
 * its online state.
 */
package unnamed

import com.calverex.smart.android.hardware.bean.HgwBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApSlProvisioningTest {

    private fun device(gwId: String, uuid: String) = HgwBean().apply { this.gwId = gwId; this.uuid = uuid }

    @Test
    fun onlyTheDeviceWithTheSessionsUuidIsLinkedAndItsOnlineStateReachesTheListener() {
        val heard = ArrayList<Boolean>()
        val manager = ApSlConfigManager.getInstance()
        manager.startConfig(RuntimeEnvironment.getApplication(), "u1") { heard.add(it) }

        // A batch without u1 must notify nothing.
        manager.onFind(listOf(device("g2", "u2")))
        assertEquals(emptyList<Boolean>(), heard)
        manager.onFind(listOf(device("g2", "u2"), device("g1", "u1")))
        assertEquals(listOf(true), heard)
        manager.stopConfig()
    }
}
