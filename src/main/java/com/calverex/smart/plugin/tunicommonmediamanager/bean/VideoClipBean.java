/*
 * A mini app's clip request: the video and the span to keep, in milliseconds (an end of 0 or past
 * the video means its end).
 */
package com.calverex.smart.plugin.tunicommonmediamanager.bean;

public class VideoClipBean {
    public String filePath;
    public long startTime;
    public long endTime;
}
