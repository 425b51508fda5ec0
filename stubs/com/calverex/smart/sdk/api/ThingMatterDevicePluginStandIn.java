/*
 * Stand-in for the Matter plug-in (the real one commissions and controls Matter devices over the
 * network): it hands out the app's own fabric manager and the app's own Matter pairing entry
 * (MatterActivatorImpl, which commissions over the Matter controller stand-in), and multi-fabric
 * device handles that open a device's commissioning window on the controller stand-in.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.matterlib.FabricManagerImpl;

public class ThingMatterDevicePluginStandIn implements IThingMatterDevicePlugin {
    private static final com.calverex.sdk.matter.activator.IMatterActivator ACTIVATOR =
            new com.calverex.sdk.matterlib.MatterActivatorImpl();

    @Override
    public IThingMatterFabricManager getFabricManager() {
        return FabricManagerImpl.getInstance();
    }

    @Override
    public com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance() {
        return ACTIVATOR;
    }

    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId) {
        return new ThingMatterMultipleFabricDeviceStandIn(devId);
    }
}
