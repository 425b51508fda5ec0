/*
 * Stand-in for the camera SDK's recorded-clip bean: one clip of playback, with its start, end and
 * current play position in seconds.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
