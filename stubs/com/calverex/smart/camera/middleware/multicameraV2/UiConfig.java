/*
 * Stand-in for the camera SDK's layout state of a multi-lens view, handed to the layout callback.
 */
package com.calverex.smart.camera.middleware.multicameraV2;

public class UiConfig {

    private final ScreenMode screenMode;

    public UiConfig(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public ScreenMode getScreenMode() {
        return screenMode;
    }
}
