/*
 * Stand-in for the camera SDK's cloud-storage day bean (the SDK can't be had here): one day that
 * holds cloud recordings, as the cloud lists it, with its start and end in seconds.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }
}
