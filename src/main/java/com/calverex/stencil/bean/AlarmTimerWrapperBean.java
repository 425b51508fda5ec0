/*
 * What a screen hands the timer editor: the timer (a new one or one to edit, by mode), the device
 * or group it belongs to, and the data points that the timer can set, each with its choices.
 */
package com.calverex.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public class AlarmTimerWrapperBean implements Parcelable {
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    private int mode;
    private AlarmTimerBean alarmTimerBean;
    private String devId;
    private boolean group;
    private ArrayList<TimerDpItem> dpItems = new ArrayList<>();

    public AlarmTimerWrapperBean() {
    }

    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        alarmTimerBean = (AlarmTimerBean) in.readSerializable();
        devId = in.readString();
        group = in.readInt() != 0;
        @SuppressWarnings("unchecked")
        ArrayList<TimerDpItem> items = (ArrayList<TimerDpItem>) in.readSerializable();
        dpItems = items == null ? new ArrayList<>() : items;
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeSerializable(alarmTimerBean);
        dest.writeString(devId);
        dest.writeInt(group ? 1 : 0);
        dest.writeSerializable(dpItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** MODE_ADD for a new timer, MODE_EDIT for one that exists. */
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public AlarmTimerBean getAlarmTimerBean() { return alarmTimerBean; }
    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) { this.alarmTimerBean = alarmTimerBean; }
    /** The device's id, or the group's id when isGroup. */
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public boolean isGroup() { return group; }
    public void setGroup(boolean group) { this.group = group; }
    public ArrayList<TimerDpItem> getDpItems() { return dpItems; }
    public void setDpItems(ArrayList<TimerDpItem> dpItems) { this.dpItems = dpItems; }
}
