/*
 * Finds the Wi-Fi networks that a reached Matter device sees: those it reported while it was being
 * reached, else the networks attribute of its Network Commissioning cluster, read over the
 * controller. It remembers the node it last asked (the node a cancel aborts when no other is
 * pending); stopRefresh drops the waiting caller, so a late answer reaches no one.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.NodeState;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WifiListSearcher {
    private static final WifiListSearcher INSTANCE = new WifiListSearcher();
    /**
     * Cluster and attribute ids of the read below; both are used only with endpoint 0.
     */
    private static final long NETWORK_COMMISSIONING_CLUSTER = 0x0031L;
    private static final long NETWORKS_ATTRIBUTE = 0x0001L;

    /**
     * Set by every search, including those answered from the connect result without any read.
     */
    private volatile long lastNodeId;
    /**
     * Only one caller waits at a time. A second search replaces the first caller, whose read then
     * answers the second.
     */
    private volatile IThingMatterAvailableWiFiListCallback waiting;

    private WifiListSearcher() {
    }

    public static WifiListSearcher getInstance() {
        return INSTANCE;
    }

    public long getLastNodeId() {
        return lastNodeId;
    }

    public void stopRefresh() {
        waiting = null;
    }

    public void searchAvailableWiFi(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback callback) {
        lastNodeId = connectResult.nodeId;
        // A non-empty list from the connect result answers at once, with no read, and waiting is
        // left unchanged.
        if (!connectResult.wiFiScanResultList.isEmpty()) {
            callback.onSuccess(connectResult.wiFiScanResultList);
            return;
        }
        ChipDeviceController controller = MatterControllerHolder.getInstance().getController();
        long pointer = controller.getDeviceBeingCommissionedPointer(connectResult.nodeId);
        // A pointer of 0 means the controller holds no session for the node, so the caller gets
        // error 3005 and nothing is sent.
        if (pointer == 0L) {
            callback.onError("3005", "device is not connected");
            return;
        }
        // Set before the read starts, so a report can find the caller, and stopRefresh can clear
        // it and make the answer go nowhere.
        waiting = callback;
        controller.readAttributePath(pointer, Collections.singletonList(
                ChipAttributePath.newInstance(0, NETWORK_COMMISSIONING_CLUSTER, NETWORKS_ATTRIBUTE)),
                new ChipDeviceController.ReportCallback() {
                    @Override
                    public void onReport(NodeState nodeState) {
                        // Taking and clearing waiting in one place makes the first of onReport or
                        // onError the only answer. A later report finds null and is dropped.
                        IThingMatterAvailableWiFiListCallback current = waiting;
                        waiting = null;
                        if (current != null) {
                            // Each NetworkInfoStruct names its network by networkID, a Wi-Fi one's SSID.
                            List<WiFiScanResult> networks = new ArrayList<>();
                            Object value = MatterClustersOperate.values(nodeState).get(NETWORKS_ATTRIBUTE);
                            // A missing value, or one that is not a List, still answers onSuccess,
                            // with an empty list.
                            if (value instanceof List) {
                                for (Object network : (List<?>) value) {
                                    WiFiScanResult result = new WiFiScanResult();
                                    // Each entry is read as a map whose networkID holds bytes,
                                    // decoded as UTF-8 into the SSID.
                                    result.ssid = new String((byte[]) ((Map<?, ?>) network).get("networkID"), StandardCharsets.UTF_8);
                                    networks.add(result);
                                }
                            }
                            current.onSuccess(networks);
                        }
                    }

                    @Override
                    public void onError(ChipAttributePath attributePath, Exception e) {
                        IThingMatterAvailableWiFiListCallback current = waiting;
                        waiting = null;
                        if (current != null) {
                            // A null exception message becomes the text "null".
                            current.onError("3006", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}
