/*
 * Stand-in for the home SDK's handle on one home: its cached record and its details, and its rooms
 * (list, add, remove).
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IThingHome {

    /** The home's record as last loaded, or null. */
    HomeBean getHomeBean();

    void getHomeDetail(IThingHomeResultCallback callback);

    /** Changes the home's name and place; rooms (may be null) and overWriteRoom are kept as sent. */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms,
                    boolean overWriteRoom, IResultCallback callback);

    void queryRoomList(IThingGetRoomListCallback callback);

    /** Adds a room of this name to the home; the callback gets its record with a new id. */
    void addRoom(String name, IThingRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);
}
