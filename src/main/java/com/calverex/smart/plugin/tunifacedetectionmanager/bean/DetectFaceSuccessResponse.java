/*
 * Where the face image that was found was written (a JPEG in the mini app's temp folder).
 */
package com.calverex.smart.plugin.tunifacedetectionmanager.bean;

public class DetectFaceSuccessResponse {
    public String imagePath;
}
