/*
 * Which video's thumbnails to delete: the path they were fetched for, or none for all.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.bean;

public class ClearVideoThumbnailsBean {
    public String videoName;
}
