/*
 * Decides whether a home needs the Bluetooth and location permission prompt. It scans the home's
 * device list for mesh devices and for offline Bluetooth devices that are not virtual. The popup
 * is queued only when such a device exists, the platform requires a permission check, and either
 * permission is missing.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.home.AbsPopViewService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions needed for the home's mesh and Bluetooth devices and shows a
 * popup when any are missing so the user can grant them.
 */
public class MeshPermissionChecker {

    /**
     * If the home has a mesh device or an offline non-virtual Bluetooth device and a required
     * permission is missing, shows {@link MeshPermissionPopView}.
     */
    public static void requestHomePermission(Activity activity, long homeId) {
        List<DeviceBean> deviceList = ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        List<String> bleOfflineDevIds = new ArrayList<>();
        boolean hasDevOnMesh = false;
        // One pass collects both conditions; a device can set the mesh flag and also be counted as
        // offline Bluetooth.
        for (DeviceBean deviceBean : deviceList) {
            if (deviceBean.isBlueMesh() || deviceBean.isSigMesh()) {
                hasDevOnMesh = true;
            }
            if (deviceBean.isBluetooth() && !deviceBean.isVirtual()
                    && !deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                bleOfflineDevIds.add(deviceBean.getDevId());
            }
        }
        new StringBuilder().append("requestHomePermission hasMeshDevice=").append(hasDevOnMesh)
                .append(" bleOfflineDevIds=").append(bleOfflineDevIds.size());
        // A home with only online or virtual Bluetooth devices and no mesh devices never prompts.
        if (!bleOfflineDevIds.isEmpty() || hasDevOnMesh) {
            // Short-circuits, so permissions are not queried at all when shouldCheckPermissions
            // returns false.
            if (BluetoothPermissionUtil.shouldCheckPermissions(activity) &&
                    (!BluetoothPermissionUtil.hasBluetoothPermission(activity) ||
                            !BluetoothPermissionUtil.hasLocationPermission(activity))) {
                AbsPopViewService popService = (AbsPopViewService) ServiceManager.getInstance().findService(AbsPopViewService.class.getName());
                // When no popup service is registered, nothing is shown and nothing is reported.
                if (popService != null) {
                    // The caller must pass a FragmentActivity, or this cast throws
                    // ClassCastException.
                    popService.addPopView(new MeshPermissionPopView((FragmentActivity) activity));
                }
            }
        }
    }
}
