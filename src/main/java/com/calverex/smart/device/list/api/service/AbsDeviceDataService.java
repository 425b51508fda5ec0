/*
 * The device list's data service: the data API, and the rooms that the data knows and the loads
 * that it takes in.
 */
package com.calverex.smart.device.list.api.service;

import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.data.IDeviceDataApi;
import com.calverex.smart.device.list.api.data.IDeviceListDataSource;

import java.util.List;
import java.util.Map;

public abstract class AbsDeviceDataService {
    public abstract IDeviceDataApi getDeviceDataApi();

    public abstract DataManager getDataManager();

    public interface DataManager {
        RoomManager getRoomManager();

        /** Puts a load's data into the list's data; onUpdated then runs on the main thread. */
        void updateDataSource(IDeviceListDataSource dataSource, boolean fromRequest, Runnable onUpdated);
    }

    public interface RoomManager {
        List<RoomUIBean> getRoomList();

        /** The rooms by id. */
        Map<String, RoomUIBean> getMap();
    }
}
