/*
 * Stand-in for the Matter plug-in (the real one commissions and controls Matter devices over the
 * network): it hands out the app's own fabric manager.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.matterlib.FabricManagerImpl;

public class ThingMatterDevicePluginStandIn implements IThingMatterDevicePlugin {
    @Override
    public IThingMatterFabricManager getFabricManager() {
        return FabricManagerImpl.getInstance();
    }
}
