/*
 * Hears the Matter BLE scan: each commissionable device advertisement with its discriminator, and
 * a scan that could not run.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.blescan.ScanLeBean;

public interface MatterBleScanCallback {
    void onDeviceScanned(ScanLeBean bean, int discriminator);

    void onScanFailed(int error);
}
