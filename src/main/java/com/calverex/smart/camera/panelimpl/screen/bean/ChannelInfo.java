/*
 * A screen camera's channel, as its ipc_c_switch_channel data point holds it: the channel number.
 */
package com.calverex.smart.camera.panelimpl.screen.bean;

public class ChannelInfo {
    private Integer cc;

    public Integer getCc() {
        return cc;
    }

    public void setCc(Integer cc) {
        this.cc = cc;
    }
}
