/*
 * Receives what a BLE scan health session (ThingBleScanHealthService.start) makes of the scan's
 * health events while scan observation is on, and the end of the session by its timeout.
 */
package com.calverex.smart.bluet.api.scanhealth;

import unnamed.ScanHealthResult;

public interface ThingBleScanHealthListener {
    void onScanHealthResult(ScanHealthResult result);

    void onScanHealthTimeout();
}
