/*
 * getDelayTime depends on the discovery path and on whether a commissioning failure was recorded
 * for the current device. A fresh cache gives 3000 ms for BLE and 0 for MDNS. After the device is
 * set with MDNS and a failure is recorded, MDNS gets 3000 and BLE drops to 0.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.sdk.bean.ConnectResult.DiscoveryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatterCacheWrapperTest {

    @Test
    public void failedCommissionDelaysTheSameDiscoveryPath() {
        MatterCacheWrapper cache = new MatterCacheWrapper();
        assertEquals(3000L, cache.getDelayTime(4701, 1, 3840, DiscoveryType.BLE));
        assertEquals(0L, cache.getDelayTime(4701, 1, 3840, DiscoveryType.MDNS));
        cache.setCurrentDevice(4701, 1, 3840, DiscoveryType.MDNS);
        // recordCommissionFail takes no arguments and applies to the device set just before, so
        // setCurrentDevice has to come first.
        cache.recordCommissionFail();
        assertEquals(3000L, cache.getDelayTime(4701, 1, 3840, DiscoveryType.MDNS));
        assertEquals(0L, cache.getDelayTime(4701, 1, 3840, DiscoveryType.BLE));
    }
}
