/*
 * A home device card view: its UI settings and its slot views by one-letter code.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api;

import android.view.View;

public interface IHomeDeviceCard {
    IHomeDeviceCardUIBean getUiConfig();

    View getViewByCode(String name);
}
