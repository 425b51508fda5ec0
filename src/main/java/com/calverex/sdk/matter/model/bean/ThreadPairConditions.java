/*
 * What decides how a Thread device is paired: its gateway and that gateway's Thread network, how
 * it was found, whether it is activated with the cloud or over BLE, an existing device of the same
 * space, and the device id that the cloud gives the new device.
 */
package com.calverex.sdk.matter.model.bean;

import android.text.TextUtils;

import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;

public class ThreadPairConditions {
    public String gwId;
    public boolean isFoundByBle;
    public boolean isThingCloudActivated;
    public String sameSpaceDeviceDevId;
    public boolean isThreadBle;
    public boolean isBleActivated;
    public ThreadNetworkInfoBean networkInfoBean;
    public String cloudNewDeviceDevId;

    /** The device that the gateway binds: an existing one of the same space, else the new one. */
    public String getDeviceIdForBindGw() {
        return !TextUtils.isEmpty(sameSpaceDeviceDevId) ? sameSpaceDeviceDevId : cloudNewDeviceDevId;
    }
}
