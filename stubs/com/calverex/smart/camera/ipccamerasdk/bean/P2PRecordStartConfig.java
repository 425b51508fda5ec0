/*
 * Stand-in for the camera SDK's start of a local MP4 recording: its parameters and whether they go
 * to the camera as one JSON call.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class P2PRecordStartConfig {
    private boolean invokeJsonMethod;
    private PlayBackRecordParams params;

    public boolean isInvokeJsonMethod() {
        return invokeJsonMethod;
    }

    public void setInvokeJsonMethod(boolean invokeJsonMethod) {
        this.invokeJsonMethod = invokeJsonMethod;
    }

    public PlayBackRecordParams getParams() {
        return params;
    }

    public void setParams(PlayBackRecordParams params) {
        this.params = params;
    }
}
