/*
 * Hears a Matter discovery pass: each device found that matches the asked discriminator, and
 * errors of the mDNS or BLE search.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.discover.bean.DiscoveryBean;

public interface DiscoveryListener {
    void onDeviceFound(DiscoveryBean bean);

    void onError(String errorCode, String errorMessage);
}
