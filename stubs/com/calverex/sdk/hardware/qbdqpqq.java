/*
 * Stand-in for the hardware SDK's LAN device listener (obfuscated name kept: the app's LAN
 * provisioning classes implement it under this name): a device's replies and its online state.
 */
package com.calverex.sdk.hardware;

import com.calverex.sdk.hardware.bean.HResponse;
import com.calverex.smart.android.hardware.bean.HgwBean;

public interface qbdqpqq {
    void onDevResponse(HResponse response);

    void onDevUpdate(HgwBean hgwBean, boolean online);
}
