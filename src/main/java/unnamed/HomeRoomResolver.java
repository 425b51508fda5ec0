/*
 * Finds the home and the room that hold a device, from the home SDK's cached homes: the pair
 * (homeId, roomId), with 0 for a home or room that holds no such device.
 */
package unnamed;

import android.util.Pair;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class HomeRoomResolver {
    private static final HomeRoomResolver INSTANCE = new HomeRoomResolver();

    private HomeRoomResolver() {
    }

    public static HomeRoomResolver getInstance() {
        return INSTANCE;
    }

    public Pair<Long, Long> getHomeAndRoomIds(String devId) {
        if (devId != null) {
            for (HomeBean home : ThingHomeSdk.getDataInstance().getHomeList()) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (devId.equals(device.getDevId())) {
                        return new Pair<>(home.getHomeId(), roomOf(home, devId));
                    }
                }
            }
        }
        return new Pair<>(0L, 0L);
    }

    private static long roomOf(HomeBean home, String devId) {
        if (home.getRooms() != null) {
            for (RoomBean room : home.getRooms()) {
                if (room.getDevIds() != null && room.getDevIds().contains(devId)) {
                    return room.getRoomId();
                }
            }
        }
        return 0L;
    }
}
