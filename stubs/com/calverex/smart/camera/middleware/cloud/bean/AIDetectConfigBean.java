/*
 * Stand-in for the camera SDK's AI detection config bean (the SDK can't be had here): whether the
 * device is an AI device and the state of its AI detection switch.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIDetectConfigBean {
    private boolean aiDevice;
    private int switchState;

    public boolean isAiDevice() {
        return aiDevice;
    }

    public void setAiDevice(boolean aiDevice) {
        this.aiDevice = aiDevice;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }
}
