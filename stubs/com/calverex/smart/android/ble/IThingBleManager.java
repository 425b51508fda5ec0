/*
 * Stand-in for the BLE SDK's device manager (the real one connects to the devices over Bluetooth
 * LE): the members the app calls. ThingHomeSdk.getBleManager() and the BLE plug-in hand out the
 * same one.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public interface IThingBleManager {
    /** Sends raw (transparent) data to a connected BLE device. */
    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    /** The device's BLE protocol type as it reported it; -1 when unknown. */
    int getDeviceType(String devId);

    /** Whether the device is connected over local BLE. */
    boolean isBleLocalOnline(String devId);

    void connectBleDevice(List<BleConnectBuilder> builders);

    void disconnectBleDevice(List<BleConnectBuilder> builders);
}
