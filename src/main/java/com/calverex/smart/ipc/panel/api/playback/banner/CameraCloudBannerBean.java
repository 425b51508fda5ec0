/*
 * The cloud-service banner of a camera's cloud playback screen: the text it shows and the page it
 * opens.
 */
package com.calverex.smart.ipc.panel.api.playback.banner;

public class CameraCloudBannerBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
