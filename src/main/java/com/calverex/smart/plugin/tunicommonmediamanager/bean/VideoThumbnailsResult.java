/*
 * The thumbnails' image paths, in time order.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.bean;

import java.util.List;

public class VideoThumbnailsResult {
    public List<String> thumbnailsPath;
}
