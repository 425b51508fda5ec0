/*
 * The state of recording a cloud clip to the phone, as the cloud presenter reports it.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

public class CloudRecordStatus {

    public enum RecordStatus {
        READY, RECORDING, NOT_RECORDING, SDCARD_NOT_EXIST, ERROR
    }

    private final RecordStatus status;

    public CloudRecordStatus(RecordStatus status) {
        this.status = status;
    }

    public RecordStatus getStatus() {
        return status;
    }
}
