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
    public void onDeviceRoomInfoChanged(long l, String s, boolean z) {
        callback.onDeviceRoomInfoChanged(l, s, z);
    }

    @Override
    public void onDeviceRoomInfoUpdate(String s) {
        callback.onDeviceRoomInfoUpdate(s);
    }

    @Override
    public void onGroupRoomInfoChanged(long l, long l1, boolean z) {
        callback.onGroupRoomInfoChanged(l, l1, z);
    }

    @Override
    public void onGroupRoomInfoUpdate(Long l) {
        callback.onGroupRoomInfoUpdate(l);
    }

    @Override
    public void onRoomAdd(String s, Long l) {
        callback.onRoomAdd(s, l);
    }

    @Override
    public void onRoomDelete(String s, Long l) {
        callback.onRoomDelete(s, l);
    }

    @Override
    public void onRoomNameChanged(long l, String s) {
        callback.onRoomNameChanged(l, s);
    }

    @Override
    public void onRoomOrderChanged() {
        callback.onRoomOrderChanged();
    }
}
