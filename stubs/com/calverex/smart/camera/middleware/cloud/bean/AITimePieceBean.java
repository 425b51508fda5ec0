/*
 * Stand-in for the camera SDK's AI event piece bean (the SDK can't be had here): a span of a day,
 * in seconds, in which the cloud's AI found an event; the timeline only marks it.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AITimePieceBean {
    private int startTime;
    private int endTime;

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
}
