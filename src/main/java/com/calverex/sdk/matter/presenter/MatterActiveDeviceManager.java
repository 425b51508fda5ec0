/*
 * The Matter devices that the app keeps reachable over its own fabric ("active" devices, not
 * low-power ones or Thread devices under a gateway): their Matter records, and the access control
 * list that lets the app's fabric control a third-party device.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, by device id, the Matter records of devices the app reaches directly, and mirrors each
 * saved record into MatterDeviceCache. Writing the access control list reads that cache, looks up
 * the device's fabric and node ids, asks ThingMatterDeviceConnectManager for a connected device
 * pointer, then writes through MatterClustersOperate. Each stage that fails reports its own error
 * code to the optional callback.
 */
public final class MatterActiveDeviceManager {
    private static final MatterActiveDeviceManager INSTANCE = new MatterActiveDeviceManager();

    /**
     * A second save for the same device id replaces the first record.
     */
    private final Map<String, ThingMatterDeviceBean> activeDevices = new ConcurrentHashMap<>();

    private MatterActiveDeviceManager() {
    }

    public static MatterActiveDeviceManager getInstance() {
        return INSTANCE;
    }

    public void saveActiveDeviceInfo(DeviceBean deviceBean, ThingMatterDeviceBean matterDeviceBean) {
        // Stamps the record with the device id before storing it, so the map key, the record and
        // the cache entry agree.
        matterDeviceBean.setDevId(deviceBean.getDevId());
        activeDevices.put(deviceBean.getDevId(), matterDeviceBean);
        MatterDeviceCache.getInstance().putMatterDeviceBean(matterDeviceBean);
    }

    public void removeActiveDevice(String devId) {
        // Only the local map entry goes; the record saved in MatterDeviceCache stays, so
        // writeAccessControlList can still find it.
        activeDevices.remove(devId);
    }

    /** Writes the app fabric's entry into the device's access control list. */
    public void writeAccessControlList(String devId, IThingResultCallback<Boolean> callback) {
        // Reads the cache rather than activeDevices, so a record stored by MatterDevicePresenter's
        // node refresh also works.
        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        // Without a record no connection is tried, and the callback, if any, gets 3018.
        if (bean == null) {
            if (callback != null) {
                callback.onError("3018", "no Matter record for " + devId);
            }
            return;
        }
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(bean.getFabricId(), bean.getNodeId(),
                new ConnectedDeviceCallback() {
                    @Override
                    public void onDeviceConnected(long devicePointer) {
                        MatterClustersOperate.writeAccessControl(devicePointer, new ArrayList<>(),
                                new ChipClusters.DefaultClusterCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (callback != null) {
                                            callback.onSuccess(true);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        if (callback != null) {
                                            // String.valueOf turns a null exception message into
                                            // the text "null" instead of passing null on.
                                            callback.onError("3010", String.valueOf(error.getMessage()));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onConnectionFailure(long nodeId, String error) {
                        if (callback != null) {
                            callback.onError("3005", error);
                        }
                    }
                });
    }
}
