/*
 * A camera's connection and preview state: connecting, connected, preview requested, previewing.
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * Mutable bag of four independent flags, all false on creation. Nothing here ties them together,
 * so any combination, for example preview true while connected is false, can be set; the callers
 * of the setters decide which states make sense.
 */
public class CameraStatus {
    private boolean doingConnect;
    private boolean connected;
    private boolean requestPreview;
    private boolean preview;

    public boolean isDoingConnect() {
        return doingConnect;
    }

    public void setDoingConnect(boolean doingConnect) {
        this.doingConnect = doingConnect;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isRequestPreview() {
        return requestPreview;
    }

    public void setRequestPreview(boolean requestPreview) {
        this.requestPreview = requestPreview;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
