/*
 * One voice-change option of a door-bell call: its type as the camera's voice changer knows it.
 */
package com.calverex.smart.ipc.panel.api.doorbell.bean;

public class VoiceTypeBean {
    private final int type;

    public VoiceTypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
