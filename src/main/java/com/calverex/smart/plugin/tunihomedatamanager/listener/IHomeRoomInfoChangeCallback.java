/*
 * What the home data manager tells its callers about a home's rooms: a device or group moved in
 * or out of a room, a room added, deleted, renamed, or the rooms reordered.
 */
package com.calverex.smart.plugin.tunihomedatamanager.listener;

public interface IHomeRoomInfoChangeCallback {
    void onDeviceRoomInfoChanged(long roomId, String devId, boolean add);

    void onDeviceRoomInfoUpdate(String devId);

    void onGroupRoomInfoChanged(long roomId, long groupId, boolean add);

    void onGroupRoomInfoUpdate(Long groupId);

    void onRoomAdd(String homeId, Long roomId);

    void onRoomDelete(String homeId, Long roomId);

    void onRoomNameChanged(long roomId, String name);

    void onRoomOrderChanged();
}
