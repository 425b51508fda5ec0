/*
 * The screen that sets one enumerated data point of a camera (one row per value it can take):
 * its model lists the rows and takes the row that the user chose.
 */
package com.calverex.smart.ipc.panelmore.contract;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

public interface CameraSettingCommonEnumContract {
    interface ICameraSettingCommonEnumModel {
        /** The rows of the values that the data point can take; the camera's one is checked. */
        List<IDisplayableItem> getDisplayableItems();

        /** The user operated the row with this id. */
        void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean value);
    }
}
