/*
 * Stand-in for the hardware SDK's device-discovery listener (obfuscated name kept: the app's LAN
 * provisioning classes implement it under this name): told of devices found on the LAN.
 */
package com.calverex.sdk.hardware;

import com.calverex.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface qpbdppq {
    void onFind(List<HgwBean> hgwBeans);
}
