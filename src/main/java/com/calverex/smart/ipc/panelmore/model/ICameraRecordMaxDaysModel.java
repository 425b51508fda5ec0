/*
 * The camera's "keep recordings for at most N days" setting: L5 its value range, Q2 the value,
 * g5 whether the camera has it, v3 sets it (the outcome reaches the presenter as a message).
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.android.device.bean.ValueSchemaBean;

public interface ICameraRecordMaxDaysModel {
    ValueSchemaBean L5();

    int Q2();

    boolean g5();

    void v3(int days);
}
