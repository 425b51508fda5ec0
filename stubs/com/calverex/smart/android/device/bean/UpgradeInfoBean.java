/*
 * Stand-in for the device SDK's firmware upgrade record, which a camera panel view is handed with
 * an upgrade dialog (IThingCameraPanelView.showUpgradeDialog); nothing in the tree reads a member
 * of it.
 */
package com.calverex.smart.android.device.bean;

public class UpgradeInfoBean {
}
