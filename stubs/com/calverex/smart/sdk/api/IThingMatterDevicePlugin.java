/*
 * Stand-in for the device SDK's Matter plug-in contract, with the member that the app calls: the
 * fabric manager (access control lists and fabric nodes of Matter devices).
 */
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
    IThingMatterFabricManager getFabricManager();
}
