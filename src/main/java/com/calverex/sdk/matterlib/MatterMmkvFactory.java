/*
 * Opens the Matter SDK's key-value stores; the data-point engine file store keeps each product's
 * file key, file path and version.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

public final class MatterMmkvFactory {
    private MatterMmkvFactory() {
    }

    public static MMKVManager createEngineFileManager() {
        return new MMKVManager(ThingSmartSdk.getApplication(), "matter_dp_engine_file", false);
    }
}
