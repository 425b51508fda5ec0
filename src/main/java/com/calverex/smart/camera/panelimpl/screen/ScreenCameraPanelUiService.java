/*
 * The camera panel's screens for the other modules (AbsCameraPanelUiService): a screen camera's
 * call shows in ScreenCameraActivity.
 */
package com.calverex.smart.camera.panelimpl.screen;

import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;

public class ScreenCameraPanelUiService extends AbsCameraPanelUiService {
    @Override
    public Class<?> getScreenCameraActivityClass(String devId) {
        return ScreenCameraActivity.class;
    }
}
