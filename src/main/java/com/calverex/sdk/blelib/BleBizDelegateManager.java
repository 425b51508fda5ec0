/*
 * The BLE library's link to the app's business side: it holds the legacy scan statistics and
 * reports the outcome of a scan failure-and-retry cycle once, as an event of the log plug-in.
 */
package com.calverex.sdk.blelib;

import com.calverex.sdk.blelib.search.le.ScanState;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public final class BleBizDelegateManager {
    private static final BleBizDelegateManager INSTANCE = new BleBizDelegateManager();

    private final ScanState scanState = new ScanState();

    private BleBizDelegateManager() {
    }

    public static BleBizDelegateManager getInstance() {
        return INSTANCE;
    }

    public ScanState getScanState() {
        return scanState;
    }

    public void notifyScanResult() {
        IThingLogPlugin plugin = PluginManager.service(IThingLogPlugin.class);
        if (plugin == null) {
            return;
        }
        Map<String, Object> report = new HashMap<>();
        synchronized (scanState) {
            report.put("scanCount", scanState.count);
            report.put("errorCode", scanState.lastErrorCode);
            report.put("result", scanState.recovered ? "recovered" : "failed");
            report.put("durationMs", scanState.getCurrentScanDuration());
            scanState.markUploaded();
        }
        plugin.event("ble_scan_result", report);
    }
}
