/*
 * With no setup of its own, the test expects isLocationRequiredForBleScan to report that a BLE
 * scan needs no location under the runner's default configuration.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help.permission

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleLocationPolicyTest {

    @Test
    fun fromAndroid12WithNoIBeaconModeConfiguredScansNeedNoLocation() {
        assertFalse(BleLocationPolicy.isLocationRequiredForBleScan())
    }
}
