/*
 * Stand-in for the device SDK's business properties of a device: its Bluetooth capability bits (hex
 * text), whether it pairs by Zigbee install code, and its firmware upgrade state.
 */
package com.calverex.smart.sdk.bean;

public class DeviceBizPropBean {
    private String bluetoothCapability;
    private boolean zigbeeInstallCode;
    private int otaUpgradeStatus;

    public String getBluetoothCapability() {
        return bluetoothCapability;
    }

    public void setBluetoothCapability(String bluetoothCapability) {
        this.bluetoothCapability = bluetoothCapability;
    }

    public boolean isZigbeeInstallCode() {
        return zigbeeInstallCode;
    }

    public void setZigbeeInstallCode(boolean zigbeeInstallCode) {
        this.zigbeeInstallCode = zigbeeInstallCode;
    }

    public int getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(int otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }
}
