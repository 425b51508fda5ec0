/*
 * Stand-in for the device SDK's timer record: one timer of a device or group, at "HH:mm" on the
 * days of loops (seven 0/1 characters, Sunday first), setting the data points in value (JSON).
 */
package com.calverex.smart.android.device.bean;

import java.io.Serializable;

public class AlarmTimerBean implements Serializable {
    private String timerId;
    private String time;
    private String loops = "0000000";
    private String aliasName;
    private String value;
    private int status = 1;
    private boolean isAppPush;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAppPush() {
        return isAppPush;
    }

    public void setAppPush(boolean appPush) {
        isAppPush = appPush;
    }
}
