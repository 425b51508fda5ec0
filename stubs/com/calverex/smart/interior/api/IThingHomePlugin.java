/*
 * Stand-in for the SDK's home plug-in: hands out the home SDK's cached data (homes, devices,
 * groups) and a handle on one home.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;

public interface IThingHomePlugin {
    ThingHomeSdk.Data getDataInstance();

    IThingHome newHomeInstance(long homeId);
}
