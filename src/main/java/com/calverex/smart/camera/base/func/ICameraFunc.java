/*
 * One function of a camera's settings lists: whether the camera has it, the rows it shows, and
 * what a click, switch or check on one of its rows does (reported to the list's handler).
 */
package com.calverex.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraFunc {
    /** What the user did on one of the function's rows. */
    enum OPERATE_TYPE {
        CLICK,
        SWITCH,
        CHECK
    }

    /** The id of the function; its rows carry it (or an id that starts with it). */
    String getId();

    int getNameResId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    void onOperate(String id, OPERATE_TYPE type, boolean value, Handler handler);

    /** The name under which the panel's dynamic layout knows the function. */
    String dynamicTypeName();
}
