/*
 * Hears a tap on a function shortcut of a home device card.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.listener;

import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean;

public interface OnDeviceFunctionClickListener {
    void onFunctionClick(HomeDeviceFunctionDataBean dataBean);
}
