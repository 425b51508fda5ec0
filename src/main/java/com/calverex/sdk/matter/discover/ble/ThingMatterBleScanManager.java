/*
 * Scans BLE for commissionable Matter devices: the LE scanner's results whose advertisement holds
 * Matter service data (16-bit UUID 0xFFF6, opcode 0 = commissionable) are read for their
 * discriminator, vendor and product ids and handed to the scan's callback. One scan at a time; it
 * ends after its timeout, on stopScan or when the scanner cancels it (Bluetooth off).
 */
package com.calverex.sdk.matter.discover.ble;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.blelib.search.SearchResult;
import com.calverex.sdk.blelib.search.le.BluetoothLESearcher;
import com.calverex.sdk.blelib.search.response.BluetoothSearchResponse;
import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matterlib.MatterBleScanCallback;

public final class ThingMatterBleScanManager {
    public static final ThingMatterBleScanManager INSTANCE = new ThingMatterBleScanManager();

    /** Error given to a scan that the LE scanner cancelled (Bluetooth off or the scan refused). */
    public static final int SCAN_CANCELED = -1;

    private static final int AD_SERVICE_DATA_16 = 0x16;
    private static final int MATTER_SERVICE_UUID = 0xFFF6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MatterBleScanCallback callback;
    private final Runnable timeoutStop = this::stopScan;

    private ThingMatterBleScanManager() {
    }

    public synchronized void startScan(long timeoutMs, MatterBleScanCallback scanCallback) {
        stopScan();
        callback = scanCallback;
        handler.postDelayed(timeoutStop, timeoutMs);
        BluetoothLESearcher.getInstance().startLeScanBluetooth(2, new BluetoothSearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                ScanLeBean bean = parse(device);
                MatterBleScanCallback current = callback;
                if (bean != null && current == scanCallback) {
                    current.onDeviceScanned(bean, ((ThingMatterLeBean) bean.parseObject).discriminator);
                }
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
                if (callback == scanCallback) {
                    stopScan();
                    scanCallback.onScanFailed(SCAN_CANCELED);
                }
            }
        });
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(timeoutStop);
        if (callback != null) {
            callback = null;
            BluetoothLESearcher.getInstance().stopScanBluetooth();
        }
    }

    /** The Matter advertisement in a scan result, or null when it holds none. */
    static ScanLeBean parse(SearchResult result) {
        byte[] record = result.scanRecord;
        for (int i = 0; record != null && i + 1 < record.length; ) {
            int length = record[i] & 0xFF;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            if ((record[i + 1] & 0xFF) == AD_SERVICE_DATA_16 && length >= 10
                    && u16(record, i + 2) == MATTER_SERVICE_UUID && record[i + 4] == 0) {
                ThingMatterLeBean le = new ThingMatterLeBean();
                le.discriminator = u16(record, i + 5) & 0xFFF;
                le.vendorId = u16(record, i + 7);
                le.productId = u16(record, i + 9);
                ScanLeBean bean = new ScanLeBean();
                bean.address = result.getAddress();
                bean.rssi = result.rssi;
                bean.scanRecord = record;
                bean.parseObject = le;
                return bean;
            }
            i += length + 1;
        }
        return null;
    }

    private static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8;
    }
}
