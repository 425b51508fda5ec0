/*
 * One row of the search result list: a device found by the scan, as the activation screen shows
 * it. It wraps the scan record and keeps the row's state (found, processing, done, failed; a
 * processing row is waiting its turn or already activating), the error shown for it, the device id the cloud gave on success, the mode chosen for it
 * and the 4G-first flags. What the device needs (Wi-Fi, a gateway, one-at-a-time activation) is
 * read from the pairing modes the scan reported.
 */
package com.calverex.smart.activator.search.result.bean;

import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.List;

import unnamed.ActiveMode;
import unnamed.DeviceState;

public class ThingDisplayActiveBean {
    /** Modes that carry the home Wi-Fi's name and password to the device. */
    private static final List<ActiveMode> WIFI_MODES = Arrays.asList(ActiveMode.EZ, ActiveMode.AP,
            ActiveMode.SOFT_AP, ActiveMode.QC, ActiveMode.BLE_WIFI, ActiveMode.BLE_WIFI_NEXT,
            ActiveMode.BLE_WIFI_BATCH, ActiveMode.MULT_MODE, ActiveMode.MATTER_WIFI);
    /** Modes that activate many devices in one batch (through a gateway or one broadcast). */
    private static final List<ActiveMode> BATCH_MODES = Arrays.asList(ActiveMode.EZ, ActiveMode.SUB,
            ActiveMode.ZIGBEE_SUB, ActiveMode.SIGMESH_SUB, ActiveMode.MESH_SUB, ActiveMode.SOFT_AP);

    private ThingActivatorScanDeviceBean scanDeviceBean;
    private String deviceName;
    private DeviceState deviceState = DeviceState.DEVICE_ADD_STATE;
    private boolean activing;
    private String errorCode;
    private String errorMsg;
    private String errorDesc;
    private String successDevId;
    private ActiveMode selectedActiveModeEnum;
    private String deviceRoomName;
    private boolean selected;
    private boolean plugPlay;
    private boolean loading;
    private boolean is4GAttempted;
    private boolean is4GFirstActivating;
    private boolean matterThreadSub;
    private boolean matterThreadBleDevice;
    private String priorBindPid;
    private int timeOut = 120;
    private String deviceIcon;
    private SuccessDeviceMoreInfoBean successDeviceMoreInfoBean;
    private boolean alreadyActiveSuccess;
    private boolean retryState;
    private boolean startDoubleCheck;

    public ThingDisplayActiveBean(ThingActivatorScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
        this.deviceName = scanDeviceBean.getName();
    }

    public ThingDisplayActiveBean(DeviceBean device) {
        this(scanRecordOf(device));
        this.deviceIcon = device.getIconUrl();
    }

    private static ThingActivatorScanDeviceBean scanRecordOf(DeviceBean device) {
        ThingActivatorScanDeviceBean scan = new ThingActivatorScanDeviceBean();
        scan.setUniqueId(device.getUuid() != null ? device.getUuid() : device.getDevId());
        scan.setUuid(device.getUuid());
        scan.setName(device.getName());
        scan.setIcon(device.getIconUrl());
        return scan;
    }

    public ThingActivatorScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public void setScanDeviceBean(ThingActivatorScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    public String getUniqueId() {
        return scanDeviceBean.getUniqueId();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public boolean isSupport(ActiveMode mode) {
        return scanDeviceBean.getSupprotActivatorTypeList().contains(mode);
    }

    /** Found and not yet queued. */
    public boolean isAddible() {
        return deviceState == DeviceState.DEVICE_ADD_STATE;
    }

    /** Processing and not started yet: waiting for its turn to activate. */
    public boolean isActivatable() {
        return deviceState == DeviceState.DEVICE_PROCESSING_STATE && !activing;
    }

    /** Processing and started: the activation of this device runs. */
    public boolean isActiving() {
        return deviceState == DeviceState.DEVICE_PROCESSING_STATE && activing;
    }

    public void setActiving(boolean activing) {
        this.activing = activing;
    }

    /** Activated: the cloud gave it a device id. */
    public boolean isActiveSuccess() {
        return successDevId != null && !successDevId.isEmpty();
    }

    public boolean isFailure() {
        return deviceState == DeviceState.DEVICE_FAIL_STATE;
    }

    /** Activating now or already activated. */
    public boolean isActiveDeviceMatchOrPending() {
        return isActiving() || isActiveSuccess();
    }

    public boolean isNeedWifiDevice() {
        for (ActiveMode mode : scanDeviceBean.getSupprotActivatorTypeList()) {
            if (WIFI_MODES.contains(mode)) {
                return true;
            }
        }
        return false;
    }

    /** Activated one at a time (not in a gateway or broadcast batch). */
    public boolean isASyncDevice() {
        for (ActiveMode mode : scanDeviceBean.getSupprotActivatorTypeList()) {
            if (BATCH_MODES.contains(mode)) {
                return false;
            }
        }
        return true;
    }

    public boolean isMultiModeDevice() {
        return isSupport(ActiveMode.MULT_MODE);
    }

    public boolean isMatterDevice() {
        return isSupport(ActiveMode.MATTER) || isSupport(ActiveMode.MATTER_WIFI)
                || isSupport(ActiveMode.MATTER_DISCOVERY);
    }

    public boolean isSigMeshSubOrMeshSubOrMeshGW() {
        return isSupport(ActiveMode.SIGMESH_SUB) || isSupport(ActiveMode.MESH_SUB);
    }

    public boolean isMatterThreadSub() {
        return matterThreadSub;
    }

    public void setMatterThreadSub(boolean matterThreadSub) {
        this.matterThreadSub = matterThreadSub;
    }

    public boolean isMatterThreadBleDevice() {
        return matterThreadBleDevice;
    }

    public void setMatterThreadBleDevice(boolean matterThreadBleDevice) {
        this.matterThreadBleDevice = matterThreadBleDevice;
    }

    public boolean isPlugPlay() {
        return plugPlay;
    }

    public void setPlugPlay(boolean plugPlay) {
        this.plugPlay = plugPlay;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getSuccessDevId() {
        return successDevId;
    }

    public void setSuccessDevId(String successDevId) {
        this.successDevId = successDevId;
    }

    public ActiveMode getSelectedActiveModeEnum() {
        return selectedActiveModeEnum;
    }

    public void setSelectedActiveModeEnum(ActiveMode selectedActiveModeEnum) {
        this.selectedActiveModeEnum = selectedActiveModeEnum;
    }

    public String getDeviceRoomName() {
        return deviceRoomName;
    }

    public void setDeviceRoomName(String deviceRoomName) {
        this.deviceRoomName = deviceRoomName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean is4GAttempted() {
        return is4GAttempted;
    }

    public void set4GAttempted(boolean attempted) {
        this.is4GAttempted = attempted;
    }

    public boolean is4GFirstActivating() {
        return is4GFirstActivating;
    }

    public void set4GFirstActivating(boolean firstActivating) {
        this.is4GFirstActivating = firstActivating;
    }

    /** A wired device for which Bluetooth Wi-Fi was chosen (the wired-or-wireless choice). */
    public boolean isBleWiredDeviceUseBleWifi() {
        return isSupport(ActiveMode.BLE_WIRED) && selectedActiveModeEnum == ActiveMode.BLE_WIFI;
    }

    public String getPriorBindPid() {
        return priorBindPid;
    }

    public void setPriorBindPid(String priorBindPid) {
        this.priorBindPid = priorBindPid;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public SuccessDeviceMoreInfoBean getSuccessDeviceMoreInfoBean() {
        return successDeviceMoreInfoBean;
    }

    public void setSuccessDeviceMoreInfoBean(SuccessDeviceMoreInfoBean info) {
        this.successDeviceMoreInfoBean = info;
    }

    /** A scan update saying the device is already bound to this account. */
    public boolean isAlreadyActiveSuccess() {
        return alreadyActiveSuccess;
    }

    public void setAlreadyActiveSuccess(boolean alreadyActiveSuccess) {
        this.alreadyActiveSuccess = alreadyActiveSuccess;
    }

    /** The row failed and the user chose to retry it. */
    public boolean isRetryState() {
        return retryState;
    }

    public void setRetryState(boolean retryState) {
        this.retryState = retryState;
    }

    /** Its activation runs a second check with the device before it counts as timed out. */
    public boolean isStartDoubleCheck() {
        return startDoubleCheck;
    }

    public void setStartDoubleCheck(boolean startDoubleCheck) {
        this.startDoubleCheck = startDoubleCheck;
    }

    @Override
    public String toString() {
        return "ThingDisplayActiveBean{" + getUniqueId() + ", " + deviceName + ", " + deviceState + "}";
    }
}
