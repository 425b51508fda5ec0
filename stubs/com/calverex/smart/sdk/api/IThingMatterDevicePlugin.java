/*
 * Stand-in for the device SDK's Matter plug-in contract, with the member that the app calls: the
 * fabric manager (access control lists and fabric nodes of Matter devices) and the pairing entry
 * (which reads Matter setup codes), and a commissioned device's handle for sharing it with another
 * fabric.
 */
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
    IThingMatterFabricManager getFabricManager();

    com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance();

    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);
}
