/*
 * The record of one Matter pairing for the pairing statistics: the code scanned, token, device
 * kind and ids, and how it ended; each start, success and failure is written to the log plugin's
 * event stream.
 */
package com.calverex.sdk.matter.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public enum RecordPairLog {
    INSTANCE;

    private static final String TAG = "thing_matter_pair ";
    private static final String EVENT = "matter_pair_stat";

    public volatile String payloadString;
    public volatile String token;
    public volatile String deviceKind;
    public volatile boolean isThingDevice;
    public volatile String vendorId;
    public volatile String productId;
    public volatile int discriminator;
    public volatile String deviceUuid;
    private volatile String statType;
    private volatile long startTime;

    /** The maker's own Matter devices are counted apart from other makers'. */
    public void updateStatType(boolean isThingMatter) {
        statType = isThingMatter ? "thing" : "third";
    }

    public void configStatStart() {
        startTime = System.currentTimeMillis();
        report("start", null, null);
    }

    public void recordPairSuccessLog() {
        report("success", null, null);
    }

    public void recordPairFailLog(String errorCode, String errorMsg) {
        report("fail", errorCode, errorMsg);
    }

    private void report(String result, String errorCode, String errorMsg) {
        Map<String, Object> event = new HashMap<>();
        event.put("result", result);
        event.put("statType", statType);
        event.put("deviceKind", deviceKind);
        event.put("thingDevice", isThingDevice);
        event.put("vid", vendorId);
        event.put("pid", productId);
        event.put("discriminator", discriminator);
        event.put("uuid", deviceUuid);
        event.put("duration", startTime == 0 ? 0 : System.currentTimeMillis() - startTime);
        if (errorCode != null) {
            event.put("errorCode", errorCode);
            event.put("errorMsg", errorMsg);
        }
        L.i(TAG, "pair stat " + event);
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            logPlugin.event(EVENT, event);
        }
    }
}
