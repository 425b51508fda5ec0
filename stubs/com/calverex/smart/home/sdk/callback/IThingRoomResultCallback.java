/*
 * Stand-in for the home SDK's callback for one room, such as a room just added.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

public interface IThingRoomResultCallback {

    void onSuccess(RoomBean room);

    void onError(String errorCode, String error);
}
