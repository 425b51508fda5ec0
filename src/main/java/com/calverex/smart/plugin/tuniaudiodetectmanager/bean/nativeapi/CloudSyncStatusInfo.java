/*
 * Holds one cloud sync status reading: the last sync time, a status code and an error code, with a
 * toString that prints all three.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean.nativeapi;

public class CloudSyncStatusInfo {
    // 同步状态枚举
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SYNCING = 1;
    public static final int STATUS_FAILED = 2;
    /**
     * These codes equal the values of FileListUpdateStatusEnum, so status can be turned into a
     * constant with its fromValue.
     */
    public static final int STATUS_DISABLED = -1;
    /**
     * 上次同步时间
     */
    public long modifyTime;

    /**
     * 同步状态
     */
    public int status;

    /**
     * 错误码
     */
    public int errorCode;

    @Override
    public String toString() {
        return "CloudSyncStatusInfo{" +
                "modifyTime=" + modifyTime +
                ", status=" + status +
                ", errorCode=" + errorCode +
                '}';
    }

}
