/*
 * An activation request from a mini app's front end: the mode by name (activeModel: BLE, SUB,
 * SIG_MESH, ...), the devices found in the front end's shapes (the scanned device, the lightning,
 * mesh and sub-device search results, the Bluetooth scan record), a Matter payload and connection,
 * the mesh network and the home gateway; and the request's pairing token, gateway, device uuid and
 * home Wi-Fi, under the names of the activation request they are copied into.
 */
package com.calverex.smart.plugin.tuniactivationmanager.bean;

import java.util.List;

public class ActivatorParams {
    public String activeModel;
    public String token;
    public String gwId;
    public String uuid;
    public String ssid;
    public String password;
    public Object thingActivatorScanDeviceBean;
    public List<Object> lightningSearchBeans;
    public List<Object> meshSearchBeans;
    public List<Object> subSearchBeans;
    public Object matterPayload;
    public Object connectResult;
    public Object currentMeshBean;
    public Object hgwBean;
    public Object scanDeviceBean;
}
