/*
 * Stand-in for the device SDK's Matter fabric manager contract: access control lists, the fabric
 * nodes of devices (from the devices or from storage) and the app's own fabric.
 */
package com.calverex.smart.sdk.api;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.OpenFabricInfo;

import java.util.ArrayList;
import java.util.Set;

public interface IThingMatterFabricManager {
    void writeAccessControlList(String acl, IThingResultCallback<Boolean> callback);

    void getDevicesFabricNodes(Set<String> deviceIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback);

    void loadDeviceFabricNodesFormStorage(Set<String> deviceIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback);

    void initFabric(Context context, long fabricId, IThingDataCallback<OpenFabricInfo> callback);

    boolean fabricExist(long fabricId);

    void notifyAccessControlList(String acl, IThingResultCallback<Boolean> callback);
}
