/*
 * Whether a device may use smart image quality (the enhanced picture): a real camera of the home
 * whose cloud camera answers for it. Virtual and unknown devices may not.
 */
package unnamed;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class EnhancedDeviceChecker {
    private EnhancedDeviceChecker() {
    }

    public static boolean isDeviceSupported(String devId) {
        if (devId == null || devId.isEmpty()) {
            return false;
        }
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        return device != null && !device.isVirtual() && ThingIPCSdk.getCameraInstance().isIPCDevice(devId);
    }
}
