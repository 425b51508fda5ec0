/*
 * The host screen of a storage (cloud or card) playback fragment: it gives the device, the panel
 * theme and a custom business listener, shows loading, and hears about permissions, pauses,
 * panel changes, screen switches and closing.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base;

import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

public interface IStorageListener {

    String getDevId();

    int getPanelConfig();

    ICameraStorageCustomListener getCustomListener(boolean cloud);

    void showLoading();

    void hideLoading();

    void onControlPermission(boolean cloud, boolean hasPermission);

    void onWatchPermission(boolean cloud, boolean hasPermission);

    void onPlaybackPaused(boolean cloud);

    void onTimeRangeVisibilityChanged(boolean visible);

    void onAiDeviceChanged(boolean aiDevice);

    void onSwitchScreen();

    void onClose();
}
