/*
 * Stand-in for the home SDK's callback for a home's room list.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IThingGetRoomListCallback {

    void onSuccess(List<RoomBean> roomBeans);

    void onError(String errorCode, String error);
}
