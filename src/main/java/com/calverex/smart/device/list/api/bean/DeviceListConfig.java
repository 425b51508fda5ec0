/*
 * How the app's device lists work: which devices show in which room and in what order, which
 * items show at all, which devices and groups a room's detail keeps, how data points read, whose (which home's) data it is, how a refresh is
 * asked for, and the screen that hosts the list. Module code adjusts a list through its Builder.
 */
package com.calverex.smart.device.list.api.bean;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.data.IDataUpdateListener;
import com.calverex.smart.device.list.api.data.IDpTranslatorManager;
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider;
import com.calverex.smart.device.list.api.dp.ui.IDpControllerProvider;
import com.calverex.smart.device.list.api.ui.IDelegateProvider;
import com.calverex.smart.device.list.api.ui.IDeviceListController;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Collections;
import java.util.List;

public class DeviceListConfig {
    public interface RoomFilter {
        List<HomeItemUIBean> filterByRoom(List<HomeItemUIBean> items, RoomUIBean room);

        void sortByRoom(List<HomeItemUIBean> items, RoomUIBean room);
    }

    public interface HomeUIItemFilter {
        boolean isShow(String id);
    }

    public interface RelationManager {
        long getCurrentRelationId();

        /** Whether room pages show the room name row (rooms in relation with others). */
        boolean isRelationEnabled();
    }

    public interface RefreshAction {
        void refresh(boolean useCache, boolean withCloud);

        default void refresh(boolean useCache) {
            refresh(useCache, true);
        }
    }

    public interface ListFilter<T> {
        List<T> filter(List<T> items);
    }

    private RoomFilter roomFilter;
    private HomeUIItemFilter homeUIItemFilter;
    private RelationManager relationManager;
    private RefreshAction refreshAction;
    private IDpTranslatorManager dpTranslatorManager;
    private IDeviceListController deviceListController;
    private Object mockRoomProvider;
    private IDelegateProvider delegateProvider;
    private IDpControllerProvider dpControllerProvider;
    private ListFilter<DeviceBean> deviceFilter;
    private ListFilter<GroupBean> groupFilter;
    private IDataUpdateListener dataUpdateListener;
    private IMinorDataRepositoryProvider minorDataRepositoryProvider = Collections::emptyList;

    public RoomFilter getRoomFilter() { return roomFilter; }
    public HomeUIItemFilter getHomeUIItemFilter() { return homeUIItemFilter; }
    public RelationManager getRelationManager() { return relationManager; }
    public RefreshAction getRefreshAction() { return refreshAction; }
    public IDpTranslatorManager getDpTranslatorManager() { return dpTranslatorManager; }
    public IDeviceListController getDeviceListController() { return deviceListController; }
    /** The rooms a list shows in place of the home's (a room data provider), or null. */
    public Object getMockRoomProvider() { return mockRoomProvider; }
    /** The adapters of the list's item kinds, or null. */
    public IDelegateProvider getDelegateProvider() { return delegateProvider; }
    /** What controls a device's data points from the list (controller, dialogs), or null. */
    public IDpControllerProvider getDpControllerProvider() { return dpControllerProvider; }
    public ListFilter<DeviceBean> getDeviceFilter() { return deviceFilter; }
    public ListFilter<GroupBean> getGroupFilter() { return groupFilter; }
    /** Hears each change of the list's data (DeviceListService.notifyDataChanged). */
    public IDataUpdateListener getDataUpdateListener() { return dataUpdateListener; }
    /** The list's minor data repositories and their event handler. */
    public IMinorDataRepositoryProvider getMinorDataRepositoryProvider() { return minorDataRepositoryProvider; }

    /** Changes a list's config. */
    public static class Builder {
        private final DeviceListConfig config;

        public Builder(DeviceListConfig config) {
            this.config = config;
        }

        public DeviceListConfig getConfig() { return config; }

        public Builder setRoomFilter(RoomFilter roomFilter) { config.roomFilter = roomFilter; return this; }
        public Builder setHomeUIItemFilter(HomeUIItemFilter filter) { config.homeUIItemFilter = filter; return this; }
        public Builder setRelationManager(RelationManager manager) { config.relationManager = manager; return this; }
        public Builder setRefreshAction(RefreshAction action) { config.refreshAction = action; return this; }
        public Builder setDpTranslatorManager(IDpTranslatorManager manager) { config.dpTranslatorManager = manager; return this; }
        public Builder setDeviceListController(IDeviceListController controller) { config.deviceListController = controller; return this; }
        public Builder setMockRoomProvider(Object provider) { config.mockRoomProvider = provider; return this; }
        public Builder setDelegateProvider(IDelegateProvider provider) { config.delegateProvider = provider; return this; }
        public Builder setDpController(IDpControllerProvider provider) { config.dpControllerProvider = provider; return this; }
        public Builder setDeviceFilter(ListFilter<DeviceBean> filter) { config.deviceFilter = filter; return this; }
        public Builder setGroupFilter(ListFilter<GroupBean> filter) { config.groupFilter = filter; return this; }
        public Builder setDataUpdateListener(IDataUpdateListener listener) { config.dataUpdateListener = listener; return this; }
        public Builder setMinorDataRepositoryProvider(IMinorDataRepositoryProvider provider) { config.minorDataRepositoryProvider = provider; return this; }

        public DeviceListConfig build() { return config; }
    }
}
