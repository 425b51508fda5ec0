/*
 * Names the integer codes of a file list cloud sync state, with -1 meaning cloud sync is off, and
 * maps a code back to its constant through fromValue.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public enum FileListUpdateStatusEnum {
    SYNC_UN_ABLE(-1),        // 云同步未开启
    SYNC_SUCCESS(0),      // 同步成功
    SYNC_ING(1),              // 正在同步
    SYNC_FAILED(2);         // 同步失败

    private final int value;

    FileListUpdateStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order. A code with no match, such as 3, throws IllegalArgumentException
     * and never returns null, so callers must pass only -1 to 2.
     */
    public static FileListUpdateStatusEnum fromValue(int value) {
        for (FileListUpdateStatusEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown status value: " + value);
    }
}
