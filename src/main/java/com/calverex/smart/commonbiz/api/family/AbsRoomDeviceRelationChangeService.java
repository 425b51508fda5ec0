/*
 * Told when devices or groups of a home move into a room (roomId null when the room is unknown).
 */
package com.calverex.smart.commonbiz.api.family;

import java.util.List;

import unnamed.ServiceHandle;

public abstract class AbsRoomDeviceRelationChangeService extends ServiceHandle {

    public abstract void onRoomDeviceRelationChanged(long homeId, Long roomId, List<String> deviceIds, List<String> groupIds);
}
