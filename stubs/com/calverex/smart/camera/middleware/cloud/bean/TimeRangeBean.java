/*
 * Stand-in for the camera SDK's cloud-storage time range bean (the SDK can't be had here): one
 * recorded span of a day, start and end in seconds, as the record list shows it.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
    private int startTime;
    private int endTime;

    public TimeRangeBean() {
    }

    public TimeRangeBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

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
