/*
 * A process-wide singleton records, per device key built from vendor id, product id and
 * discriminator, the discovery type that was active when a commission failed, and turns it into a
 * retry delay. A caller first stores the active context with setCurrentDevice, and
 * recordCommissionFail moves that context into the cache and clears it. getDelayTime then compares
 * a requested discovery type with the cached one to choose 0 or 3000 ms.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.ConnectResult;

import java.util.HashMap;

/**
 * Tracks the discovery type of failed matter commissions and derives a delay from it.
 */
public class MatterCacheWrapper {

    public static final String LOG_TAG = "ThingMatterCacheWrapper";

    public static final long DEFAULT_DELAY_MS = 3000L;

    public String matterId;

    /**
     * BLE is also the value reset restores, so it stands whenever no device context is set.
     */
    public ConnectResult.DiscoveryType discoveryType = ConnectResult.DiscoveryType.BLE;

    /**
     * Keys look like "4660_32768_3840", and shown code only adds or overwrites entries, never
     * removes them.
     */
    public final HashMap<String, ConnectResult.DiscoveryType> discoveryCache = new HashMap<>();

    public static class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first initialised by getInstance.
         */
        public static final MatterCacheWrapper INSTANCE = new MatterCacheWrapper();
    }

    public static MatterCacheWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Clears the current device discovery context.
     */
    public void reset() {
        this.matterId = null;
        this.discoveryType = ConnectResult.DiscoveryType.BLE;
    }

    /**
     * Stores the current device discovery context.
     *
     * @param vendorId      first part of the device key.
     * @param productId     second part of the device key.
     * @param discriminator third part of the device key.
     * @param discoveryType active discovery type.
     */
    public void setCurrentDevice(int vendorId, int productId, int discriminator, ConnectResult.DiscoveryType discoveryType) {
        // Must match the key format in getDelayTime, or cached failures are never found.
        this.matterId = vendorId + "_" + productId + "_" + discriminator;
        this.discoveryType = discoveryType;
    }

    /**
     * Records the current device as failed and resets the active context.
     */
    public void recordCommissionFail() {
        L.i(LOG_TAG, "recordCommissionFail: matterId : " + matterId + ", discoveryType = " + discoveryType);
        // Without a prior setCurrentDevice, or after a reset, nothing is cached; a repeat failure
        // for one key overwrites the earlier type.
        if (TextUtils.isEmpty(matterId)) {
            return;
        }
        discoveryCache.put(matterId, discoveryType);
        // Clearing here makes a second call without a new setCurrentDevice a no-op.
        reset();
    }

    /**
     * Returns the delay for the requested device.
     *
     * @param vendorId      first part of the device key.
     * @param productId     second part of the device key.
     * @param discriminator third part of the device key.
     * @param discoveryType active discovery type.
     * @return Delay in milliseconds.
     */
    public long getDelayTime(int vendorId, int productId, int discriminator, ConnectResult.DiscoveryType discoveryType) {
        long delay = 0;
        final String key = vendorId + "_" + productId + "_" + discriminator;
        // A null type yields 0 without consulting the cache.
        if (discoveryType == null) {
            return delay;
        }
        final ConnectResult.DiscoveryType cacheType = discoveryCache.get(key);
        L.i(LOG_TAG, "getDelayTime: cacheType = " + cacheType + ", discoveryType = " + discoveryType);
        // No entry with BLE gives 3000 ms, and no entry with another type gives 0. A cached BLE
        // with a different requested type also gives 0, while a requested type equal to the cached
        // one gives 3000 ms.
        if (cacheType == null && discoveryType == ConnectResult.DiscoveryType.BLE) {
            // No failure recorded yet and BLE is used
            delay = DEFAULT_DELAY_MS;
        } else if (discoveryType == cacheType) {
            // Same discovery type as the recorded failure
            delay = DEFAULT_DELAY_MS;
        }
        return delay;
    }

}
