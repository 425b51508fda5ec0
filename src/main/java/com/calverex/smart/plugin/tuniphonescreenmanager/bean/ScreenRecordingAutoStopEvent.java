/*
 * A screen recording that stopped by itself: its id, why, and its file, length (milliseconds) and
 * size (bytes), which are empty when nothing usable was recorded.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class ScreenRecordingAutoStopEvent {
    public String recordingId;
    public String reason;
    public String filePath;
    public int duration;
    public long fileSize;
}
