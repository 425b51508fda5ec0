/*
 * A play state of cloud-recording playback that the cloud presenter reports to its screen, with
 * the text to show for it (an error message, or empty).
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

public class CloudVideoPlayStatus {

    public enum PlayStatus {
        LOADING, PREVIEW_PLAY, PLAYING, PLAY_PAUSE, PLAY_RESUME, PAUSE, OVER, NO_DATA, REFRESH,
        NETWORK_ERROR, ERROR, ERROR_MSG
    }

    private final PlayStatus status;
    private final String statusStr;

    public CloudVideoPlayStatus(PlayStatus status, String statusStr) {
        this.status = status;
        this.statusStr = statusStr;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
