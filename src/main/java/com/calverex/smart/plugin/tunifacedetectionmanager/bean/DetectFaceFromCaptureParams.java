/*
 * A face capture that a mini app asks for: the face image's width (and height) and its largest
 * file size in KiB.
 */
package com.calverex.smart.plugin.tunifacedetectionmanager.bean;

public class DetectFaceFromCaptureParams {
    public Integer imageWidth;
    public Integer maxSize;
}
