/*
 * Fields of the legacy abnormal-scan statistic that every scan health report starts from: the
 * error code, how many scans the legacy counter saw, whether the report is a recovery, and how
 * long the current scan ran.
 */
package com.calverex.sdk.ble.core.analysis;

import java.util.HashMap;
import java.util.Map;

final class BleConnectStatHelper {
    private BleConnectStatHelper() {
    }

    static Map<String, Object> scanAbnormalFields(int errorCode, int scanCount, boolean recovery,
                                                  long scanDurationMs) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("legacy_error_code", errorCode);
        fields.put("legacy_scan_count", scanCount);
        fields.put("legacy_recovery", recovery);
        fields.put("legacy_scan_duration_ms", scanDurationMs);
        return fields;
    }
}
