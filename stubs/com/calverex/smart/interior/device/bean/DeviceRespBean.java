/*
 * Stand-in for the device SDK's device record as the cloud sends it: ids, uuid and MAC, the owner,
 * the node id, meta values, protocol attribute bits, whether it is a Matter device of the app's
 * own make or a sub-device behind a Matter bridge, and the node it communicates through.
 */
package com.calverex.smart.interior.device.bean;

import java.util.Map;

public class DeviceRespBean {
    private String devId;
    private String uuid;
    private String mac;
    private String ownerId;
    private String nodeId;
    private Map<String, Object> meta;
    private long protocolAttribute;
    private boolean thingMatter;
    private boolean matterBridgeSubDevice;
    private Communication communication;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public long getProtocolAttribute() {
        return protocolAttribute;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }

    /** A Matter device: the app's own, or any device that has a Matter node id. */
    public boolean isMatter() {
        return thingMatter || (nodeId != null && !nodeId.isEmpty());
    }

    public boolean isMatterBridgeSubDevice() {
        return matterBridgeSubDevice;
    }

    public void setMatterBridgeSubDevice(boolean matterBridgeSubDevice) {
        this.matterBridgeSubDevice = matterBridgeSubDevice;
    }

    public Communication getCommunication() {
        return communication;
    }

    public void setCommunication(Communication communication) {
        this.communication = communication;
    }

    /** How the device is reached: the id of the node (gateway or the device itself) it talks through. */
    public static class Communication {
        private String communicationNode;

        public String getCommunicationNode() {
            return communicationNode;
        }

        public void setCommunicationNode(String communicationNode) {
            this.communicationNode = communicationNode;
        }
    }
}
