/*
 * A function of the camera panel that is keyed by its control type name and reports a click on its
 * row to the list's handler as its message code (the number it was made with).
 */
package com.calverex.smart.camera.base.func;

import android.os.Handler;

public abstract class DevFunc implements ICameraFunc {
    /** The handler message sent when the function's row is operated. */
    protected final int mMsgClick;

    public DevFunc(int msgClick) {
        mMsgClick = msgClick;
    }

    @Override
    public String getId() {
        return dynamicTypeName();
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean value, Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(mMsgClick);
        }
    }
}
