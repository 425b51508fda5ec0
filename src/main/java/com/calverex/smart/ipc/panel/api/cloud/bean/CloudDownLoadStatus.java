/*
 * A step of downloading cloud clips, as the cloud presenter reports it: asking permission, the
 * progress (0-100), success, a failure with its error code (as text), or no clips to download.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

public class CloudDownLoadStatus {

    public enum DownLoadStatus {
        DOWNLOADPERMISSION, DOWNLOADICON, DOWNLOADRATE, DOWNLOADSUCCESS, DOWNLOADFAILURE, DOWNLOADNOTEXISTS
    }

    private final DownLoadStatus status;
    private final String errorCode;
    private final int progress;

    public CloudDownLoadStatus(DownLoadStatus status, String errorCode, int progress) {
        this.status = status;
        this.errorCode = errorCode;
        this.progress = progress;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }
}
