/*
 * Checks that the home cache keeps hidden device groups per home id: saving the same device twice
 * leaves one entry, and a device hidden in home 501 is not reported hidden for another device id
 * or for home 502.
 */
package com.calverex.sdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDataLocalCacheTest {

    @Test
    public void hiddenDeviceIsAnsweredPerHome() {
        HomeDataLocalCache cache = HomeDataLocalCache.getInstance();
        cache.saveHidedDeviceGroup(501L, "d1");
        cache.saveHidedDeviceGroup(501L, "d1");
        assertTrue(cache.isHidedDeviceGroupByCache(501L, "d1"));
        assertFalse(cache.isHidedDeviceGroupByCache(501L, "d2"));
        assertFalse(cache.isHidedDeviceGroupByCache(502L, "d1"));
        assertEquals(1, cache.getHidedDeviceGroupListCache(501L).size());
    }
}
