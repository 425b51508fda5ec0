/*
 * Stand-in for the Matter plug-in (the real one commissions and controls Matter devices over the
 * network): it hands out the app's own fabric manager, and a pairing entry that reads setup codes
 * with the app's own parser (commissioning itself needs a Matter controller).
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.matterlib.FabricManagerImpl;

public class ThingMatterDevicePluginStandIn implements IThingMatterDevicePlugin {
    @Override
    public IThingMatterFabricManager getFabricManager() {
        return FabricManagerImpl.getInstance();
    }

    @Override
    public com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance() {
        return com.calverex.sdk.matterlib.SetupPayloadParser::parse;
    }
}
