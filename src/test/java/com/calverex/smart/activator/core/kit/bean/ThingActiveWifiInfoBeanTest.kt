/*
 * Checks that signalLevel comes from the RSSI (-60 gives 3, -90 gives 0) unless a level is passed,
 * as 2 is with -90.
 */
package com.calverex.smart.activator.core.kit.bean

import org.junit.Assert.assertEquals
import org.junit.Test

class ThingActiveWifiInfoBeanTest {

    @Test
    fun signalLevelFromRssiUnlessGiven() {
        assertEquals(3, ThingActiveWifiInfoBean("home", -60).signalLevel)
        assertEquals(0, ThingActiveWifiInfoBean("home", -90).signalLevel)
        assertEquals(2, ThingActiveWifiInfoBean("home", -90, 0, 2).signalLevel)
    }
}
