/*
 * Stand-in for the SDK's user plug-in: its user handle is the home SDK's (ThingHomeSdk), where no
 * one is signed in.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingUser;

public class ThingUserPluginStandIn implements IThingUserPlugin {
    @Override
    public IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
