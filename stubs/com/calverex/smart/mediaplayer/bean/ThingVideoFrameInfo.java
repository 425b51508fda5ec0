/*
 * Stand-in for the media player SDK's frame info: the size and rotation of a decoded frame.
 */
package com.calverex.smart.mediaplayer.bean;

public class ThingVideoFrameInfo {
    private int width;
    private int height;
    private int rotation;

    public ThingVideoFrameInfo(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
