/*
 * A mini app's thumbnail request: the video, the span to take them from (milliseconds; an end of
 * 0 or past the video means its end), how many, and their size (0 keeps the video's).
 */
package com.calverex.smart.plugin.tunicommonmediamanager.bean;

public class VideoThumbnailsBean {
    public String filePath;
    public long startTime;
    public long endTime;
    public int thumbnailCount;
    public int thumbnailWidth;
    public int thumbnailHeight;
}
