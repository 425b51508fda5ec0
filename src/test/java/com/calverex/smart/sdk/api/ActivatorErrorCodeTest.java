/*
 * Pins the error code helpers: raw BLE Wi-Fi codes 106, 3 and 999 map to fixed numbers, the AP
 * code string "10006" maps to "207207", and MSG turns the code string "207211" into its message
 * name.
 */
package com.calverex.smart.sdk.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivatorErrorCodeTest {

    @Test
    public void mapsRawCodesAndMessages() {
        assertEquals(207220, ActivatorErrorCode.getOptimizationBleWifiCode(106));
        assertEquals(207211, ActivatorErrorCode.getOptimizationBleWifiCode(3));
        assertEquals(207221, ActivatorErrorCode.getOptimizationBleWifiCode(999));
        assertEquals("207207", ActivatorErrorCode.getOptimizationApCode("10006"));
        assertEquals("THING_CFG_ERR_PASSWD", ActivatorErrorCode.MSG("207211"));
    }
}
