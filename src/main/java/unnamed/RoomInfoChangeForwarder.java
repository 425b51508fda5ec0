/*
 * Adapts room-change events from the home SDK's listener interface to an
 * IHomeRoomInfoChangeCallback, so a plugin-side callback can be registered wherever the SDK
 * expects its own listener type. Every override passes its arguments through unchanged, with no
 * filtering, buffering or thread switching.
 */
package unnamed;

import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeExListener;
import com.calverex.smart.plugin.tunihomedatamanager.listener.IHomeRoomInfoChangeCallback;

public class RoomInfoChangeForwarder implements IThingHomeRoomInfoChangeExListener {

    private final IHomeRoomInfoChangeCallback callback;

    public RoomInfoChangeForwarder(IHomeRoomInfoChangeCallback callback) {
        // Rejecting null up front lets the forwarding methods call the callback without checks, so
        // a missing callback fails at construction rather than at the first event.
        if (callback == null) {
            throw new IllegalArgumentException("IThingHomeRoomInfoChangeExListener cannot be null");
        }

        this.callback = callback;
    }

    @Override
    public void onDeviceRoomInfoChanged(long roomId, String devId, boolean add) {
        callback.onDeviceRoomInfoChanged(roomId, devId, add);
    }

    @Override
    public void onDeviceRoomInfoUpdate(String devId) {
        callback.onDeviceRoomInfoUpdate(devId);
    }

    @Override
    public void onGroupRoomInfoChanged(long roomId, long groupId, boolean add) {
        callback.onGroupRoomInfoChanged(roomId, groupId, add);
    }

    @Override
    public void onGroupRoomInfoUpdate(Long groupId) {
        callback.onGroupRoomInfoUpdate(groupId);
    }

    @Override
    public void onRoomAdd(String homeId, Long roomId) {
        callback.onRoomAdd(homeId, roomId);
    }

    @Override
    public void onRoomDelete(String homeId, Long roomId) {
        callback.onRoomDelete(homeId, roomId);
    }

    @Override
    public void onRoomNameChanged(long roomId, String name) {
        callback.onRoomNameChanged(roomId, name);
    }

    @Override
    public void onRoomOrderChanged() {
        callback.onRoomOrderChanged();
    }
}
