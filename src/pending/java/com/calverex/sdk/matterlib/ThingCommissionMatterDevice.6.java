/*
 * Supports Matter device commissioning by checking a connected node's fabrics table for vendor ID
 * 4701 and by classifying and logging pairing errors. checkOldDeviceVendorCompat runs only for
 * mDNS-discovered, non-Thread devices that are isThingMatter without containTCAS. If that vendor
 * ID appears at least twice, it sets thingActive on the shared connectResult. isWifiSendComplete
 * recognises a "SendComplete" error from a WiFi device, and recordPairFailure forwards failures to
 * the pair-log singleton. connectResult and deviceBean are public fields the caller must fill
 * before these methods run. checkOldDeviceVendorCompat dereferences connectResult without a null
 * check.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.RequiresApi;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matter.presenter.pipeline.MatterCommandUtils;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {
    /*
    * 激活回调
    */
    public MatterActivatorCallback activatorCallback;

    /*
    * 标记是否正在激活
    */
    public final AtomicBoolean activating = new AtomicBoolean(false);
    /**
     * Read by both checks; checkOldDeviceVendorCompat may set its thingActive flag later, from the
     * attribute-read callback thread.
     */
    public ConnectResult connectResult;

    /**
     * May be null, in which case isWifiSendComplete returns false and recordPairFailure does
     * nothing.
     */
    public ThingMatterDeviceBean deviceBean;

    /**
     * Connects to the node, reads the one attribute path described by readFabricInfoAttr, collects
     * vendor IDs and counts them. The callback gets an empty string when the check is skipped or
     * completes, and a descriptive message on any failure.
     */
    public final void checkOldDeviceVendorCompat(long nodeId, ValueCallback<String> callback ){
        /**
        * 单vid判断是否是旧设备
            * 高版本都有两个本厂 VID
            * 低版本都是单 VID
        */

        final boolean shouldCheck = connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS
                && connectResult.typeEnum != MatterDeviceTypeEnum.THREAD
                && connectResult.isThingMatter
                && !connectResult.containTCAS;

        // Devices outside the filter finish immediately with an empty result and leave thingActive
        // unchanged.
        if (!shouldCheck) {
            callback.onResult("");
            return;
        }

        ChipDeviceController controller = MatterControllerHolder.getInstance().getMainDeviceController();
        if (controller == null) {
            callback.onResult("getMainDeviceController is null");
            return;
        }
        L.i("thing_matter ThingCommissionMatterDevice", "checkVidForOldDeviceCompat: readFabricsAttribute");

        controller.getConnectedDevicePointer(nodeId,
                new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long id) {
                ArrayList<ChipAttributePath> paths = new ArrayList<>();

                // Map values go through String.valueOf before parsing. A missing key becomes
                // "null" and fails to parse, the exception is caught, and the read is still issued
                // with an empty path list.
                try {
                    Map<String, Object> fabricMap = MatterCommandUtils.INSTANCE.readFabricInfoAttr();
                    int endpointId = Integer.parseInt(String.valueOf(fabricMap.get("endpointId")));
                    long cluster = Long.parseLong(String.valueOf(fabricMap.get("clusterId")));
                    long attr = Long.parseLong(String.valueOf(fabricMap.get("attributeId")));
                    ChipAttributePath chipAttributePath = ChipAttributePath.newInstance(endpointId, cluster, attr);
                    paths.add(chipAttributePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MatterClustersOperate.readAttributes(id, paths, false,
                    new IThingDataCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null result skips the walk, so the count below stays 0.
                            NodeState nodeState = (NodeState) result;
                            new StringBuilder().append("readFabricsAttribute onSuccess: result :").append(nodeState);
                            List<Integer> vendorDatas = new ArrayList<>();
                            if (nodeState != null) {
                                try {
                                    if (nodeState.getEndpointStates() != null) {
                                        Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                                        // Walks endpoint to cluster to attribute and runs
                                        // getVendorIds on each attribute value.
                                        for (Integer key : endpointStates.keySet()) {
                                            Map<Long, ClusterState> clusterStates = endpointStates.get(key).getClusterStates();
                                            for (Long key2 : clusterStates.keySet()) {
                                                Map<Long, AttributeState> attributeStates = clusterStates.get(key2).getAttributeStates();
                                                for (Long key3 : attributeStates.keySet()) {
                                                    vendorDatas = getVendorIds(attributeStates.get(key3).getValue());
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception exception) {
                                    L.e("thing_matter ThingCommissionMatterDevice", "readFabricsAttribute exception: " + exception.getMessage());
                                }
                            }
                            // Example: vendor IDs [4701, 4701, 5] give a count of 2, which sets
                            // thingActive. [4701, 5] gives 1 and leaves the flag as it was.
                            int idx5521 = 0;
                            for (Integer vendorID : vendorDatas) {
                                // 0x125D
                                if (vendorID == 4701) {
                                    idx5521++;
                                }
                            }
                            L.i("thing_matter ThingCommissionMatterDevice", "readFabricsAttribute vendorId count: " + idx5521);
                            if (idx5521 >= 2) {
                                connectResult.thingActive = true;
                            }
                            // Success always reports an empty string, whatever the count was.
                            callback.onResult("");
                        }

                        @Override
                        public void onError(String code, String error) {
                            // Read failures keep thingActive unchanged and pass the code and text
                            // back as the result message.
                            callback.onResult("readFabricsAttribute onConnectionFailure() called with: " +
                                    "errorCode = [" + code + "], error = [" + error + "]");
                        }
                });

            }

            @Override
            public void onConnectionFailure(long nodeId, Exception error) {
                callback.onResult("readFabricsAttribute onConnectionFailure() called with: nodeId = ["
                        + nodeId + "], error = [" + error + "]");
            }
        });
    }

    /**
     * Anything that is not an ArrayList, null included, yields an empty list. Elements that are
     * not FabricDescriptorStruct are skipped. Order and duplicates are kept, and the 4701 count
     * depends on the duplicates.
     */
    public final List<Integer> getVendorIds(Object result){
        // 假设返回的数据类型是 List<OperationalCredentialsClusterFabricDescriptorStruct>
        List<Integer> fabricNodeIdList = new ArrayList<>();
        if (result instanceof ArrayList<?>) {
            ArrayList<?> arrayList = (ArrayList<?>) result;
            for (Object obj : arrayList) {
                if (obj instanceof ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) {
                    ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct fabricDescriptorStruct = (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) obj;
                    fabricNodeIdList.add(fabricDescriptorStruct.vendorID);
                }
            }
        }
        return fabricNodeIdList;
    }

    /**
     * 判断当前配网错误是否是 WIFI 设备的发送完成消息：
     * SendComplete 消息.
     *
     * @param msg error 的 debug
     * @return boolean
     */
    public final boolean isWifiSendComplete(String msg) {
        // Each guard returns false, so the result is true only for a non-mDNS isThingMatter WiFi
        // device whose message contains "SendComplete". Example: a BLE-discovered WiFi device with
        // a message containing "SendComplete" gives true, while the same device found over mDNS
        // gives false.
        if (null == connectResult) return false;
        if (!connectResult.isThingMatter) return false;
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS) return false;
        if (null == deviceBean) return false;
        if (deviceBean.getDeviceTypeEnum() != MatterDeviceTypeEnum.WIFI) return false;
        if (null == msg) return false;
        return msg.contains("SendComplete");
    }

    /**
     * The singleton's deviceKind and isThingDevice are overwritten on every call, so they always
     * reflect the latest deviceBean when the failure is recorded. A null deviceBean records
     * nothing.
     */
    public final void recordPairFailure(String category, String errorMsg) {
        if (null == this.deviceBean) return;
        RecordPairLog pairLogRecorder = RecordPairLog.INSTANCE;
        pairLogRecorder.deviceKind = this.deviceBean.getDeviceTypeEnum().name();
        pairLogRecorder.isThingDevice = this.deviceBean.isThingMatter();
        pairLogRecorder.recordPairFailLog(category, errorMsg);
    }
}
