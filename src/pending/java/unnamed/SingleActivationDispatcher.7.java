/*
 * Builds a ScanDeviceBean for a BLE device that is already connected, and tracks one paused
 * activation by uuid and stage. The bean is built only after two checks pass: the controller must
 * report the uuid as connected, and a device bound to devId must have the same uuid. Address, type
 * and flag come first from a connector manager, then from fallbacks. A paused activation is
 * reported as pending only at stage 2. Discarding it stops the SDK activator and clears the stored
 * state.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

public class SingleActivationDispatcher {
    private static final String TAG = "SingleActivationDispatcher";

    private IThingDeviceActivatorPlugin activatorPlugin;

    private String currentUuid;

    private String pausedUuid;
    private int pausedStage;
    private int prevStatus;

    /**
     * Returns null for an empty uuid, a disconnected device, a uuid mismatch, or an address, type
     * or flag that stays unresolved. A null sdk is passed to findDevice as 0L.
     */
    private ScanDeviceBean buildScanBeanFromConnectedBle(@NonNull String targetUuid, Long sdk, String devId) {
        if (TextUtils.isEmpty(targetUuid)) {
            return null;
        }

        IThingBleController bleController = getBleController();
        boolean connected = bleController != null && bleController.isDeviceConnected(targetUuid);
        if (!connected) {
            L.e(
                "SingleActivationDispatcher",
                "buildScanBeanFromConnectedBleCache rejected: target BLE not connected. uuid=" + targetUuid + " devId=" + devId
            );
            return null;
        }
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean boundDevice = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            // A devId with no DeviceBean still passes. Only a known device whose uuid differs is
            // rejected.
            if (boundDevice != null && !TextUtils.equals(targetUuid, boundDevice.getUuid())) {
                L.e(
                    "SingleActivationDispatcher",
                    "buildScanBeanFromConnectedBleCache rejected: identity mismatch devId=" + devId
                        + " expectedUuid=" + targetUuid + " modelUuid=" + boundDevice.getUuid()
                );
                return null;
            }
        }

        Object connectorManager = getConnectorManagerInstance();
        // Without a connector manager the values start as "", -1 and 0, which fail the final check
        // unless a fallback fills them.
        String address = connectorManager == null ? "" : invokeStringMethod(connectorManager, "getDeviceAddressByUuid", targetUuid);
        int deviceType = connectorManager == null ? -1 : invokeIntMethod(connectorManager, "getDeviceTypeByUuid", targetUuid);
        int flag = connectorManager == null ? 0 : invokeIntMethod(connectorManager, "getDeviceFlagByUuid", targetUuid);

        DeviceBean deviceBean = findDevice(devId, targetUuid, sdk != null ? sdk.longValue() : 0L);

        // The address is tried in order: connector manager, then findSingleConnectedAddress, then
        // the formatted MAC of deviceBean.
        if (TextUtils.isEmpty(address)) {
            address = findSingleConnectedAddress(targetUuid);
        }
        if (TextUtils.isEmpty(address) && deviceBean != null) {
            address = formatMacAddress(deviceBean.getMac());
        }
        if (deviceType <= 0) {
            deviceType = inferWifiBleDeviceType(targetUuid);
        }
        if (flag <= 0) {
            flag = inferWifiBleFlag(targetUuid);
        }

        // A deviceType or flag of zero or less counts as unresolved.
        if (TextUtils.isEmpty(address) || deviceType <= 0 || flag <= 0) {
            L.e(
                TAG,
                "buildScanBeanFromConnectedBleCache failed uuid=" + targetUuid
                    + " devId=" + devId
                    + " connected=" + connected
                    + " address=" + address
                    + " deviceType=" + deviceType
                    + " flag=" + flag
                    + " hasDeviceBean=" + (deviceBean != null)
            );
            return null;
        }

        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(targetUuid);
        bean.setUuid(targetUuid);
        bean.setAddress(address);
        // The device's own MAC is used when present, else the resolved address, so mac and address
        // can differ in format.
        bean.setMac(deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac()) ? deviceBean.getMac() : address);
        bean.setDeviceType(deviceType);
        bean.setFlag(flag);
        bean.setName(deviceBean != null && deviceBean.getName() != null ? deviceBean.getName() : "");
        bean.setProductId(deviceBean != null && deviceBean.getProductId() != null ? deviceBean.getProductId() : "");
        // Fields with no source here are set to empty strings, zero or false, so none stays null.
        bean.setProviderName("");
        bean.setData("");
        bean.setConfigType("");
        bean.setIsbind(true);
        bean.setShare(false);
        bean.setRssi(0);
        return bean;
    }

    /**
     * The check is true only when pausedUuid is nonempty, equals the target and the stage is
     * exactly 2.
     */
    public boolean isPendingPausedActivator(@NonNull String targetUuid) {
        return !TextUtils.isEmpty(pausedUuid)
            && targetUuid.equals(pausedUuid)
            && pausedStage == 2;
    }

    /**
     * Returns 0 when nothing was stopped: no plugin, a null target, or a target that is not the
     * paused uuid. Otherwise it returns 1200, the caller's wait in milliseconds before requerying.
     */
    public long discardPausedActivator(String targetUuid) {
        if (activatorPlugin == null || targetUuid == null) {
            return 0L;
        }
        if (TextUtils.isEmpty(pausedUuid) || !targetUuid.equals(pausedUuid)) {
            return 0L;
        }
        L.i(
            TAG,
            "discardPausedActivatorBeforeRequery: stop SDK activator to avoid stale pause reuse."
                + " uuid=" + targetUuid
                + " prevStage=" + pausedStage
                + " prevStatus=" + prevStatus
        );
        activatorPlugin.getActivator().newMultiModeActivator().stopActivator(targetUuid);
        resetState();
        // currentUuid is cleared only when it names the discarded uuid, so another current uuid is
        // kept.
        if (targetUuid.equals(currentUuid)) {
            currentUuid = null;
        }
        clearStageStatus();
        // delay before requerying, in milliseconds
        return 1200L;
    }

}
