/*
 * Stand-in for the Matter SDK's manager of live controller sessions with commissioned devices.
 * The Matter controller's native library can't be loaded here: a device counts as online only
 * while the controller stand-in holds a session with it (right after commissioning), so no cached
 * device is online over Matter, and online listeners wait for a change that this build can't see.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matterlib.MatterControllerHolder;
import com.calverex.smart.sdk.api.MatterOnlineListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum ThingMatterDeviceConnectManager {
    INSTANCE;

    private final Set<MatterOnlineListener> onlineListeners = new CopyOnWriteArraySet<>();

    public boolean isOnline(String devId) {
        return false;
    }

    /** The device pointer of a node of the fabric, through the controller's session with it. */
    public void getConnectedDevicePointer(long fabricId, long nodeId, ConnectedDeviceCallback callback) {
        ChipDeviceController controller = MatterControllerHolder.getInstance().getController();
        if (controller == null) {
            callback.onConnectionFailure(nodeId, "no controller");
            return;
        }
        controller.getConnectedDevicePointer(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                callback.onDeviceConnected(devicePointer);
            }

            @Override
            public void onConnectionFailure(long id, Exception error) {
                callback.onConnectionFailure(id, String.valueOf(error.getMessage()));
            }
        });
    }

    public void registerMatterOnlineListener(MatterOnlineListener listener) {
        onlineListeners.add(listener);
    }

    public void unregisterMatterOnlineListener(MatterOnlineListener listener) {
        onlineListeners.remove(listener);
    }
}
