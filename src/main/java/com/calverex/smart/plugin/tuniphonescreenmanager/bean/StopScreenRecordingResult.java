/*
 * A finished screen recording: its id, file, length (milliseconds) and size (bytes).
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class StopScreenRecordingResult {
    public String recordingId;
    public String filePath;
    public int duration;
    public long fileSize;
}
