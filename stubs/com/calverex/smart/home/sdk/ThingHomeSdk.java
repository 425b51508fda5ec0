/*
 * Stand-in for the home SDK's entry. The real SDK signs in to the maker's cloud, loads each home's
 * devices, groups and products from it and reaches the devices; none of that can be had here.
 * This one keeps the homes that are put into its data cache (getDataInstance().putHome), the
 * records the cloud would have sent, and answers from them: home details, device, group and
 * product records. A device handle applies the data points sent to it to the cached device, as
 * the device's report would, and tells the device's listeners; an offline or unknown device
 * refuses them; renaming a device renames its cached record, removing one drops it from the cache; renaming a home, adding or removing a
 * room changes its cached record. A group handle sends data points to each of the group's online
 * devices in the same way and tells the group's listeners. Whether someone is signed in, and who, is what the registered
 * account service (IBaseUser) says.
 */
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThingHomeSdk {
    private static final Data DATA = new Data();
    private static final UserManager USER = new UserManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThingHomeSdk() {
    }

    public static Data getDataInstance() {
        return DATA;
    }

    public static UserManager getUserInstance() {
        return USER;
    }

    public static IThingHome newHomeInstance(long homeId) {
        return new Home(homeId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    /** The BLE device manager: the BLE plug-in's. */
    public static com.calverex.smart.android.ble.IThingBleManager getBleManager() {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingBlePlugin.class).getThingBleManager();
    }

    public static IThingGroup newGroupInstance(long groupId) {
        return new Group(groupId);
    }

    /** The records of the homes loaded so far, and what the user has picked in them. */
    public static final class Data {
        private final Map<Long, HomeBean> homes = Collections.synchronizedMap(new LinkedHashMap<>());
        private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
        private final Map<Long, GroupBean> groups = new ConcurrentHashMap<>();
        private final Map<String, ProductBean> products = new ConcurrentHashMap<>();
        private final Map<String, List<IDevListener>> listeners = new ConcurrentHashMap<>();
        private final Map<Long, List<IGroupListener>> groupListeners = new ConcurrentHashMap<>();
        private volatile long roomId;

        /** Keeps a home's record with its devices, their products, and its groups. */
        public void putHome(HomeBean home) {
            homes.put(home.getHomeId(), home);
            for (DeviceBean device : home.getDeviceList()) {
                devices.put(device.getDevId(), device);
                if (device.getProductBean() != null && device.getProductBean().getId() != null) {
                    products.put(device.getProductBean().getId(), device.getProductBean());
                }
            }
            for (GroupBean group : home.getGroupList()) {
                groups.put(group.getId(), group);
            }
        }

        public HomeBean getHomeBean(long homeId) {
            return homes.get(homeId);
        }

        /** The rooms of a loaded home, or null when it isn't loaded. */
        public List<RoomBean> getHomeRoomList(long homeId) {
            HomeBean home = homes.get(homeId);
            return home == null ? null : new ArrayList<>(home.getRooms());
        }

        /** The first home put in, or null before any is. */
        public List<HomeBean> getHomeList() {
            synchronized (homes) {
                return new ArrayList<>(homes.values());
            }
        }

        public HomeBean getFirstHomeBean() {
            synchronized (homes) {
                return homes.isEmpty() ? null : homes.values().iterator().next();
            }
        }

        public DeviceBean getDeviceBean(String devId) {
            return devId == null ? null : devices.get(devId);
        }

        public GroupBean getGroupBean(long groupId) {
            return groups.get(groupId);
        }

        public ProductBean getProductBean(String productId) {
            return productId == null ? null : products.get(productId);
        }

        /** Every loaded home's devices. */
        public List<DeviceBean> getDevList() {
            return new ArrayList<>(devices.values());
        }

        /** Drops the device from the cache and its home; false when it wasn't there. */
        boolean removeDevice(String devId) {
            if (devId == null || devices.remove(devId) == null) {
                return false;
            }
            synchronized (homes) {
                for (HomeBean home : homes.values()) {
                    List<DeviceBean> kept = new ArrayList<>(home.getDeviceList());
                    if (kept.removeIf(device -> devId.equals(device.getDevId()))) {
                        home.setDeviceList(kept);
                    }
                }
            }
            return true;
        }

        /** The home's devices; empty for a home that isn't loaded. */
        public List<DeviceBean> getHomeDeviceList(long homeId) {
            HomeBean home = homes.get(homeId);
            return home == null ? new ArrayList<>() : new ArrayList<>(home.getDeviceList());
        }

        /** The room picked in the device list. */
        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }
    }

    /** The signed-in account: the one the account service (IBaseUser) reports. */
    public static final class UserManager implements com.calverex.smart.sdk.api.IThingUser {
        @Override
        public boolean isLogin() {
            Object user = unnamed.ServiceLocator.getService(com.calverex.smart.android.user.api.IBaseUser.class.getName());
            return user instanceof com.calverex.smart.android.user.api.IBaseUser
                    && ((com.calverex.smart.android.user.api.IBaseUser) user).isLogin();
        }

        /** The signed-in user's record (its id), or null when nobody is signed in. */
        @Override
        public User getUser() {
            if (!isLogin()) {
                return null;
            }
            // Only the uid is filled in and every other field of User keeps its default, while the
            // SDK's record holds the signed-in account's profile.
            User user = new User();
            user.setUid(com.calverex.sdk.core.PluginManager.service(com.calverex.smart.android.user.api.IBaseUser.class).getUid());
            return user;
        }
    }

    private static final class Home implements IThingHome {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public HomeBean getHomeBean() {
            return DATA.getHomeBean(homeId);
        }

        @Override
        public void getHomeDetail(IThingHomeResultCallback callback) {
            HomeBean home = DATA.getHomeBean(homeId);
            MAIN.post(() -> {
                if (home != null) {
                    callback.onSuccess(home);
                } else {
                    callback.onError("NETWORK_ERROR", "home " + homeId + " is not loaded");
                }
            });
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               boolean overWriteRoom, IResultCallback callback) {
            // The rooms and overWriteRoom arguments are ignored here, so only the name, position
            // and geoName of the cached record change and its rooms stay as they were, whereas the
            // home SDK's update also sends the room names.
            HomeBean home = DATA.getHomeBean(homeId);
            if (home != null) {
                home.setName(name);
                home.setLon(lon);
                home.setLat(lat);
                home.setGeoName(geoName);
            }
            MAIN.post(() -> {
                if (home != null) {
                    callback.onSuccess();
                } else {
                    callback.onError("NETWORK_ERROR", "home " + homeId + " is not loaded");
                }
            });
        }

        @Override
        public void queryRoomList(IThingGetRoomListCallback callback) {
            List<RoomBean> rooms = DATA.getHomeRoomList(homeId);
            MAIN.post(() -> {
                if (rooms != null) {
                    callback.onSuccess(rooms);
                } else {
                    callback.onError("NETWORK_ERROR", "home " + homeId + " is not loaded");
                }
            });
        }

        @Override
        public void addRoom(String name, IThingRoomResultCallback callback) {
            HomeBean home = DATA.getHomeBean(homeId);
            RoomBean room = null;
            if (home != null) {
                synchronized (home) {
                    // The stub numbers the new room itself, one above the highest id in the home:
                    // rooms 1 and 4 give 5, and a home with no rooms gives 1. The home SDK takes
                    // the id the cloud hands back.
                    long roomId = 1;
                    for (RoomBean other : home.getRooms()) {
                        roomId = Math.max(roomId, other.getRoomId() + 1);
                    }
                    room = new RoomBean();
                    room.setRoomId(roomId);
                    room.setName(name);
                    List<RoomBean> rooms = new ArrayList<>(home.getRooms());
                    rooms.add(room);
                    home.setRooms(rooms);
                }
            }
            RoomBean added = room;
            MAIN.post(() -> {
                if (added != null) {
                    callback.onSuccess(added);
                } else {
                    callback.onError("NETWORK_ERROR", "home " + homeId + " is not loaded");
                }
            });
        }

        @Override
        public void removeRoom(long roomId, IResultCallback callback) {
            HomeBean home = DATA.getHomeBean(homeId);
            boolean removed = false;
            if (home != null) {
                synchronized (home) {
                    List<RoomBean> rooms = new ArrayList<>(home.getRooms());
                    removed = rooms.removeIf(room -> room.getRoomId() == roomId);
                    home.setRooms(rooms);
                }
            }
            boolean done = removed;
            MAIN.post(() -> {
                if (done) {
                    callback.onSuccess();
                } else {
                    callback.onError("NETWORK_ERROR", "room " + roomId + " is not in home " + homeId);
                }
            });
        }
    }

    private static final class Device implements IThingDevice {
        private final String devId;
        private IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            DeviceBean device = DATA.getDeviceBean(devId);
            if (device == null || !Boolean.TRUE.equals(device.getIsOnline())) {
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onError("DEVICE_OFFLINE", "device " + devId + " is offline");
                    }
                });
                return;
            }
            // The points are written into the cached record on the calling thread, before success
            // is posted, so getDeviceBean shows the new values before the callback or any listener
            // runs. With the SDK, the values change only when the device reports them.
            apply(device, dps);
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
                tellListeners(devId, dps);
            });
        }

        /** Puts the sent data points into the cached device, as its report would. */
        static void apply(DeviceBean device, String dps) {
            JSONObject sent = JSON.parseObject(dps);
            Map<String, Object> points = device.getDps() == null ? new HashMap<>() : new HashMap<>(device.getDps());
            points.putAll(sent);
            device.setDps(points);
        }

        static void tellListeners(String devId, String dps) {
            List<IDevListener> all = DATA.listeners.get(devId);
            if (all != null) {
                for (IDevListener each : all) {
                    each.onDpUpdate(devId, dps);
                }
            }
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            DATA.listeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(listener);
        }

        @Override
        public void unRegisterDevListener() {
            if (listener != null) {
                List<IDevListener> all = DATA.listeners.get(devId);
                if (all != null) {
                    all.remove(listener);
                }
                listener = null;
            }
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            DeviceBean device = DATA.getDeviceBean(devId);
            if (device != null) {
                device.setName(name);
            }
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                if (device != null) {
                    callback.onSuccess();
                } else {
                    callback.onError("DEVICE_NOT_FOUND", "device " + devId + " is not loaded");
                }
            });
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            boolean removed = DATA.removeDevice(devId);
            MAIN.post(() -> {
                if (!removed) {
                    if (callback != null) {
                        callback.onError("DEVICE_NOT_FOUND", "device " + devId + " is not loaded");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                List<IDevListener> all = DATA.listeners.remove(devId);
                if (all != null) {
                    for (IDevListener each : all) {
                        each.onRemoved(devId);
                    }
                }
            });
        }
    }

    private static final class Group implements IThingGroup {
        private final long groupId;
        private IGroupListener listener;

        Group(long groupId) {
            this.groupId = groupId;
        }

        /** Sends the points to the group's online devices; an unknown group refuses them. */
        @Override
        public void publishDps(String dps, IResultCallback callback) {
            GroupBean group = DATA.getGroupBean(groupId);
            if (group == null) {
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onError("GROUP_NOT_FOUND", "group " + groupId + " is not loaded");
                    }
                });
                return;
            }
            List<String> reached = new ArrayList<>();
            if (group.getDevIds() != null) {
                for (String devId : group.getDevIds()) {
                    DeviceBean device = DATA.getDeviceBean(devId);
                    if (device != null && Boolean.TRUE.equals(device.getIsOnline())) {
                        Device.apply(device, dps);
                        reached.add(devId);
                    }
                }
            }
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (String devId : reached) {
                    Device.tellListeners(devId, dps);
                }
                List<IGroupListener> all = DATA.groupListeners.get(groupId);
                if (all != null) {
                    for (IGroupListener each : all) {
                        each.onDpUpdate(groupId, dps);
                    }
                }
            });
        }

        @Override
        public void registerGroupListener(IGroupListener listener) {
            unRegisterGroupListener();
            this.listener = listener;
            DATA.groupListeners.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>()).add(listener);
        }

        @Override
        public void unRegisterGroupListener() {
            if (listener != null) {
                List<IGroupListener> all = DATA.groupListeners.get(groupId);
                if (all != null) {
                    all.remove(listener);
                }
                listener = null;
            }
        }

        @Override
        public void onDestroy() {
            unRegisterGroupListener();
        }
    }
}
