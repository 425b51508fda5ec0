/*
 * Stand-in for the camera SDK's decoded-frame info: the frame's size (also as nWidth/nHeight),
 * codec, rate, key-frame flag, timestamp and the play progress and duration of a recording.
 */
package com.calverex.smart.camera.camerasdk.bean;

public class ThingVideoFrameInfo {
    public int width;
    public int height;
    public int nWidth;
    public int nHeight;
    public int codecId;
    public int frameRate;
    public int isKeyFrame;
    public long timeStamp;
    public long progress;
    public long duration;

    public ThingVideoFrameInfo(int width, int height, long timeStamp) {
        this.width = width;
        this.height = height;
        this.nWidth = width;
        this.nHeight = height;
        this.timeStamp = timeStamp;
    }
}
