/*
 * The UI settings of a home device card: its status text, the divider before it, and the switch.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api;

public interface IHomeDeviceCardUIBean {
    void setStatusViewText(CharSequence text);

    void setStatusViewTextColor(int color);

    void setStatusViewVisible(int visibility);

    void setDivideViewVisible(int visibility);

    int getSwitchViewVisible();
}
