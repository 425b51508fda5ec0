/*
 * Stand-in for the account SDK's user plug-in, which PluginManager finds when one is registered:
 * it gives the manager of the signed-in user. No account SDK runs here, so none is registered.
 */
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IThingUserAggregationPlugin {
    IUserCoreManager getUserCoreManager();

    /** Keeps the signed-in user, or null when no one is signed in. */
    interface IUserCoreManager {
        User getUser();
    }
}
