/*
 * Stand-in for the hardware SDK's public discovery listener: devices found on the LAN.
 */
package com.calverex.smart.interior.hardware;

import com.calverex.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface IDeviceHardwareFindListener {
    void onFind(List<HgwBean> hgwBeans);
}
