/*
 * One AI voice that the cloud offers for a door-bell call: its id, name and sample URL.
 */
package com.calverex.smart.ipc.panel.api.doorbell.bean;

public class AudioBean {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
