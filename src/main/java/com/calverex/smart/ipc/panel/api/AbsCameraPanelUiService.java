/*
 * The camera panel's screens as the other modules open them: the screen camera's call screen for
 * a device.
 */
package com.calverex.smart.ipc.panel.api;

public abstract class AbsCameraPanelUiService {
    public abstract Class<?> getScreenCameraActivityClass(String devId);
}
