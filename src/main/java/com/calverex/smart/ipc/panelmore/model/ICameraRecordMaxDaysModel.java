/*
 * The camera's "keep recordings for at most N days" setting: getValueSchema its value range,
 * getMaxRecordDays the value, isSupported whether the camera has it, setMaxRecordDays sets it (the
 * outcome reaches the presenter as a message).
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.android.device.bean.ValueSchemaBean;

public interface ICameraRecordMaxDaysModel {
    ValueSchemaBean getValueSchema();

    int getMaxRecordDays();

    boolean isSupported();

    void setMaxRecordDays(int days);
}
