/*
 * Reads and writes the clusters of a Matter device over the app's controller: the Basic
 * Information of a device being added, the maker's Thread BLE state and firmware attributes, the
 * access control list that grants other nodes, and the activation token. A node is reached
 * through the controller's session with it; releaseDevice closes that session.
 */
package com.calverex.sdk.matter.clusters;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.MatterControllerHolder;
import com.calverex.sdk.matterlib.TokenWriteCallback;
import com.calverex.sdk.matterlib.ValueCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call goes through the chip controller held by MatterControllerHolder. Reads go through
 * readAttributes, and values flattens each report into a map keyed by attribute id. The methods
 * that take a node id first ask the controller for the pointer of the device being commissioned,
 * so they work during pairing; readDeviceInfo, readAttributes and writeAccessControl take a
 * pointer the caller already has. The token goes through ThingMatterController instead of an
 * attribute write, and its result is known at once. writeAccessControl reads the list and then
 * writes it, in one callback chain.
 */
public final class MatterClustersOperate {
    static final long BASIC_INFORMATION = 0x0028L;
    static final long ACCESS_CONTROL = 0x001FL;
    /** The maker's own cluster (vendor 0x125D, manufacturer-specific range). */
    static final long VENDOR_CLUSTER = 0x125DFC00L;
    static final long ATTR_THREAD_BLE_STATE = 0x0000L;
    static final long ATTR_THREAD_BLE_FIRMWARE = 0x0001L;
    static final long ATTR_BLE_AUTH = 0x0002L;

    /** Extra values that the cloud registration of a device carries. */
    public static class ClusterParams {
        public String key;
        public String value;
        public long timestamp;
    }

    private MatterClustersOperate() {
    }

    /**
     * The controller is looked up again on every call and not kept here, so each method uses
     * whatever controller the holder has at that moment.
     */
    private static ChipDeviceController controller() {
        return MatterControllerHolder.getInstance().getController();
    }

    /** The kind of device as the cloud counts it. */
    public static int getDeviceTypeValue(MatterDeviceTypeEnum type) {
        // Null gives 0 and each constant gives its position plus one, so the enum's first constant
        // gives 1 and its third gives 3; reordering the enum changes the numbers sent.
        return type == null ? 0 : type.ordinal() + 1;
    }

    /**
     * The whole report arrives in one onSuccess; a failed path is reported as "3006" with the
     * exception's message, which String.valueOf turns into the text "null" when there is none.
     */
    public static void readAttributes(long devicePointer, List<ChipAttributePath> paths, boolean fabricFiltered,
            IThingDataCallback callback) {
        controller().readAttributePath(devicePointer, paths, new ChipDeviceController.ReportCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReport(NodeState nodeState) {
                callback.onSuccess(nodeState);
            }

            @Override
            public void onError(ChipAttributePath attributePath, Exception e) {
                callback.onError("3006", String.valueOf(e.getMessage()));
            }
        });
    }

    /** Reads the Basic Information (vendor, product, versions) of a node being added. */
    public static void readDeviceInfo(long nodeId, long devicePointer, IThingDataCallback<Map<String, Object>> callback) {
        List<ChipAttributePath> paths = new ArrayList<>();
        for (long attribute : new long[]{0x1, 0x2, 0x3, 0x4, 0x8, 0xA}) {
            paths.add(ChipAttributePath.newInstance(0, BASIC_INFORMATION, attribute));
        }
        readAttributes(devicePointer, paths, false, new IThingDataCallback<NodeState>() {
            @Override
            public void onSuccess(NodeState state) {
                // The map holds nodeId plus one key "attr" followed by the id in decimal for each
                // value returned: attribute 0xA comes back as "attr10" and 0x8 as "attr8".
                // Attributes missing from the report are simply absent.
                Map<String, Object> info = new HashMap<>();
                info.put("nodeId", nodeId);
                for (Map.Entry<Long, Object> e : values(state).entrySet()) {
                    info.put("attr" + e.getKey(), e.getValue());
                }
                callback.onSuccess(info);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public static void readThreadBleState(long nodeId, ValueCallback<Integer> callback) {
        // Any value that is not a Number becomes 0, including the null that a failed read gives,
        // so callers cannot tell a failed read from a state of 0.
        readVendorAttribute(nodeId, ATTR_THREAD_BLE_STATE, value -> callback.onResult(value instanceof Number ? ((Number) value).intValue() : 0));
    }

    public static void readThreadBleFirmwareVersion(long nodeId, IThingResultCallback<String> callback) {
        long pointer = controller().getDeviceBeingCommissionedPointer(nodeId);
        readAttributes(pointer, Collections.singletonList(ChipAttributePath.newInstance(0, VENDOR_CLUSTER, ATTR_THREAD_BLE_FIRMWARE)),
                false, new IThingDataCallback<NodeState>() {
                    @Override
                    public void onSuccess(NodeState state) {
                        // A missing value gives null; any other value is turned into its text.
                        Object value = values(state).get(ATTR_THREAD_BLE_FIRMWARE);
                        callback.onSuccess(value == null ? null : String.valueOf(value));
                    }

                    @Override
                    public void onError(String code, String error) {
                        callback.onError(code, error);
                    }
                });
    }

    /** Takes the BLE authorisation back from a device whose commissioning did not finish. */
    public static void removeBleAuthFromDevice(long nodeId, IResultCallback callback) {
        long pointer = controller().getDeviceBeingCommissionedPointer(nodeId);
        // Writes false into the BLE authorisation attribute at endpoint 0; the callback hears
        // success or "3006" with the error message.
        write(pointer, ChipAttributePath.newInstance(0, VENDOR_CLUSTER, ATTR_BLE_AUTH), Boolean.FALSE, callback);
    }

    /**
     * Grants the subjects (node ids; none: every node of the fabric the session runs on)
     * administration of the device: the entry is added to the access control list read from the
     * device, whose entries stay, as the write replaces the whole list.
     */
    public static void writeAccessControl(long devicePointer, List<Long> subjects, ChipClusters.DefaultClusterCallback callback) {
        // The entry is a plain map of three fields, so the duplicate check below rests on map
        // equality: a grant that is already on the device in an equal form is not added a second
        // time.
        Map<String, Object> entry = new HashMap<>();
        entry.put("privilege", 5);
        entry.put("authMode", 2);
        entry.put("subjects", subjects);
        ChipAttributePath aclPath = ChipAttributePath.newInstance(0, ACCESS_CONTROL, 0x0);
        readAttributes(devicePointer, Collections.singletonList(aclPath), true, new IThingDataCallback<NodeState>() {
            @Override
            public void onSuccess(NodeState state) {
                // The list attribute has id 0, and values keys by attribute id, so this picks it
                // out; a value that is not a List, such as a missing one, starts an empty list.
                Object current = values(state).get(0x0L);
                List<Object> entries = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
                // The copied list is written back, so the device's existing entries stay. A failed
                // read never reaches this write and is reported as an IllegalStateException
                // carrying the read's message.
                controller().writeAttributePath(devicePointer, aclPath, entries, new ChipDeviceController.WriteAttributesCallback() {
                    @Override
                    public void onResponse(ChipAttributePath attributePath) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ChipAttributePath attributePath, Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(new IllegalStateException(error));
            }
        });
    }

    /** Writes the pairing token into the device, which then reports in to the cloud with it. */
    public static void writeToken(String token, long nodeId, TokenWriteCallback callback) {
        long pointer = controller().getDeviceBeingCommissionedPointer(nodeId);
        // The attribute is a small JSON object: for token abc and node 255 it reads
        // {"t":"abc","n":"ff"}, with the node id in lower-case hex and no leading zeros.
        String infoAttr = "{\"t\":\"" + token + "\",\"n\":\"" + Long.toHexString(nodeId) + "\"}";
        // The write returns its status at once: 0 means success, and any other status is reported
        // as "10001" with the number appended.
        int status = ThingMatterController.INSTANCE.writeActiveToken(pointer, infoAttr);
        if (status == 0) {
            callback.onSuccess();
        } else {
            callback.onError("10001", "write token error " + status);
        }
    }

    public static void releaseDevice(long nodeId) {
        releaseDevice(nodeId, null);
    }

    public static void releaseDevice(long nodeId, IResultCallback callback) {
        // The session is closed first, and success is reported right after without waiting for any
        // result from the controller.
        controller().closeSession(nodeId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void readVendorAttribute(long nodeId, long attribute, ValueCallback<Object> callback) {
        long pointer = controller().getDeviceBeingCommissionedPointer(nodeId);
        readAttributes(pointer, Collections.singletonList(ChipAttributePath.newInstance(0, VENDOR_CLUSTER, attribute)),
                false, new IThingDataCallback<NodeState>() {
                    @Override
                    public void onSuccess(NodeState state) {
                        callback.onResult(values(state).get(attribute));
                    }

                    @Override
                    public void onError(String code, String error) {
                        // A failed read is passed on as a null value, not as an error.
                        callback.onResult(null);
                    }
                });
    }

    /**
     * The callback may be null; the outcome is then dropped.
     */
    private static void write(long pointer, ChipAttributePath path, Object value, IResultCallback callback) {
        controller().writeAttributePath(pointer, path, value, new ChipDeviceController.WriteAttributesCallback() {
            @Override
            public void onResponse(ChipAttributePath attributePath) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(ChipAttributePath attributePath, Exception e) {
                if (callback != null) {
                    callback.onError("3006", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Every attribute value of a report, by attribute id. */
    public static Map<Long, Object> values(NodeState state) {
        // A null report gives an empty map. Values are keyed only by attribute id, so when the
        // same id appears under two endpoints or clusters, just the one the iteration reaches last
        // is kept.
        Map<Long, Object> out = new HashMap<>();
        if (state == null) {
            return out;
        }
        for (EndpointState endpoint : state.getEndpointStates().values()) {
            for (ClusterState cluster : endpoint.getClusterStates().values()) {
                for (Map.Entry<Long, AttributeState> e : cluster.getAttributeStates().entrySet()) {
                    out.put(e.getKey(), e.getValue().getValue());
                }
            }
        }
        return out;
    }
}
