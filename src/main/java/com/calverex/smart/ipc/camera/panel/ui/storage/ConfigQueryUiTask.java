/*
 * Runs on the UI thread once a camera's configuration has been fetched for the cloud storage
 * screen: the screen's controls learn whether the camera has a microphone (pickup).
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;

class ConfigQueryUiTask implements Runnable {
    private final ConfigQueryCallback callback;

    ConfigQueryUiTask(ConfigQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudStorageFragment fragment = callback.fragment;
        if (!fragment.isAdded() || fragment.visibilityAssist == null) {
            return;
        }
        ICameraConfigInfo config = callback.core.getCameraConfig(fragment.deviceId);
        if (config != null) {
            fragment.visibilityAssist.setSupportPickup(config.isSupportPickup());
            fragment.visibilityAssist.updatePickupView(config.isSupportPickup());
        }
    }
}
