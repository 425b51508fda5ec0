/*
 * A face search in an image file that a mini app names: its path, the face image's width (and
 * height) and its largest file size in KiB.
 */
package com.calverex.smart.plugin.tunifacedetectionmanager.bean;

public class DetectFaceFromPhotoParams {
    public String imagePath;
    public Integer imageWidth;
    public Integer maxSize;
}
