/*
 * Stand-in for the SDK's home plug-in: its data and home handles are the home SDK's
 * (ThingHomeSdk), which holds the homes put into its cache.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;

public class ThingHomePluginStandIn implements IThingHomePlugin {
    @Override
    public ThingHomeSdk.Data getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    @Override
    public IThingHome newHomeInstance(long homeId) {
        return ThingHomeSdk.newHomeInstance(homeId);
    }
}
