/*
 * Stand-in for the device SDK's discovery callback: each Matter device found for the asked setup
 * payload, or why the search failed.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DiscoveryResult;

public interface MatterDiscoveryCallback {
    void onFound(DiscoveryResult result);

    void onError(String errorCode, String errorMessage);
}
