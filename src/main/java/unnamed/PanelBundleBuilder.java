/*
 * Builds the device part of a panel's launch options from a device: its id, product, name, icon
 * and online state, whether it is a virtual device, the group it is opened for (0 for none) and
 * whether it is opened as a mesh device.
 */
package unnamed;

import android.os.Bundle;

import com.calverex.smart.sdk.bean.DeviceBean;

public final class PanelBundleBuilder {
    private PanelBundleBuilder() {
    }

    public static Bundle build(DeviceBean device, boolean isVirtual, long groupId, boolean isMesh) {
        Bundle options = new Bundle();
        options.putString("devId", device.getDevId());
        options.putString("productId", device.getProductId());
        options.putString("devName", device.getName());
        options.putString("iconUrl", device.getIconUrl());
        options.putBoolean("isOnline", Boolean.TRUE.equals(device.getIsOnline()));
        options.putBoolean("isVDevice", isVirtual);
        options.putLong("groupId", groupId);
        options.putBoolean("isMesh", isMesh);
        return options;
    }
}
