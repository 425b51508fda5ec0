/*
 * Receives the results of the keep-alive BLE scan that BleKeepAliveService runs for devices
 * associated by manufacturer data: each advertisement that carries a device's product MAC means
 * that device is in range, and it is reconnected through the CDM keep-alive.
 */
package com.calverex.smart.cdm.keepalive.blekeepalive;

import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.smart.cdm.keepalive.ThingCdmKeepAlive;

import java.util.List;

import unnamed.AssociationStore;
import unnamed.ManufacturerDataFactory;

public class ThingBleKeepAliveReceiver extends BroadcastReceiver {
    public static final String ACTION_KEEP_ALIVE_SCAN = "com.calverex.smart.cdm.keepalive.KEEP_ALIVE_SCAN";
    private static final int REQUEST_CODE = 20313;

    /** The one scan-result intent of the keep-alive scan (the same each call, so it also unregisters). */
    @NonNull
    public static PendingIntent createPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, ThingBleKeepAliveReceiver.class).setAction(ACTION_KEEP_ALIVE_SCAN);
        // Mutable: the scanner adds its results to the intent.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_KEEP_ALIVE_SCAN.equals(intent.getAction())) {
            return;
        }
        List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, ScanResult.class);
        if (results == null) {
            return;
        }
        for (ScanResult result : results) {
            if (result.getScanRecord() == null) {
                continue;
            }
            byte[] productMac = result.getScanRecord().getManufacturerSpecificData(ManufacturerDataFactory.COMPANY_ID);
            if (productMac != null && productMac.length == 6) {
                ThingCdmKeepAlive.onDeviceAppeared(AssociationStore.toUuidHex(productMac));
            }
        }
    }
}
