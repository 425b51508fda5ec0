/*
 * Model of a camera's motion detection sensitivity screen: the rows of the levels, and the row
 * that the user chose.
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraMotionSensitivityModel {
    /** The rows of the sensitivity levels; the camera's one is checked. */
    List<IDisplayableItem> getDisplayableItems();

    /** The user operated the row with this id. */
    void onOperate(String code, ICameraFunc.OPERATE_TYPE operateType, boolean value);
}
