/*
 * The state of the phone's own video in a screen-camera call: switched on, the talk channel
 * connected, its result code, and whether the first local frame has been shown.
 */
package com.calverex.smart.camera.panelimpl.screen.bean;

public class VideoTalkStatus {
    private boolean enable;
    private boolean connect;
    private int result;
    private boolean firstFrame;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }
}
