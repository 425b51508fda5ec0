/*
 * Stand-in for the home SDK's handle on one home: its cached record and its details.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public interface IThingHome {

    /** The home's record as last loaded, or null. */
    HomeBean getHomeBean();

    void getHomeDetail(IThingHomeResultCallback callback);
}
