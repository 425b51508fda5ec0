/*
 * Refreshes the Matter records of devices: their node ids from the cloud, kept in the Matter
 * device cache.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * Queries the cloud for devices' node and fabric ids through DeviceNodePresenter and turns each
 * returned node into a ThingMatterDeviceBean in MatterDeviceCache. It then passes the same list on
 * to the caller; errors pass straight through with their code and message.
 */
public final class MatterDevicePresenter {
    private static final MatterDevicePresenter INSTANCE = new MatterDevicePresenter();

    private MatterDevicePresenter() {
    }

    public static MatterDevicePresenter getInstance() {
        return INSTANCE;
    }

    public void queryDeviceNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback) {
        DeviceNodePresenter.getInstance().queryNodeIds(devIds, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceNodeBean> nodes) {
                // nodes is never null here, because DeviceNodePresenter replaces a null result
                // with an empty list.
                for (DeviceNodeBean node : nodes) {
                    // Each node becomes a fresh record that holds only its device, node and fabric
                    // ids.
                    ThingMatterDeviceBean bean = new ThingMatterDeviceBean();
                    bean.setDevId(node.devId);
                    bean.setNodeId(node.nodeId);
                    bean.setFabricId(node.fabricId);
                    MatterDeviceCache.getInstance().putMatterDeviceBean(bean);
                }
                // The caller hears of success only after every node is cached, so it can read the
                // cache at once.
                callback.onSuccess(nodes);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }
}
