/*
 * Finds the virtual (demo) devices: a panel launched with isVDevice reads its device here by id,
 * from the home SDK's device cache, and gets it only when the cached device is a virtual one.
 */
package unnamed;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class VirtualDeviceManager {
    private static final VirtualDeviceManager INSTANCE = new VirtualDeviceManager();

    private VirtualDeviceManager() {
    }

    public static VirtualDeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDeviceBean(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && device.isVirtual() ? device : null;
    }
}
