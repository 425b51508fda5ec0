/*
 * The size that a detected face image is given (0: as found) and the largest file it may take, in
 * KiB (0: no limit).
 */
package com.calverex.smart.facedetection.api;

public class ThingFaceDetectionParams {
    private int imageWidth;
    private int imageHeight;
    private int fileSize;

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
