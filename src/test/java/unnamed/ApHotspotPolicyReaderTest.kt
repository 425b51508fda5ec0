/*
 * Checks ApHotspotPolicyReader's key rules on the Robolectric application: which keys are known,
 * which are boolean, the boolean values read, and the refusal of unknown or mistyped keys.
 */
package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AP hotspot policies: known keys, the network settings' switches, and unknown keys refused. */
@RunWith(RobolectricTestRunner::class)
class ApHotspotPolicyReaderTest {

    @Test
    fun readsKnownPoliciesAndRefusesOthers() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(ApHotspotPolicyReader.isKnownPolicyKey("buildHotspots"))
        // buildHotspots is known but is not a boolean policy.
        assertFalse(ApHotspotPolicyReader.isBooleanPolicyKey("buildHotspots"))
        assertFalse(ApHotspotPolicyReader.readBooleanPolicy("hostSameLimit", context))
        // hostSameLimit reads false and isThingCommonApp reads true here.
        assertTrue(ApHotspotPolicyReader.readBooleanPolicy("isThingCommonApp", context))
        assertThrows(IllegalArgumentException::class.java) { ApHotspotPolicyReader.readBooleanPolicy("foo", context) }
        // A boolean key read as a string is refused like an unknown one.
        assertThrows(IllegalArgumentException::class.java) { ApHotspotPolicyReader.readStringPolicy("hostSameLimit") }
    }
}
